/*
 * Declares the custom query methods for social-awareness updates. Some return aggregated text
 * groups as occurrence rows, and others return single or filtered update DTOs.
 */
package com.fenvidor.focus.server.socialawareness.repository;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.socialawareness.dto.SocialAwarenessUpdateDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface SocialAwarenessUpdateCriteriaRepository {

	/**
	 * Returns one row per distinct text group, with counts for the given students inside the date
	 * range.
	 */
	List<AssessmentOccurrence> getFriendshipAnalysisByStudentIdsAndBetweenFromDateAndToDate(List<Long> studentIds, Date fromDate,
			Date toDate);

	/**
	 * Returns raw updates for the given students within the range.
	 */
	List<SocialAwarenessUpdateDTO> findByStudentIdsAndBetweenFromDateAndToDate2(Set<Long> student_ids, Date fromDate,
			Date toDate);
	
	List<AssessmentOccurrence> getTextToDisplay2();

	List<AssessmentOccurrence> getTextToDisplay();

	/**
	 * Returns the update with this key, or null when it cannot be loaded.
	 */
	SocialAwarenessUpdateDTO findById(long social_awareness_update_id);

	List<OccurrenceAndOccurrenceAverage> getTextToDisplay3();
	
}
