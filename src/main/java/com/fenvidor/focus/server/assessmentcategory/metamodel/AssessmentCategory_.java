/*
 * Keeps the assessment-category table name and its two column names as shared string constants.
 */
package com.fenvidor.focus.server.assessmentcategory.metamodel;

public class AssessmentCategory_ {
    public static final String ASSESSMENT_CATEGORY = "assessment_category";
    public static final String ASSESSMENT_ID= "assessment_id";
    public static final String CATEGORY_ID = "category_id";

}
