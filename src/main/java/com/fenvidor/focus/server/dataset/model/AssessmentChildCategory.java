/*
 * Optional child category; an empty or null column maps to none.
 */
package com.fenvidor.focus.server.dataset.model;

public enum AssessmentChildCategory {

	COMMUNICATION,
	WORKING_TOGETHER,
	ASK_FOR_HELP,
	PEER_PRESSURE
}
