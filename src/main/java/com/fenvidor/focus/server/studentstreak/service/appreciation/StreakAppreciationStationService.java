/*
 * Awards one earned appreciation-station streak per call, returning null when none qualifies.
 */
package com.fenvidor.focus.server.studentstreak.service.appreciation;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

public interface StreakAppreciationStationService {

    StreakDTO addStreakAppreciationStation(long student_id);

}
