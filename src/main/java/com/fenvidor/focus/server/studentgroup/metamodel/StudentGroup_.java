/*
 * Holds the student and class id column names as string constants.
 */
package com.fenvidor.focus.server.studentgroup.metamodel;

public abstract class StudentGroup_ {
	
	public static final String STUDENT_ID = "student_id";
	public static final String CLASS_ID = "class_id";

}
