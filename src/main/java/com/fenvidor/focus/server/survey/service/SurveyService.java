/*
 * Contract for looking up a Survey by its id or by a date.
 */
package com.fenvidor.focus.server.survey.service;

import com.fenvidor.focus.server.survey.entity.Survey;

import java.util.Date;

public interface SurveyService {

    public Survey getSurveyById(long surveyId);

    public Survey getSurveyByDate(Date date);

}
