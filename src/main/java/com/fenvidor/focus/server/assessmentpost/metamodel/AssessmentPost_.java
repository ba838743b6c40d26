/*
 * Table and column names for the assessment_post link table, as string constants.
 */
package com.fenvidor.focus.server.assessmentpost.metamodel;

public class AssessmentPost_ {

    public static final String ASSESSMENT_POST = "assessment_post";

    public static final String ASSESSMENT_ID = "assessment_id";
    public static final String POST_ID = "post_id";
}
