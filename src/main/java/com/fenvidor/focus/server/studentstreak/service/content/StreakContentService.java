/*
 * Declares six streak-award operations with the same shape: each takes a student id and an
 * activity list and returns a StreakDTO. The content kind each one handles is named in the method.
 */
package com.fenvidor.focus.server.studentstreak.service.content;

import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.streak.dto.StreakDTO;

import java.util.List;

public interface StreakContentService {

    StreakDTO addStreakSELCurriculumArticle(Long student_id, List<Activity> activities);

    StreakDTO addStreakEnergizingExercises(Long student_id, List<Activity> activities);

    StreakDTO addStreakCopingCues(Long student_id, List<Activity> activities);

    StreakDTO addStreakMindfulStretches(Long student_id, List<Activity> activities);

    StreakDTO addStreakMindfulnessVideos(Long student_id, List<Activity> activities);

    StreakDTO addStreakGrowthMindsets(Long student_id, List<Activity> activities);

}
