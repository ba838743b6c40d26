/*
 * Static JPA metamodel for AccessCode. The provider assigns the four SingularAttribute fields at
 * startup, so Criteria queries can name id, instructor, student and status type-safely. The string
 * constants hold table column names such as created_date, plus the two association attribute
 * names, for code that builds queries or reads rows by name.
 */
package com.fenvidor.focus.server.accesscode.metamodel;

import com.fenvidor.focus.server.accesscode.entity.AccessCode;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.student.entity.Student;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AccessCode.class)
public abstract class AccessCode_ {

	public static volatile SingularAttribute<AccessCode, Long> access_code_id;
	public static volatile SingularAttribute<AccessCode, Instructor> instructor;
	public static volatile SingularAttribute<AccessCode, Student> student;
	public static volatile SingularAttribute<AccessCode, Status> status;

	public static final String ACCESS_CODE_ID = "access_code_id";
	public static final String ACCESS_CODE = "access_code";
	public static final String CREATED_DATE = "created_date";
	public static final String STATUS = "status";
	public static final String INSTRUCTOR_ID = "instructor_id";
	public static final String STUDENT_ID = "student_id";
	public static final String PARENT_ID = "parent_id";
	public static final String INSTRUCTOR = "instructor";
	public static final String STUDENT = "student";

}
