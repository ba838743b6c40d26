/*
 * Holds column labels so the JDBC row mapper reads result-set columns by name; CREATED_AT uses the
 * snake_case column name rather than the Java field name createdAt.
 */
package com.fenvidor.focus.server.dailyappreciation.metamodel;

/**
 * @description This class maps all the attribute of the entity
 * 				to run dynamic SQL.
 */
public class DailyAppreciation_ {
	
	/**
	 * DailyAppreciation entity attributes
	 */
	public static final String DAILY_APPRECIATION_UPDATE_ID 	= "daily_appreciation_update_id";
	public static final String STUDENT_ID 						= "student_id";
	public static final String TEXT 							= "text";
	public static final String TEXT_ES 							= "text_es";
	public static final String APPRECIATION_IMAGE 				= "appreciation_image";
	public static final String CREATED_AT 						= "created_at";

}
