/*
 * Lookup contract for sub-mood-and-standard records: by mood and standard, by mood, standard and
 * sub-mood together, or all rows at once.
 */
package com.fenvidor.focus.server.submoodandstandard.repository;

import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;

import java.util.List;

public interface SubMoodAndStandardRepository {
    List<SubMoodAndStandardDTO> findByMoodIdAndStandardId(Long mood_id, Long standard_id);
    List<SubMoodAndStandardDTO> findAll();
    SubMoodAndStandardDTO findByMoodIdStandardIdAndSubMoodId(long mood_id, long standard_id, long sub_mood_id);
}
