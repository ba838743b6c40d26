/*
 * Awards a student resource-library, saved-video and activity-time streaks, saving them through
 * the shared streak helper. Each method loads the streaks of its type and awards one only when the
 * lookup by student and streak id finds none already held, so a repeat call does not save a streak
 * the student owns. Null means nothing was awarded. The count-based methods return the first
 * qualifying streak in repository order, so a student past several thresholds gains one per call.
 */
package com.fenvidor.focus.server.studentstreak.service.resourcelibrary;

import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.favorite.dto.FavoriteDTO;
import com.fenvidor.focus.server.favorite.repository.FavoriteRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.model.StreakType;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.studentstreak.helper.StreakHelper;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class StreakResourceLibraryServiceImpl implements StreakResourceLibraryService {
  private final StreakRepository streakRepository;
  private final StudentStreakRepository studentStreakRepository;
  private final FavoriteRepository favoriteRepository;
  private final StreakHelper streakHelper;

  public StreakResourceLibraryServiceImpl(StreakRepository streakRepository,
                                          StudentStreakRepository studentStreakRepository,
                                          FavoriteRepository favoriteRepository, StreakHelper streakHelper) {
    this.streakRepository = streakRepository;
    this.studentStreakRepository = studentStreakRepository;
    this.favoriteRepository = favoriteRepository;
    this.streakHelper = streakHelper;
  }

  @Override
  public StreakDTO addStreakResourceLibrary(long student_id) {
    List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.RESOURCE_LIBRARY.name());
    // Only the first streak of this type is considered; it is saved on the first call for a
    // student who lacks it, and an empty list yields null.
    if (!AppUtils.isNullOrEmpty(streaks) && studentStreakRepository.findByStudentIdAndStreakId(student_id,
        streaks.get(0).getStreak_id()) == null) {
      return streakHelper.saveStudentStreak(student_id, streaks.get(0));
    }
    return null;
  }

  @Override
  public StreakDTO addStreakSaveVideos(long student_id) {
    List<FavoriteDTO> favorites = favoriteRepository.findByStudentId(student_id);
    List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.SAVED_VIDEOS.name());
    for (StreakDTO streak : streaks) {
      // Saved favorites are counted against the threshold: with 5 favorites and streaks of
      // occurrence 3 and 5 listed in that order, the first call saves the 3 one and the next call
      // the 5 one.
      if (streak.getOccurrence() <= favorites.size() && studentStreakRepository.findByStudentIdAndStreakId(student_id,
          streak.getStreak_id()) == null) {
        return streakHelper.saveStudentStreak(student_id, streak);
      }
    }
    return null;
  }

  @Override
  public StreakDTO addStreakClymbTime(long student_id, List<Activity> activities) {
    List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.CLYMB_TIME.name());
    for (StreakDTO streak : streaks) {
      // Only the size of the caller's list matters here; the activities themselves are not
      // inspected.
      if (streak.getOccurrence() <= activities.size() && studentStreakRepository.findByStudentIdAndStreakId(student_id,
          streak.getStreak_id()) == null) {
        return streakHelper.saveStudentStreak(student_id, streak);
      }
    }
    return null;
  }
}
