/*
 * Declares custom lookups that return assessment occurrences, occurrence-and-average pairs or
 * self-management update DTOs, selected by a collection of student ids with a from/to date range,
 * or by a single update id.
 */
package com.fenvidor.focus.server.selfmanagement.repository;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.selfmanagement.dto.SelfManagementUpdateDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface SelfManagementUpdateCriteriaRepository
{
    List<AssessmentOccurrence> getMotivationAnalysisByStudentIdsAndBetweenFromDateAndToDate(List<Long> student_ids, Date fromDate, Date toDate);

    List<SelfManagementUpdateDTO> findByStudentIdsAndBetweenFromDateAndToDate2(Set<Long> student_ids, Date fromDate, Date toDate);

    List<AssessmentOccurrence> getTextToDisplay2();

    List<AssessmentOccurrence> getTextToDisplay();

    /**
     * Takes a primitive long, so callers cannot pass a null id.
     */
    SelfManagementUpdateDTO findById(long self_management_update_id);

    List<OccurrenceAndOccurrenceAverage> getTextToDisplay3();
}
