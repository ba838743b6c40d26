/*
 * Implements the link-record service by forwarding each call straight to the repository, with no
 * validation, transformation or transaction handling of its own.
 */
package com.fenvidor.focus.server.submoodandlookslike.service;

import com.fenvidor.focus.server.submoodandlookslike.dto.SubMoodAndLooksLikeDTO;
import com.fenvidor.focus.server.submoodandlookslike.repository.SubMoodAndLooksLikeRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SubMoodAndLooksLikeServiceImpl implements SubMoodAndLooksLikeService{

    /**
     * Set by Spring through field injection, so an instance built with plain new keeps this null
     * and fails on first use.
     */
    @Autowired
    SubMoodAndLooksLikeRepository subMoodAndLooksLikeRepository;

    @Override
    public void create(Long standard_id, Long mood_id, Long sub_mood_id, Long looks_like_id, int sort_index) {
         // The five values reach the repository in the order they arrived, and null ids are passed
         // on unchanged.
         subMoodAndLooksLikeRepository.create(standard_id, mood_id, sub_mood_id, looks_like_id, sort_index);
    }

    @Override
    public List<SubMoodAndLooksLikeDTO> getSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id, Long standard_id, Long sub_mood_id) {
        return subMoodAndLooksLikeRepository.getSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId(mood_id, standard_id, sub_mood_id);
    }
}
