/*
 * Native SQL queries over youth_survey_choice, where each row is one answer slot of a survey
 * assigned to a student, and survey_choice_id above zero marks the slot as answered. The
 * date-range queries pass their string bounds straight to BETWEEN, so both ends are inclusive and
 * the strings must compare correctly against the stored timestamps. The count queries count
 * distinct students rather than rows, because a multi-choice survey gives one student several
 * rows.
 */
package com.fenvidor.focus.server.youthsurveychoice.repository;

import com.fenvidor.focus.server.youthsurveychoice.entity.YouthSurveyChoice;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface YouthSurveyChoiceRepository extends JpaRepository<YouthSurveyChoice, Long> {
    @Query(value = "SELECT * FROM youth_survey_choice WHERE survey_id = ?1"
            , nativeQuery = true)
    List<YouthSurveyChoice> findBySurveyId(Long surveyId);

    @Query(value = "SELECT * FROM youth_survey_choice WHERE student_id = ?1"
            , nativeQuery = true)
    List<YouthSurveyChoice> findByStudentId(long studentId);

    /**
     * Ascending id order returns slots in creation order; the service relies on it to pair answers
     * with slots and to pick the first slot of a group.
     */
    @Query(value = "SELECT * FROM youth_survey_choice WHERE survey_id = ?1 AND student_id = ?2 ORDER BY youth_survey_choice_id ASC"
            , nativeQuery = true)
    List<YouthSurveyChoice> findBySurveyIdAndStudentIdOrderByYouthSurveyChoiceASC(long surveyId, long studentId);

    /**
     * Newest first by creation time.
     */
    @Query(value = "SELECT * FROM youth_survey_choice WHERE created_at BETWEEN ?1 AND ?2 ORDER BY created_at desc"
            , nativeQuery = true)
    List<YouthSurveyChoice> findByCreatedAtBetweenFromDateAndEndDateOrderByDESC(String fromDate, String toDate);

    @Query(value = "SELECT COUNT(DISTINCT student_id) FROM youth_survey_choice WHERE created_at BETWEEN ?1 AND ?2"
            , nativeQuery = true)
    long countByCreatedAtBetweenFromDateAndEndDate(String fromDate, String toDate);

    /**
     * Counts students with a row created in range before the start of their latest activity of
     * type 1; a student with no such activity gets NULL from MAX, the comparison fails and they
     * are not counted.
     */
    @Query(value = "SELECT COUNT(DISTINCT y.student_id) FROM youth_survey_choice y WHERE y.created_at BETWEEN ?1 AND ?2 AND y.created_at < (SELECT MAX(act.start_date_time) FROM activity act WHERE act.activity_type_id = 1 AND act.student_id = y.student_id) "
            , nativeQuery = true)
    long loginCountOfStudentForWhoLoggedAfterReceivingSurveyByCreatedAtBetweenFromDateAndEndDate(String fromDate, String toDate);

    /**
     * Counts students with at least one answered slot created in range.
     */
    @Query(value = "SELECT COUNT(DISTINCT student_id) FROM youth_survey_choice WHERE survey_choice_id > 0 AND created_at BETWEEN ?1 AND ?2"
            , nativeQuery = true)
    long countFilledByCreatedAtBetweenFromDateAndEndDate(String fromDate, String toDate);

    @Query(value = "SELECT * FROM youth_survey_choice WHERE updated_at BETWEEN ?1 AND ?2 ORDER BY updated_at desc"
            , nativeQuery = true)
    List<YouthSurveyChoice> findByUpdatedAtBetweenFromDateAndEndDateOrderByDESC(String fromDate, String toDate);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM youth_survey_choice WHERE student_id = ?1"
            , nativeQuery = true)
    void deleteByStudentId(long id);

    /**
     * Removes the slots of every listed student in a single statement.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM youth_survey_choice WHERE student_id IN(?1)"
            , nativeQuery = true)
    void deleteByStudentIds(List<Long> ids);
}
