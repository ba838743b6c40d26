/*
 * Read-only lookup of streak rows as StreakDTOs: by id, by type, or all rows sorted by ascending
 * id.
 */
package com.fenvidor.focus.server.streak.repository;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

import java.util.List;

public interface StreakRepository {
  StreakDTO findByStreakId(long streak_id);
  List<StreakDTO> findByStreakType(String streak_type);
  List<StreakDTO> findByStreaksOrderByStreakIdASC();
}
