/*
 * Declares operations to record and look up feels-like links for a mood, standard and sub-mood.
 */
package com.fenvidor.focus.server.submoodandfeelslike.service;

import com.fenvidor.focus.server.submoodandfeelslike.dto.SubMoodAndFeelsLikeDTO;

import java.util.List;

public interface SubMoodAndFeelsLikeService {
    public void create(Long standard_id, Long mood_id,Long sub_mood_id,Long feels_like_id,int sort_index);
    /**
     * Mood id comes first here, unlike create's standard-first order.
     */
    public List<SubMoodAndFeelsLikeDTO> getSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id,Long standard_id,Long sub_mood_id);
}
