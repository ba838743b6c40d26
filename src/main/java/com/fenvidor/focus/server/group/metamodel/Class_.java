/*
 * Static JPA metamodel for the Class entity: the provider fills the volatile attribute handles for
 * type-checked criteria queries, and the constants give the same attribute names as plain strings.
 */
package com.fenvidor.focus.server.group.metamodel;

import com.fenvidor.focus.server.group.entity.Class;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.student.entity.Student;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Class.class)
public abstract class Class_ {

	public static volatile SingularAttribute<Class, Long> class_id;
	public static volatile SingularAttribute<Class, String> class_name;
	public static volatile SingularAttribute<Class, Instructor> instructor;
	public static volatile SingularAttribute<Class, Student> students;

	/**
	 * String forms of the attribute names above, for APIs that take an attribute name as text
	 * rather than a metamodel handle.
	 */
	public static final String CLASS_ID = "class_id";
	public static final String CLASS_NAME = "class_name";
	public static final String INSTRUCTOR = "instructor";
	public static final String STUDENTS = "students";

}
