/*
 * Storage contract for looks-like entries: creating one from two text values and loading DTOs by
 * id list.
 */
package com.fenvidor.focus.server.lookslike.repository;

import com.fenvidor.focus.server.lookslike.dto.LooksLikeDTO;

import java.util.List;

public interface LooksLikeRepository {
	public void create(String text, String text_es);
	public List<LooksLikeDTO> findByIds(List<Long> looks_like_ids);

}
