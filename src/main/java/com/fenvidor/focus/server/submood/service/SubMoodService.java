/*
 * Declares the two sub-mood read operations: a per-mood, per-standard tree with mood color, and
 * the full list.
 */
package com.fenvidor.focus.server.submood.service;

import com.fenvidor.focus.server.submood.dto.SubMoodDTO;
import com.fenvidor.focus.server.submood.wrapper.SubMoodsAndColorWrapper;

import java.util.List;

public interface SubMoodService {
    SubMoodsAndColorWrapper getSubMoodsByMoodIdAndStandardId(Long mood_id, Long standard_id);

    List<SubMoodDTO> getAllSubMoods();
}
