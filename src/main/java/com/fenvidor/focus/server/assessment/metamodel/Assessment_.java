/*
 * Holds the snake_case name strings for an assessment record, so callers can use a constant
 * instead of repeating each literal. Apart from the assessment, student and standard IDs and the
 * two timestamps, the names come in ID and score pairs. There is one pair for each of the five
 * areas listed in AssessmentType.
 */
package com.fenvidor.focus.server.assessment.metamodel;

public class Assessment_ {

    public static final String ASSESSMENT_ID = "assessment_id";
    public static final String STUDENT_ID = "student_id";
    public static final String STANDARD_ID = "standard_id";
    public static final String SELF_AWARENESS_ID = "self_awareness_id";
    public static final String SELF_AWARENESS_SCORE = "self_awareness_score";
    public static final String RESPONSIBLE_DECISION_MAKING_ID = "responsible_decision_making_id";
    public static final String RESPONSIBLE_DECISION_MAKING_SCORE = "responsible_decision_making_score";
    public static final String SELF_MANAGEMENT_ID = "self_management_id";
    public static final String SELF_MANAGEMENT_SCORE = "self_management_score";
    public static final String SOCIAL_AWARENESS_ID = "social_awareness_id";
    public static final String SOCIAL_AWARENESS_SCORE = "social_awareness_score";
    public static final String RELATIONSHIP_SKILLS_ID = "relationship_skills_id";
    public static final String RELATIONSHIP_SKILLS_SCORE = "relationship_skills_score";
    public static final String CREATED_AT = "created_at";
    public static final String UPDATED_AT = "updated_at";
}
