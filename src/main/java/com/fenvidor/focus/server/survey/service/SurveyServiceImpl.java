/*
 * Passes both lookups straight to SurveyRepository with no extra logic, so a missing survey comes
 * back as null.
 */
package com.fenvidor.focus.server.survey.service;

import com.fenvidor.focus.server.survey.entity.Survey;
import com.fenvidor.focus.server.survey.repository.SurveyRepository;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SurveyServiceImpl implements SurveyService {

    @Autowired
    SurveyRepository surveyRepository;

    @Override
    public Survey getSurveyById(long survey_id) {
        // The primitive id is boxed to Long for the repository call.
        return surveyRepository.findBySurveyId(survey_id);
    }

    @Override
    public Survey getSurveyByDate(Date date) {
        // Uses the Date overload, which compares against the stored start_time and end_time with
        // no time-zone conversion.
        return surveyRepository.findSurveyByDate(date);
    }
}
