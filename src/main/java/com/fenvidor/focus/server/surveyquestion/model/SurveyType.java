/*
 * Enumerates the four survey types, LARGE_ORGANIZATION through YOUTH.
 */
package com.fenvidor.focus.server.surveyquestion.model;

public enum SurveyType {
    LARGE_ORGANIZATION,
    ORGANIZATION,
    INSTRUCTOR,
    YOUTH
}
