/*
 * Spring service that passes each call unchanged to the injected repository, adding no checks or
 * changes of its own.
 */
package com.fenvidor.focus.server.submoodandfeelslike.service;

import com.fenvidor.focus.server.submoodandfeelslike.dto.SubMoodAndFeelsLikeDTO;
import com.fenvidor.focus.server.submoodandfeelslike.repository.SubMoodAndFeelsLikeRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SubMoodAndFeelsLikeServiceImpl implements SubMoodAndFeelsLikeService{
    /**
     * Spring injects this field, so an instance built with new leaves it null and both methods
     * would throw.
     */
    @Autowired
    SubMoodAndFeelsLikeRepository subMoodAndFeelsLikeRepository;
    @Override
    public void create(Long standard_id, Long mood_id, Long sub_mood_id, Long feels_like_id, int sort_index) {
        // The four ids pass through unchecked, but sort_index is a primitive int and cannot be
        // null.
        subMoodAndFeelsLikeRepository.create(standard_id,mood_id,sub_mood_id,feels_like_id,sort_index);
    }

    @Override
    public List<SubMoodAndFeelsLikeDTO> getSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id, Long standard_id, Long sub_mood_id) {
       // Keeps the mood, standard, sub-mood order and returns the repository's list without
       // copying it.
       return subMoodAndFeelsLikeRepository.getSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId(mood_id,standard_id,sub_mood_id);

    }
}
