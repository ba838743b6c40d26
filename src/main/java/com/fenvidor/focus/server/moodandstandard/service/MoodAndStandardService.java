/*
 * Service contract for fetching a standard's mood links, either as full rows or as mood ids alone.
 */
package com.fenvidor.focus.server.moodandstandard.service;

import com.fenvidor.focus.server.moodandstandard.dto.MoodAndStandardDTO;

import java.util.List;

public interface MoodAndStandardService {

    List<MoodAndStandardDTO> getByStandardId(long standard_id);

    List<Long> getMoodIdsByStandardId(long standard_id);

}
