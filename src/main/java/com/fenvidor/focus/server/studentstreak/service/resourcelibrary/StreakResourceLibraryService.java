/*
 * Declares awarding resource-library, saved-video and activity-time streaks to a student; the
 * activity-time call takes its activities from the caller.
 */
package com.fenvidor.focus.server.studentstreak.service.resourcelibrary;

import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.streak.dto.StreakDTO;

import java.util.List;

public interface StreakResourceLibraryService {
  StreakDTO addStreakResourceLibrary(long student_id);

  StreakDTO addStreakSaveVideos(long student_id);

  StreakDTO addStreakClymbTime(long student_id, List<Activity> activities);
}
