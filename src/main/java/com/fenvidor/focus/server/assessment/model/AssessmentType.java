/*
 * Names the five areas that Assessment_ gives an ID and score pair each.
 */
package com.fenvidor.focus.server.assessment.model;

public enum AssessmentType {
    SELF_AWARENESS,
    RESPONSIBLE_DECISION_MAKING,
    SELF_MANAGEMENT,
    SOCIAL_AWARENESS,
    RELATIONSHIP_SKILLS
}
