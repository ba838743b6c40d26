/*
 * Contract for inserting one link row and for reading the rows that match a given standard, mood
 * and sub-mood.
 */
package com.fenvidor.focus.server.submoodandfeelslike.repository;

import com.fenvidor.focus.server.submoodandfeelslike.dto.SubMoodAndFeelsLikeDTO;

import java.util.List;

public interface SubMoodAndFeelsLikeRepository {
    public void create(Long standard_id, Long mood_id, Long sub_mood_id, Long feels_like_id, int sort_index);
    /**
     * The parameter order here is mood_id, then standard_id, then sub_mood_id.
     */
    public List<SubMoodAndFeelsLikeDTO> getSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id,Long standard_id, Long sub_mood_id);
}
