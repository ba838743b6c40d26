package com.fenvidor.focus.server.studentstreak.service.appreciation;

import com.fenvidor.focus.server.dailyappreciation.entity.DailyAppreciation;
import com.fenvidor.focus.server.dailyappreciation.repository.DailyAppreciationRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.model.StreakType;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.studentstreak.helper.StreakHelper;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class StreakAppreciationStationServiceImpl implements StreakAppreciationStationService {

    private final StreakRepository streakRepository;
    private final StudentStreakRepository studentStreakRepository;
    private final DailyAppreciationRepository dailyAppreciationRepository;
    private final StreakHelper streakHelper;

    public StreakAppreciationStationServiceImpl(StreakRepository streakRepository,
                                                StudentStreakRepository studentStreakRepository,
                                                DailyAppreciationRepository dailyAppreciationRepository,
                                                StreakHelper streakHelper) {
        this.streakRepository = streakRepository;
        this.studentStreakRepository = studentStreakRepository;
        this.dailyAppreciationRepository = dailyAppreciationRepository;
        this.streakHelper = streakHelper;
    }

    /**
     * Add streak logic as per appreciation station
     * when identify streak as per daily appreciation participation occurrence daily

     * Pick studentId to record appreciation station streak
     * Pick all daily appreciation participation of that student
     * Pick all appreciation station streaks
     * Iterate all streak one by one and match their occurrence with daily appreciation participation
     * If matched then check whether student streak is awarded or not
     * If student streak not awarded then award it to that particular student
     */
    @Override
    public StreakDTO addStreakAppreciationStation(long student_id) {
        // Only the size of this list is compared below; the dates of the entries are never looked
        // at, so this is a total count.
        List<DailyAppreciation> dailyAppreciations = dailyAppreciationRepository.findByStudent(student_id);
        List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.APPRECIATION_STATION.name());
        // Streaks are tried in the order the repository returns them, and at most one is saved per
        // call. A second threshold the student also meets is awarded on a later call.
        for (StreakDTO streak : streaks) {
            // Example: with 5 appreciations, streaks with occurrence 1, 3 and 5 qualify and 7 does
            // not.
            if (streak.getOccurrence() <= dailyAppreciations.size()) {
                // A null lookup means this streak is not awarded yet. Streaks already held are
                // passed over and the loop goes on.
                if (studentStreakRepository.findByStudentIdAndStreakId(student_id, streak.getStreak_id()) == null) {
                    return streakHelper.saveStudentStreak(student_id, streak);
                }
            }
        }
        // Reached when there is no streak of this type, none reaches the count, or every
        // qualifying one is already awarded.
        return null;
    }

}
