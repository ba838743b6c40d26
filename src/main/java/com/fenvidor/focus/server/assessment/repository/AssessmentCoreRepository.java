/*
 * Declares read-only lookups of assessment rows: by student within a creation-time window, by one
 * self-awareness id, or by several such ids.
 */
package com.fenvidor.focus.server.assessment.repository;

import com.fenvidor.focus.server.assessment.dto.AssessmentDTO;

import java.util.Date;
import java.util.List;

public interface AssessmentCoreRepository {

    List<AssessmentDTO> findByStudentIdAndBetweenFromDateAndToDate(long student_id, Date from_date, Date to_date);

    AssessmentDTO findBySelfAwarenessId(long self_awareness_id);

    List<AssessmentDTO> findBySelfAwarenessIds (List<Long> self_awareness_ids);
}
