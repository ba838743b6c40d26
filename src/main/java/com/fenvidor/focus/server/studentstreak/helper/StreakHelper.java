/*
 * Awards a streak to a student. It looks the student up through the student client and stores the
 * link row unless the student is a demo account. It then pushes a streak-received notification. It
 * returns the streak reloaded from the streak repository, with its received flag set and its image
 * paths turned into full URLs. In the shown code, StreakCategoryServiceImpl calls it only after
 * checking that the student does not already hold the streak.
 */
package com.fenvidor.focus.server.studentstreak.helper;

import com.fenvidor.focus.server.client.StudentClient;
import com.fenvidor.focus.server.client.StudentPushNotificationClient;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.studentpushnotification.request.StreakReceivedNotification;
import com.fenvidor.focus.server.studentstreak.entity.StudentStreak;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class StreakHelper {

    private final StudentPushNotificationClient studentPushNotificationClient;

    private final StudentStreakRepository studentStreakRepository;

    private final StreakRepository streakRepository;

    private final ConfigurationRepository configurationRepository;

    private final StudentClient studentClient;

    public StreakHelper(StudentPushNotificationClient studentPushNotificationClient, StudentStreakRepository studentStreakRepository, StreakRepository streakRepository, ConfigurationRepository configurationRepository, StudentClient studentClient) {
        this.studentPushNotificationClient = studentPushNotificationClient;
        this.studentStreakRepository = studentStreakRepository;
        this.streakRepository = streakRepository;
        this.configurationRepository = configurationRepository;
        this.studentClient = studentClient;
    }

    /**
     * The returned DTO is a fresh copy from findByStreakId, not the argument. Only the argument's
     * id and titles are read.
     */
    public StreakDTO saveStudentStreak(long student_id, StreakDTO streak) {
        StudentCoreDTO student = studentClient.getByStudentId(GetByStudentIdRequest.builder().student_id(student_id).build());
        StudentStreak studentStreak = new StudentStreak();
        studentStreak.setStudent_id(student_id);
        studentStreak.setStreak_id(streak.getStreak_id());
        // Demo students get no row written: the entity only takes the highest existing id and the
        // current time in memory. Later lookups by student and streak therefore find nothing for a
        // demo award.
        if (student.isDemo()) {
            long lastId = studentStreakRepository.findLastRecordId();
            studentStreak.setStudent_streak_id(lastId);
            studentStreak.setCreatedAt(new Date());
        } else
            studentStreakRepository.save(studentStreak);
        // The notification goes out for demo and real students alike. It carries both titles, the
        // student's language and the demo flag.
        StreakReceivedNotification streakReceivedNotification = StreakReceivedNotification.builder()
                .student_id(student.getStudent_id()).account_id(student.getAccount_id()).demo(student.isDemo())
                .title(streak.getTitle()).title_es(streak.getTitle_es())
                .language(student.getLanguage()).build();
        studentPushNotificationClient.streakReceived(streakReceivedNotification);
        StreakDTO streakFromStreak = streakRepository.findByStreakId(streak.getStreak_id());
        streakFromStreak.setReceived(true);
        // Each image path is prefixed with the configured API base URL by plain concatenation, so
        // base B and path P give B followed directly by P with no separator added.
        streakFromStreak.setImage(configurationRepository.getConfiguration().getBaseUrlApi() + streakFromStreak.getImage());
        streakFromStreak.setImage_es(configurationRepository.getConfiguration().getBaseUrlApi() + streakFromStreak.getImage_es());
        return streakFromStreak;
    }

}
