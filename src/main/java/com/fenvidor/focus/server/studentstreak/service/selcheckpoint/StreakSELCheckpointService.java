/*
 * Declares awarding a student a streak for SEL checkpoint results.
 */
package com.fenvidor.focus.server.studentstreak.service.selcheckpoint;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

public interface StreakSELCheckpointService {
  StreakDTO addStreakSELCheckpoint(long student_id);
}
