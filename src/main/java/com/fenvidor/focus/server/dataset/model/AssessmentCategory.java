/*
 * The four assessment categories, parsed from stored text by exact name.
 */
package com.fenvidor.focus.server.dataset.model;

public enum AssessmentCategory {

	RESPONSIBLE_DECISION_MAKING,
	SELF_MANAGEMENT,
	SOCIAL_AWARENESS,
	RELATIONSHIP_SKILLS
}
