/*
 * Request holder with one boxed instructor id, which stays null until it is set.
 */
package com.fenvidor.focus.server.home.request;

public class GetAllDailyAppreciationForInstructorRequest {
	private Long instructor_id;

	public Long getInstructor_id() {
		return instructor_id;
	}

	public void setInstructor_id(Long instructor_id) {
		this.instructor_id = instructor_id;
	}
	
}
