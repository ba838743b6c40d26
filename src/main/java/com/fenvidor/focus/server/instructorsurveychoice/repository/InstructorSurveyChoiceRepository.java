/*
 * Spring Data JPA repository for instructor survey slots. It uses native SQL for lookups by
 * survey, by instructor and by time range, and for the distinct-instructor counts used in
 * analytics. Date bounds arrive as strings, and BETWEEN includes both ends.
 */
package com.fenvidor.focus.server.instructorsurveychoice.repository;

import com.fenvidor.focus.server.instructorsurveychoice.entity.InstructorSurveyChoice;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface InstructorSurveyChoiceRepository extends JpaRepository<InstructorSurveyChoice, Long> {

    @Query(value = "SELECT * FROM instructor_survey_choice WHERE survey_id = ?1", nativeQuery = true)
    List<InstructorSurveyChoice> findBySurveyId(Long surveyId);

    @Query(value = "SELECT * FROM instructor_survey_choice WHERE instructor_id = ?1", nativeQuery = true)
    List<InstructorSurveyChoice> findByInstructorId(long instructor_id);
    /**
     * Ordering by id gives a stable slot order. updateInstructorSurveyChoice relies on this order
     * to pair the i-th chosen choice with the i-th row.
     */
    @Query(value = "SELECT * FROM instructor_survey_choice WHERE survey_id = ?1 AND instructor_id = ?2 ORDER BY instructor_survey_choice_id ASC", nativeQuery = true)
    List<InstructorSurveyChoice> findBySurveyIdAndInstructorIdOrderByInstructorSurveyChoiceASC(long survey_id, long instructor_id);

    @Query(value = "SELECT * FROM instructor_survey_choice WHERE created_at BETWEEN ?1 AND ?2 ORDER BY created_at desc", nativeQuery = true)
    List<InstructorSurveyChoice> findByCreatedAtBetweenFromDateAndEndDateOrderByDESC(String fromUtc, String toUtc);
    @Query(value = "SELECT COUNT(DISTINCT instructor_id) FROM instructor_survey_choice WHERE created_at BETWEEN ?1 AND ?2", nativeQuery = true)
    long countByCreatedAtBetweenFromDateAndEndDate(String fromUtc, String toUtc);
    /**
     * Counts distinct instructors whose row was created before the latest start_date_time of their
     * activities with activity_type_id 1. An instructor with no such activity gets a NULL maximum,
     * so the comparison is not true and that instructor is not counted.
     */
    @Query(value = "SELECT COUNT(DISTINCT i.instructor_id) FROM instructor_survey_choice i WHERE i.created_at BETWEEN ?1 AND ?2 AND i.created_at < (SELECT MAX(act.start_date_time) FROM activity act WHERE act.activity_type_id = 1 AND act.instructor_id = i.instructor_id) ", nativeQuery = true)
    long loginCountOfInstructorForWhoLoggedAfterReceivingSurveyByCreatedAtBetweenFromDateAndEndDate(String fromUtc, String toUtc);
    /**
     * A survey_choice_id above zero marks an answered slot. This query therefore counts
     * instructors who answered at least one slot within the range.
     */
    @Query(value = "SELECT COUNT(DISTINCT instructor_id) FROM instructor_survey_choice WHERE survey_choice_id > 0 AND created_at BETWEEN ?1 AND ?2", nativeQuery = true)
    long countFilledByCreatedAtBetweenFromDateAndEndDate(String fromUtc, String toUtc);

    @Query(value = "SELECT * FROM instructor_survey_choice WHERE updated_at BETWEEN ?1 AND ?2 ORDER BY updated_at desc", nativeQuery = true)
    List<InstructorSurveyChoice> findByUpdatedAtBetweenFromDateAndEndDateOrderByDESC(String fromUtc, String toUtc);
}
