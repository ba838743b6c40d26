/*
 * Contract for inserting one link row and for reading the rows that match a mood, standard and
 * sub-mood, returned as DTOs.
 */
package com.fenvidor.focus.server.submoodandlookslike.repository;

import com.fenvidor.focus.server.submoodandlookslike.dto.SubMoodAndLooksLikeDTO;

import java.util.List;

public interface SubMoodAndLooksLikeRepository {
    public void create(Long standard_id, Long mood_id, Long sub_mood_id, Long looks_like_id, int sort_index);
    public List<SubMoodAndLooksLikeDTO> getSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id, Long standard_id, Long sub_mood_id);
}
