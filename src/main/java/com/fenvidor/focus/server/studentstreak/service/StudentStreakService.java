/*
 * Lists streaks for a student, each marked received or not, with received ones first.
 */
package com.fenvidor.focus.server.studentstreak.service;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

import java.util.List;

public interface StudentStreakService {

    List<StreakDTO> getStudentStreaksByStudentId(long student_id);

    List<StreakDTO> getStreaksByStudentId(long student_id);

}
