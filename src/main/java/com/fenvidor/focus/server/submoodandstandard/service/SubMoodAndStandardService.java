/*
 * Service contract for reading sub-mood-and-standard records, matching the repository lookups one
 * for one.
 */
package com.fenvidor.focus.server.submoodandstandard.service;

import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;

import java.util.List;

public interface SubMoodAndStandardService {
    List<SubMoodAndStandardDTO> getByMoodIdAndStandardId(Long mood_id, Long standard_id);
    List<SubMoodAndStandardDTO> getAll();
    SubMoodAndStandardDTO getByMoodIdStandardIdAndSubMoodId(long mood_id, long standard_id, long sub_mood_id);
}
