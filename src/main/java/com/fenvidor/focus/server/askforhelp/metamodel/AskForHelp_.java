/*
 * Static JPA metamodel for the ask-for-help entity. It gives typed attribute handles and matching
 * string names for building criteria queries without hard-coded field access.
 */
package com.fenvidor.focus.server.askforhelp.metamodel;

import com.fenvidor.focus.server.askforhelp.entity.AskForHelp;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(AskForHelp.class)
public abstract class AskForHelp_ {

	/**
	 * The JPA provider assigns these static handles at startup, so they read null before the
	 * persistence unit is initialised.
	 */
	public static volatile SingularAttribute<AskForHelp, Long> ask_for_help_id;
	public static volatile SingularAttribute<AskForHelp, Long> student_id;
	public static volatile SingularAttribute<AskForHelp, Long> mood_update_id;
	public static volatile SingularAttribute<AskForHelp, Long> sos_request_id;
	public static volatile SingularAttribute<AskForHelp, Date> createdAt;
	public static volatile SingularAttribute<AskForHelp, Date> created_at;

	/**
	 * These plain string names match the attribute names and can be used where an API takes a name
	 * instead of a handle.
	 */
	public static final String ASK_FOR_HELP_ID = "ask_for_help_id";
	public static final String STUDENT_ID = "student_id";
	public static final String MOOD_UPDATE_ID = "mood_update_id";
	public static final String SOS_REQUEST_ID = "sos_request_id";
	public static final String CREATEDAT = "createdAt";
	public static final String CREATED_AT = "created_at";

}
