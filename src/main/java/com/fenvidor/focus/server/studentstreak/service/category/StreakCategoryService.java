/*
 * Declares one streak-award operation that takes a student id and an activity list and returns a
 * StreakDTO.
 */
package com.fenvidor.focus.server.studentstreak.service.category;

import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.streak.dto.StreakDTO;

import java.util.List;

public interface StreakCategoryService {

    StreakDTO addStreakAllCompetencies(Long student_id, List<Activity> activities);

}
