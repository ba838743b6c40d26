/*
 * Contract for reading, writing and aggregating mood_update rows, returning them as MoodUpdateDTO
 * objects or AssessmentOccurrence summaries. Callers work with plain ids, dates and id sets, and
 * the implementation chooses the SQL.
 */
package com.fenvidor.focus.server.moodupdate.repository;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface MoodUpdateRepository {

	/**
	 * Takes every column value except the generated id and the creation time, and returns the
	 * stored row as read back.
	 */
	MoodUpdateDTO create(long student_id, long standard_id, long mood_id, String text, String text_es,
						 double score, float level_of_focus, long sub_mood_id, String sub_mood_text, String sub_mood_text_es,
						 String pv_state);

	MoodUpdateDTO findById(long id);

	List<MoodUpdateDTO> getLastThreeMoodsByStudentId(long student_id);

	List<MoodUpdateDTO> findAll();

	/**
	 * Meant to pair with updateAll: rows whose sub_mood_id is 0 can be read, corrected and written
	 * back in one batch.
	 */
	List<MoodUpdateDTO> findAllWithSubMoodIdZero();

	void updateAll(List<MoodUpdateDTO> moodUpdateDTOS);

	Page<MoodUpdateDTO> findPageByStudentId(long student_id, Pageable pageable);

	List<MoodUpdateDTO> findByStudentId(Long student_id);

	List<MoodUpdateDTO> findByStudentIdInLast3Days(long student_id);

	List<MoodUpdateDTO> findByStudentIdAndBetweenFromDateAndEndDate(long student_id, Date fromDate, Date toDate);

	void deleteByStudentIds(Set<Long> student_ids);

	List<MoodUpdateDTO> findByStudentIdsAndBetweenFromDateAndEndDate(Set<Long> student_ids, Date fromDate, Date toDate);

	/**
	 * Returns one entry per mood text, including moods with no updates in the range.
	 */
	List<AssessmentOccurrence> getSELAnalyticsByStudentIdsForSelfAwareness(List<Long> studentIds, Date fromDate, Date toDate);

	List<AssessmentOccurrence> getTextToDisplay();

	/**
	 * Returns the newest two updates at or before the given time.
	 */
	List<MoodUpdateDTO> findByStudentIdAndCreatedAt(long student_id, Date createdAt);

	List<MoodUpdateDTO> findByIds(List<Long> lastMoodUpdateIds);
}
