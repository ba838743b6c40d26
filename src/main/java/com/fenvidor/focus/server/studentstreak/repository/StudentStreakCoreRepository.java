/*
 * Declares the plain-SQL lookup of all streaks, flagged by one student's receipt.
 */
package com.fenvidor.focus.server.studentstreak.repository;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

import java.util.List;

public interface StudentStreakCoreRepository {

    List<StreakDTO> getByStudentId(long student_id);

}
