/*
 * Builds a student's streak list in two ways. The first merges the full streak list with the
 * student's JPA rows in memory and rewrites image paths to full URLs. The second relies on the
 * single SQL query of StudentStreakCoreRepository. Both put received streaks ahead of the rest.
 */
package com.fenvidor.focus.server.studentstreak.service;

import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakCoreRepository;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class StudentStreakServiceImpl implements StudentStreakService {

    private final StreakRepository streakRepository;

    private final StudentStreakRepository studentStreakRepository;

    private final StudentStreakCoreRepository studentStreakCoreRepository;

    private final ConfigurationRepository configurationRepository;

    public StudentStreakServiceImpl(StreakRepository streakRepository, StudentStreakRepository studentStreakRepository, StudentStreakCoreRepository studentStreakCoreRepository, ConfigurationRepository configurationRepository) {
        this.streakRepository = streakRepository;
        this.studentStreakRepository = studentStreakRepository;
        this.studentStreakCoreRepository = studentStreakCoreRepository;
        this.configurationRepository = configurationRepository;
    }

    @Override
    public List<StreakDTO> getStudentStreaksByStudentId(long student_id) {
        var image_url = configurationRepository.getConfiguration().getBaseUrlApi();
        // peek runs for every element because collect consumes the whole stream, and the DTOs are
        // changed in place.
        var streaks = streakRepository.findByStreaksOrderByStreakIdASC().stream().peek(s -> {
            s.setImage(image_url + s.getImage());
            s.setImage_es(image_url + s.getImage_es());
        }).collect(Collectors.toList());
        // For each of the student's rows, the first streak with the same id is flagged. A row
        // matching no streak is ignored, and duplicate rows just set the flag again.
        for (var studentStreak : studentStreakRepository.findByStudentId(student_id)) {
            for (var streak : streaks) {
                if (streak.getStreak_id() == studentStreak.getStreak_id()) {
                    streak.setReceived(true);
                    break;
                }
            }
        }
        // Stream sorting is stable here, so the reversed boolean comparison puts true before false
        // while keeping repository order inside each group. For example, flags F,T,F,T for ids 1
        // to 4 give the order 2,4,1,3.
        return streaks.stream().sorted((c1, c2) -> Boolean.compare(c2.isReceived(), c1.isReceived())).collect(Collectors.toList());
    }

    @Override
    public List<StreakDTO> getStreaksByStudentId(long student_id) {
        var streaks = studentStreakCoreRepository.getByStudentId(student_id);
        return streaks.stream().sorted((c1, c2) -> Boolean.compare(c2.isReceived(), c1.isReceived())).collect(Collectors.toList());
    }

}
