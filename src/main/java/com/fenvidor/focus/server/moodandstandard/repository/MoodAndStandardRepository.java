/*
 * Read-only lookups of the links between moods and one standard, returned either as full rows or
 * as mood ids only.
 */
package com.fenvidor.focus.server.moodandstandard.repository;

import com.fenvidor.focus.server.moodandstandard.dto.MoodAndStandardDTO;

import java.util.List;

public interface MoodAndStandardRepository {

    List<MoodAndStandardDTO> findByStandardId(long standard_id);

    List<Long> findMoodIdsByStandardId(long standard_id);

}
