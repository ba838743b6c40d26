/*
 * Decides whether a student's mood updates earn a happy-in-a-row streak and records it through the
 * shared streak helper. The student's updates and all streaks of that type are loaded once. Each
 * streak is then tried in repository order, and the first whose occurrence count fits the happy
 * run is saved and returned. Null means no streak fit.
 */
package com.fenvidor.focus.server.studentstreak.service.moodupdate;

import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.model.StreakType;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.studentstreak.helper.StreakHelper;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class StreakMoodUpdateServiceImpl implements StreakMoodUpdateService {
  private final MoodUpdateRepository moodUpdateRepository;
  private final StreakRepository streakRepository;
  private final StreakHelper streakHelper;

  public StreakMoodUpdateServiceImpl(MoodUpdateRepository moodUpdateRepository, StreakRepository streakRepository,
                                     StreakHelper streakHelper) {
    this.moodUpdateRepository = moodUpdateRepository;
    this.streakRepository = streakRepository;
    this.streakHelper = streakHelper;
  }

  @Override
  public StreakDTO addStreakHappyInARow(long student_id) {
    boolean addStreak;
    List<MoodUpdateDTO> moodUpdates = moodUpdateRepository.findByStudentId(student_id);
    List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.HAPPY_IN_A_ROW.name());
    for (StreakDTO streak : streaks) {
      // Skips streaks that need more updates than the student has; with no updates at all, nothing
      // can match and the method ends with null.
      if (AppUtils.isNullOrEmpty(moodUpdates) || moodUpdates.size() < streak.getOccurrence()) {
        continue;
      }
      // With an exact count, every update must read Happy, compared case-insensitively; for
      // example, Happy, happy and HAPPY satisfy an occurrence of 3.
      if (moodUpdates.size() == streak.getOccurrence()) {
        addStreak = true;
        for (MoodUpdateDTO moodUpdate : moodUpdates) {
          if (!moodUpdate.getText().equalsIgnoreCase("Happy")) {
            addStreak = false;
            break;
          }
        }
        if (addStreak) {
          return streakHelper.saveStudentStreak(student_id, streak);
        }
      } else if (moodUpdates.size() > streak.getOccurrence()) {
        addStreak = true;
        for (MoodUpdateDTO moodUpdate : moodUpdates.subList(0, streak.getOccurrence())) {
          if (!moodUpdate.getText().equalsIgnoreCase("Happy")) {
            addStreak = false;
            break;
          }
        }
        // The happy run must stop exactly at the occurrence count
        List<MoodUpdateDTO> lastItem = moodUpdates.subList(streak.getOccurrence(), streak.getOccurrence() + 1);
        if (lastItem.get(0).getText().equalsIgnoreCase("Happy")) {
          addStreak = false;
        }
        if (addStreak) {
          return streakHelper.saveStudentStreak(student_id, streak);
        }
      }
    }
    return null;
  }
}
