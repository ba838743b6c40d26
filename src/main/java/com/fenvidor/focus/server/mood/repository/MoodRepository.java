/*
 * Declares read-only mood lookups: all moods, flagged subsets, a single mood by id or by name, and
 * a batch of moods for a set of ids.
 */
package com.fenvidor.focus.server.mood.repository;

import com.fenvidor.focus.server.mood.dto.MoodDTO;

import java.util.List;
import java.util.Set;

public interface MoodRepository
{
    List<MoodDTO> getAllMoodsOrderBySortIndex();

    List<MoodDTO> getAllHappinessAltitudeMoodsOrderBySortIndex();

    MoodDTO findById(long id);

    MoodDTO findByMood(String mood);

    List<MoodDTO> getAskForHelpMoods();

    List<MoodDTO> findByIds(Set<Long> ids);


}
