/*
 * Spring Data repository for SurveyQuestion rows with Long ids, adding one native lookup by index
 * and type.
 */
package com.fenvidor.focus.server.surveyquestion.repository;

import com.fenvidor.focus.server.surveyquestion.entity.SurveyQuestion;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface SurveyQuestionRepository extends JpaRepository<SurveyQuestion, Long> {
    /**
     * The positional parameters bind in order, and type is compared as plain text; the method
     * returns null when nothing matches and throws when several rows match.
     */
    @Query(value = "SELECT * FROM survey_question WHERE survey_question_index = ?1 AND type = ?2", nativeQuery = true)
    SurveyQuestion findBySurveyQuestionIndexAndType(long surveyQuestionIndex, String type);
}
