/*
 * Lists five graph types, one for each skill area named by the constants.
 */
package com.fenvidor.focus.server.data.model;

public enum DataGraphType {
    SELF_AWARENESS,
    RESPONSIBLE_DECISION_MAKING_SKILLS,
    SELF_MANAGEMENT,
    SOCIAL_AWARENESS,
    RELATIONSHIP_SKILLS
}
