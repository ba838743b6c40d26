/*
 * Declares instructor queries built by hand: an id search by grade and account creation window, a
 * single-row DTO read, and a notification-flag update.
 */
package com.fenvidor.focus.server.instructor.repository;

import com.fenvidor.focus.server.instructor.dto.InstructorDTO;

import java.util.Date;
import java.util.List;

public interface InstructorCriteriaRepository {

	List<Long> getInstructorIdsByGradeIdAndCreatedAtBetweenFromDateAndToDate(long grade_id, Date fromDate, Date toDate);
	
	InstructorDTO findById(long instructor_id);

	void updateNewNotificationsById(long instructor_id, boolean newNotification);

}
