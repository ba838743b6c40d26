/*
 * Declares awarding a student streaks for text wall posts, picture posts and reactions.
 */
package com.fenvidor.focus.server.studentstreak.service.wallpost;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

public interface StreakWallPostService {
  StreakDTO addStreakWallPost(long student_id);

  StreakDTO addStreakWallPostPicture(long student_id);

  StreakDTO addStreakWallPostReaction(long student_id);
}
