/*
 * Declares the two operations on sub-mood/looks-like link records: inserting one with a sort
 * index, and listing the records that match a mood, standard and sub-mood id.
 */
package com.fenvidor.focus.server.submoodandlookslike.service;

import com.fenvidor.focus.server.submoodandlookslike.dto.SubMoodAndLooksLikeDTO;

import java.util.List;

public interface SubMoodAndLooksLikeService {
    void create(Long standard_id, Long mood_id, Long sub_mood_id, Long looks_like_id, int sort_index);

    List<SubMoodAndLooksLikeDTO> getSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id, Long standard_id, Long sub_mood_id);
}
