/*
 * Spring Data JPA repository for SurveyChoice with native queries: one lists a question's choices
 * by sort_index, the other fetches a single choice by id.
 */
package com.fenvidor.focus.server.surveychoice.repository;

import com.fenvidor.focus.server.surveychoice.entity.SurveyChoice;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface SurveyChoiceRepository extends JpaRepository<SurveyChoice,Long> {

    /**
     * ASC puts the lowest sort_index first; a question with no choices gives an empty list.
     */
    @Query(value = "SELECT * FROM survey_choice WHERE survey_question_id = ?1 ORDER BY sort_index ASC", nativeQuery = true)
    List<SurveyChoice> findBySurveyQuestionIdOrderBySortIndexASC(Long surveyQuestionId);

    /**
     * Returns null when no row has that id.
     */
    @Query(value = "SELECT * FROM survey_choice WHERE survey_choice_id = ?1", nativeQuery = true)
    public SurveyChoice findSurveyChoiceById(long surveyChoiceId);

}
