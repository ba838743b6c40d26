/*
 * Defines how surveys are assigned to youth, how their answers are stored slot by slot, and how
 * per-choice analytics are reported for a date range.
 */
package com.fenvidor.focus.server.youthsurveychoice.service;

import com.fenvidor.focus.server.survey.model.QuestionAndData;
import com.fenvidor.focus.server.survey.wrapper.SurveyWrapper;
import com.fenvidor.focus.server.youthsurveychoice.entity.YouthSurveyChoice;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface YouthSurveyChoiceService {
    void assignSurveyToYouth(Date date);

    /**
     * surveyChoicesSize is the number of empty answer rows made per student.
     */
    void create(long survey_id, long surveyChoicesSize, List<Long> studentIds);

    List<YouthSurveyChoice> getAllBySurveyId(long surveyId);

    LinkedHashSet<SurveyWrapper> getSurveyWrappersForStudent(long student_id);

    /**
     * survey_choices fills the student's existing slots for that survey, one choice per slot.
     */
    void updateYouthSurveyChoice(long student_id, long survey_id, Set<Long> survey_choices);

    QuestionAndData getDataAnalytics(String fromDate, String toDate, String fromTimeZone, String toTimeZone);

    void syncYouthSurvey();
}
