/*
 * A mutable holder that pairs one survey question with its aggregated results: an ordered set of
 * label, count and average entries, raw rows for the users who received the survey, and three
 * totals. Fields start as empty collections and zeros, so a new instance can be read without null
 * checks until a setter replaces them. Getters hand out the live collections, so a caller that
 * adds to a returned set or list changes this object.
 */
package com.fenvidor.focus.server.survey.model;

import com.fenvidor.focus.server.surveyquestion.entity.SurveyQuestion;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class QuestionAndData {

    private SurveyQuestion surveyQuestion;

    /**
     * A LinkedHashSet keeps entries in insertion order and drops any entry equal, by
     * LabelAndCountAndAverage's equals and hashCode, to one already held.
     */
    private LinkedHashSet<LabelAndCountAndAverage> labelAndCountAndAverages = new LinkedHashSet<>();
    private List<Object[]> users_who_received_survey = new ArrayList<>();

    /**
     * These three counters have no access modifier, so classes in the same package can read and
     * write them directly, bypassing the setters.
     */
    long total_survey_sent = 0;
    /**
     * Declared as Object, so the default 0 is boxed to an Integer rather than a Long; callers must
     * cast whatever the getter returns.
     */
    Object active_users_who_received_survey = 0;
    long filled_survey =0;

    public SurveyQuestion getSurveyQuestion() {
        return surveyQuestion;
    }

    public void setSurveyQuestion(SurveyQuestion surveyQuestion) {
        this.surveyQuestion = surveyQuestion;
    }

    public LinkedHashSet<LabelAndCountAndAverage> getLabelAndCountAndAverages() {
        return labelAndCountAndAverages;
    }

    public void setLabelAndCountAndAverages(LinkedHashSet<LabelAndCountAndAverage> labelAndCountAndAverages) {
        this.labelAndCountAndAverages = labelAndCountAndAverages;
    }

    public List<Object[]> getUsers_who_received_survey() {
        return users_who_received_survey;
    }

    public void setUsers_who_received_survey(List<Object[]> users_who_received_survey) {
        this.users_who_received_survey = users_who_received_survey;
    }

    public long getTotal_survey_sent() {
        return total_survey_sent;
    }

    public void setTotal_survey_sent(long total_survey_sent) {
        this.total_survey_sent = total_survey_sent;
    }

    public Object getActive_users_who_received_survey() {
        return active_users_who_received_survey;
    }

    public void setActive_users_who_received_survey(Object active_users_who_received_survey) {
        this.active_users_who_received_survey = active_users_who_received_survey;
    }

    public long getFilled_survey() {
        return filled_survey;
    }

    public void setFilled_survey(long filled_survey) {
        this.filled_survey = filled_survey;
    }
}
