/*
 * Service contract for handing out instructor surveys as empty choice slots, listing an
 * instructor's unanswered surveys, recording answers, syncing slot timestamps and building
 * per-choice analytics for a date range.
 */
package com.fenvidor.focus.server.instructorsurveychoice.service;

import com.fenvidor.focus.server.instructorsurveychoice.entity.InstructorSurveyChoice;
import com.fenvidor.focus.server.survey.model.QuestionAndData;
import com.fenvidor.focus.server.survey.wrapper.SurveyWrapper;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface InstructorSurveyChoiceService {
    void assignSurveyToInstructor(Date utcDate);
    void create(long survey_id, long surveyChoicesSize, List<Long> instructorIds);
    List<InstructorSurveyChoice> getAllBySurveyId(long surveyId);
    LinkedHashSet<SurveyWrapper> getSurveyWrappersForInstructor(long instructor_id);
    /**
     * Answers are written into the slots in the set's iteration order.
     */
    void updateInstructorSurveyChoice(long instructor_id, long survey_id, Set<Long> surveyChoices);
    QuestionAndData getDataAnalytics(String fromDate, String toDate, String fromTimeZone, String toTimeZone);
    void syncInstructorSurvey();
}
