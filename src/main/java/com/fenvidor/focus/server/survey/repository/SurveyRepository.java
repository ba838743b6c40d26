/*
 * Spring Data JPA repository for Survey rows, using native MySQL queries to find a survey by id,
 * by question index, or by a date that falls inside its start and end window.
 */
package com.fenvidor.focus.server.survey.repository;

import com.fenvidor.focus.server.survey.entity.Survey;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface SurveyRepository extends JpaRepository<Survey, Long> {

    @Query(value = "SELECT * FROM survey WHERE survey_id = ?1", nativeQuery = true)
    public Survey findBySurveyId(Long surveyId);

    /**
     * BETWEEN includes both ends; LIMIT 0,1 returns only the first match, which is arbitrary if
     * windows overlap, and null when nothing matches.
     */
    @Query(value = "SELECT * FROM survey WHERE ?1 BETWEEN start_time AND end_time LIMIT 0,1", nativeQuery = true)
    Survey findSurveyByDate(Date date);

    /**
     * CONVERT_TZ moves stored times from the ?3 zone to the ?2 zone before comparing; an unknown
     * zone name yields NULL there, so no row matches.
     */
    @Query(value = "SELECT * FROM survey WHERE ?1 BETWEEN CONVERT_TZ(start_time, ?3, ?2) AND CONVERT_TZ(end_time, ?3, ?2) LIMIT 0,1", nativeQuery = true)
    Survey findSurveyByDate(String zoned_date_time, String to_time_zone, String from_time_zone);

    @Query(value = "SELECT * FROM survey WHERE question_index = ?1", nativeQuery = true)
    Survey findByQuestionIndex(Long questionIndex);
}
