/*
 * Awards a student an SEL checkpoint streak once their socio-emotional test results reach a
 * streak's occurrence count. All results for the student and all streaks of that type are loaded.
 * The first streak, in repository order, that the count meets and that the student does not
 * already hold is saved through the shared helper and returned; otherwise the result is null.
 */
package com.fenvidor.focus.server.studentstreak.service.selcheckpoint;

import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.socioemotionaltestresult.repository.SocioEmotionalTestResultRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.model.StreakType;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.studentstreak.helper.StreakHelper;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class StreakSELCheckpointServiceImpl implements StreakSELCheckpointService {
  private final SocioEmotionalTestResultRepository socioEmotionalTestResultRepository;
  private final StreakRepository streakRepository;
  private final StudentStreakRepository studentStreakRepository;
  private final StreakHelper streakHelper;

  public StreakSELCheckpointServiceImpl(SocioEmotionalTestResultRepository socioEmotionalTestResultRepository,
                                        StreakRepository streakRepository,
                                        StudentStreakRepository studentStreakRepository, StreakHelper streakHelper) {
    this.socioEmotionalTestResultRepository = socioEmotionalTestResultRepository;
    this.streakRepository = streakRepository;
    this.studentStreakRepository = studentStreakRepository;
    this.streakHelper = streakHelper;
  }

  @Override
  public StreakDTO addStreakSELCheckpoint(long student_id) {
    List<SocioEmotionalTestResult> socioEmotionalTestResults =
        socioEmotionalTestResultRepository.findByStudentId(student_id);
    List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.SEL_CHECKPOINT.name());
    for (StreakDTO streak : streaks) {
      // Every stored result counts once, whatever its content: with 4 results, streaks of
      // occurrence 2 and 4 both qualify, but only the first one not yet held is saved per call.
      if (streak.getOccurrence() <= socioEmotionalTestResults.size() && studentStreakRepository.findByStudentIdAndStreakId(student_id,
          streak.getStreak_id()) == null) {
        return streakHelper.saveStudentStreak(student_id, streak);
      }
    }
    return null;
  }
}
