/*
 * Seven account kinds; reordering them changes each constant's ordinal value.
 */
package com.fenvidor.focus.server.account.model;

public enum AccountType {
	ADMIN,
	INSTRUCTOR,
	STUDENT,
	SCHOOL,
	DISTRICT,
	PARENT,
	CORPORATE

}
