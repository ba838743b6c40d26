/*
 * JPA static metamodel for the SOSOption entity. The persistence provider fills the volatile
 * attribute fields at startup, so they are null before then. The string constants hold the same
 * field names for use in criteria queries or sorting. Only the five data fields are described
 * here.
 */
package com.fenvidor.focus.server.sosoption.metamodel;

import com.fenvidor.focus.server.sosoption.entity.SOSOption;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SOSOption.class)
public abstract class SOSOption_ {

    public static volatile SingularAttribute<SOSOption, Long> sos_option_id;
	public static volatile SingularAttribute<SOSOption, Long> sos_question_id;
	public static volatile SingularAttribute<SOSOption, String> sos_option;
	public static volatile SingularAttribute<SOSOption, String> sos_option_es;
	public static volatile SingularAttribute<SOSOption, Integer> sort_index;
	
	public static final String SOS_OPTION_ID = "sos_option_id";
	public static final String SOS_QUESTION_ID = "sos_question_id";
	public static final String SOS_OPTION = "sos_option";
	public static final String SOS_OPTION_ES = "sos_option_es";
	public static final String SORT_INDEX = "sort_index";
}
