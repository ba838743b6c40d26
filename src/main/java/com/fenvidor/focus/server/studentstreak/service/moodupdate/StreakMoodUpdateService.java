/*
 * Declares awarding a student the happy-in-a-row streak from mood updates.
 */
package com.fenvidor.focus.server.studentstreak.service.moodupdate;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

public interface StreakMoodUpdateService {
  StreakDTO addStreakHappyInARow(long student_id);
}
