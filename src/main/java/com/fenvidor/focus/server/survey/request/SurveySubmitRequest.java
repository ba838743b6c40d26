/*
 * Carries one survey answer submission: the question index, survey type, chosen choice ids and
 * organization id; every field is a boxed or reference type, so an unset field reads as null
 * rather than zero.
 */
package com.fenvidor.focus.server.survey.request;

import com.fenvidor.focus.server.surveyquestion.model.SurveyType;

import java.util.Set;

public class SurveySubmitRequest {

    private Long question_index;

    private SurveyType type;

    /**
     * Being a Set, a choice id sent twice is kept once.
     */
    private Set<Long> survey_choices;

    private Long organization_id;

    public Long getQuestion_index() {
        return question_index;
    }

    public void setQuestion_index(Long question_index) {
        this.question_index = question_index;
    }

    public SurveyType getType() {
        return type;
    }

    public void setType(SurveyType type) {
        this.type = type;
    }

    public Set<Long> getSurvey_choices() {
        return survey_choices;
    }

    public void setSurvey_choices(Set<Long> survey_choices) {
        this.survey_choices = survey_choices;
    }

    public Long getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(Long organization_id) {
        this.organization_id = organization_id;
    }
}
