/*
 * Declares native-SQL reports over activity rows for a set of students within a date range. They
 * give per-emotion counts and percentages for the mood before and after, the total used as the
 * percentage base, and the full mood update records linked before and after.
 */
package com.fenvidor.focus.server.activity.repository;

import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;

import java.util.Date;
import java.util.List;

public interface ActivityCoreRepository {

	public List<EmotionCountAndAverage> findMoodInsightsPostBeforeByStudentIdsAndBetweenFromDateAndToDate(
			List<Long> student_ids, Date fromDate, Date toDate, String language);

	public List<EmotionCountAndAverage> findMoodInsightsPostAfterByStudentIdsAndBetweenFromDateAndToDate(
			List<Long> student_ids, Date fromDate, Date toDate, String language);

	/**
	 * Returns the total that both insight queries divide by.
	 */
	public long findMoodInsightsPostCountByStudentIdsAndFromDateAndToDate(List<Long> student_ids, Date fromDate,
			Date toDate);

	public List<MoodUpdateDTO> findMoodUpdateBeforeByStudentIdsAndBetweenFromDateAndEndDate(List<Long> student_ids,
			Date fromDate, Date toDate);

	public List<MoodUpdateDTO> findMoodUpdateAfterByStudentIdsAndBetweenFromDateAndEndDate(List<Long> student_ids,
			Date fromDate, Date toDate);
}
