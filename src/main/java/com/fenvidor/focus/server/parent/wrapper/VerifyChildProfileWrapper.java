package com.fenvidor.focus.server.parent.wrapper;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.student.entity.Student;

/**
 * Result of verifyChildProfileWithOtpAndToken. The fields are public and also have accessors, and
 * the property name keeps the underscore as school_name.
 */
public class VerifyChildProfileWrapper {
	
	public Student student;
	public String school_name;
	public Message message;
	
	/**
	 * @return the student
	 */
	public Student getStudent() {
		return student;
	}
	/**
	 * @param student the student to set
	 */
	public void setStudent(Student student) {
		this.student = student;
	}
	/**
	 * @return the school_name
	 */
	public String getSchool_name() {
		return school_name;
	}
	/**
	 * @param school_name the school_name to set
	 */
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	/**
	 * @return the message
	 */
	public Message getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(Message message) {
		this.message = message;
	}
}
