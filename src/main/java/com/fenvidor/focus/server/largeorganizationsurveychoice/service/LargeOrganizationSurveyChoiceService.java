/*
 * Contract for assigning surveys to large organizations, listing one organization's unanswered
 * surveys, storing its answers and summarising answers for reporting.
 */
package com.fenvidor.focus.server.largeorganizationsurveychoice.service;

import com.fenvidor.focus.server.largeorganizationsurveychoice.entity.LargeOrganizationSurveyChoice;
import com.fenvidor.focus.server.survey.model.QuestionAndData;
import com.fenvidor.focus.server.survey.wrapper.SurveyWrapper;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface LargeOrganizationSurveyChoiceService {
    void assignSurveyToLargeOrganization(Date date);

    /**
     * surveyChoicesSize is the number of rows to create for each organization, not an index into
     * the choices.
     */
    void create(long survey_id, long surveyChoicesSize, List<Long> largeOrganizationIds);

    List<LargeOrganizationSurveyChoice> getAllBySurveyId(long surveyId);

    LinkedHashSet<SurveyWrapper> getSurveyWrappersForLargeOrganization(long large_organization_id);

    /**
     * The selected choice ids are written onto existing rows in order; no rows are created here.
     */
    void updateLargeOrganizationSurveyChoice(long large_organization_id, long survey_id, Set<Long> selectedSurveyChoices);

    QuestionAndData getDataAnalytics(String fromDate, String toDate, String fromTimeZone, String toTimeZone);

    void syncLargeOrganizationSurvey();
}
