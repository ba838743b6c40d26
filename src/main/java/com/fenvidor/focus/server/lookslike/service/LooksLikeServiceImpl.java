/*
 * Spring service that passes each call straight to the injected LooksLikeRepository, with no
 * validation, mapping or extra logic of its own.
 */
package com.fenvidor.focus.server.lookslike.service;

import com.fenvidor.focus.server.lookslike.dto.LooksLikeDTO;
import com.fenvidor.focus.server.lookslike.repository.LooksLikeRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LooksLikeServiceImpl implements LooksLikeService{

	/**
	 * Filled by Spring field injection, so it stays null if the class is built with new outside
	 * the container.
	 */
	@Autowired
	LooksLikeRepository looksLikeRepository;
	
	@Override
	public void create(String text, String text_es) {
		looksLikeRepository.create(text, text_es);
		
	}

	@Override
	public List<LooksLikeDTO> getLooksLikesByLooksLikeIds(List<Long> looks_like_ids) {
		return looksLikeRepository.findByIds(looks_like_ids);
	}

}
