/*
 * Bundles a survey question with its choices so both travel as one object; the constructor sets
 * both. The LinkedHashSet keeps whatever order the choices were added in, such as the sort_index
 * order the choice repository returns.
 */
package com.fenvidor.focus.server.survey.wrapper;

import com.fenvidor.focus.server.surveychoice.entity.SurveyChoice;
import com.fenvidor.focus.server.surveyquestion.entity.SurveyQuestion;

import java.util.LinkedHashSet;

public class SurveyWrapper {
    private SurveyQuestion surveyQuestion;
    /**
     * Stored by reference, so later changes to the caller's set show up here.
     */
    private LinkedHashSet<SurveyChoice> survey_choices;

    public SurveyWrapper(SurveyQuestion surveyQuestion, LinkedHashSet<SurveyChoice> survey_choices) {
        this.surveyQuestion = surveyQuestion;
        this.survey_choices = survey_choices;
    }

    public SurveyQuestion getSurveyQuestion() {
        return surveyQuestion;
    }

    public void setSurveyQuestion(SurveyQuestion surveyQuestion) {
        this.surveyQuestion = surveyQuestion;
    }

    public LinkedHashSet<SurveyChoice> getSurvey_choices() {
        return survey_choices;
    }

    public void setSurvey_choices(LinkedHashSet<SurveyChoice> survey_choices) {
        this.survey_choices = survey_choices;
    }
}
