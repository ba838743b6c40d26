/*
 * Awards day, week and month streaks by time since account creation, once activity exists.
 */
package com.fenvidor.focus.server.studentstreak.service.duration;

import com.fenvidor.focus.server.student.view.StudentView;

public interface StreakDurationService {

    void addStreakDays(StudentView student);

    void addStreakWeek(StudentView student);

    void addStreakMonth(StudentView student);

}
