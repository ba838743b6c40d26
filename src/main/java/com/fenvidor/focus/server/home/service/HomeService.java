/*
 * Service contract with two operations: a paged, sorted list of one student's daily appreciations,
 * and creating a mood update that returns the update together with streak data.
 */
package com.fenvidor.focus.server.home.service;

import com.fenvidor.focus.server.dailyappreciation.entity.DailyAppreciation;
import com.fenvidor.focus.server.mood.wrapper.MoodUpdateAndStreak;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;

import org.springframework.data.domain.Page;

public interface HomeService {

	Page<DailyAppreciation> getAllDailyAppreciationForStudent(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

	MoodUpdateAndStreak createMoodUpdate(MoodUpdate request);
}
