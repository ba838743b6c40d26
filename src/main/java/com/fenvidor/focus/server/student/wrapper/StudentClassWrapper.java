/*
 * Holds a student together with a class and a parent, but only the student reaches JSON output.
 */
package com.fenvidor.focus.server.student.wrapper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.student.entity.Student;

public class StudentClassWrapper {
	Student student;

	/**
	 * Jackson ignores this whole property, including its getter and setter, so it is neither
	 * written to nor read from JSON.
	 */
	@JsonIgnore
	com.fenvidor.focus.server.group.entity.Class parent_class;

	@JsonIgnore
	Parent parent;

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public com.fenvidor.focus.server.group.entity.Class getParent_class() {
		return parent_class;
	}

	public void setParent_class(com.fenvidor.focus.server.group.entity.Class parent_class) {
		this.parent_class = parent_class;
	}

	public Parent getParent() {
		return parent;
	}

	public void setParent(Parent parent) {
		this.parent = parent;
	}

}
