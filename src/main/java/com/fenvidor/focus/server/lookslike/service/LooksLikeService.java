/*
 * Service-level operations on looks-like entries, matching the repository: create from two texts
 * and fetch by ids.
 */
package com.fenvidor.focus.server.lookslike.service;

import com.fenvidor.focus.server.lookslike.dto.LooksLikeDTO;

import java.util.List;

public interface LooksLikeService {
	public void create(String text, String text_es);
	public List<LooksLikeDTO> getLooksLikesByLooksLikeIds(List<Long> looks_like_ids);
	
}
