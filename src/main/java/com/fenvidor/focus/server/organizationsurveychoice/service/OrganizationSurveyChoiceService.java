/*
 * Contract for handing surveys out to organizations and collecting their answers: a dated survey
 * goes to a share of organizations, pending surveys are listed per organization, answers are
 * written into pre-made slots, and answers are summarized over a date range.
 */
package com.fenvidor.focus.server.organizationsurveychoice.service;

import com.fenvidor.focus.server.organizationsurveychoice.entity.OrganizationSurveyChoice;
import com.fenvidor.focus.server.survey.model.QuestionAndData;
import com.fenvidor.focus.server.survey.wrapper.SurveyWrapper;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface OrganizationSurveyChoiceService {

    void assignSurveyToOrganization(Date date);

    void create(long survey_id, long surveyChoicesSize, List<Long> organizationIds);

    List<OrganizationSurveyChoice> getAllBySurveyId(long surveyId);

    LinkedHashSet<SurveyWrapper> getSurveyWrappersForOrganization(long organization_id);

    void updateOrganizationSurveyChoice(long organization_id, long survey_id, Set<Long> survey_choice_id);

    QuestionAndData getDataAnalytics(String fromDate, String toDate, String fromTimeZone, String toTimeZone);

    void syncOrganizationSurvey();
}
