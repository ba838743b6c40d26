/*
 * Output row for one colleague instructor, carrying first and last name, id and a shared flag. The
 * fields are public and also have accessors, so they can be read either way.
 */
package com.fenvidor.focus.server.sharedyouth.wrapper;

public class GetColleagueInstructorWrapper {
	public String first_name;
	public String last_name;
	public long instructor_id;
	/**
	 * Taken as given from the constructor or setter; nothing in this class derives it.
	 */
	public boolean shared;
	
	public GetColleagueInstructorWrapper(String first_name, String last_name, long instructor_id, boolean shared) {
		super();
		this.first_name = first_name;
		this.last_name = last_name;
		this.instructor_id = instructor_id;
		this.shared = shared;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public long getInstructor_id() {
		return instructor_id;
	}

	public void setInstructor_id(long instructor_id) {
		this.instructor_id = instructor_id;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}
}
