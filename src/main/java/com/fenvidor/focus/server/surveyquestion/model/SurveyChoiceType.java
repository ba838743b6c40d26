/*
 * Enumerates the two choice kinds, SINGLE and MULTIPLE.
 */
package com.fenvidor.focus.server.surveyquestion.model;

public enum SurveyChoiceType {
    SINGLE,
    MULTIPLE;
}
