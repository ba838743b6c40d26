/*
 * Declares the custom query operations on update rows: per-text counts and averages for a set of
 * students over a date range, raw rows for students in a range or for one id, and three forms of
 * the full distinct text catalog.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.repository;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.dto.ResponsibleDecisionMakingUpdateDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface ResponsibleDecisionMakingUpdateCriteriaRepository {
  List<AssessmentOccurrence> getChoicesAnalysisByStudentIdsAndBetweenFromDateAndToDate(List<Long> student_ids, Date fromDate, Date toDate);

  List<ResponsibleDecisionMakingUpdateDTO> findByStudentIdsAndBetweenFromDateAndToDate2(Set<Long> student_ids, Date fromDate, Date toDate);

  List<AssessmentOccurrence> getTextToDisplay2();

  List<AssessmentOccurrence> getTextToDisplay();

  /**
   * The shown implementation returns null instead of throwing when no row matches.
   */
  ResponsibleDecisionMakingUpdateDTO findById(long responsible_decision_making_update_id);
  List<OccurrenceAndOccurrenceAverage> getTextToDisplay3();
}
