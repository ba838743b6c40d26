/*
 * Request body naming one student and the instructors to share that student with.
 */
package com.fenvidor.focus.server.sharedyouth.request;

import java.util.ArrayList;
import java.util.List;

public class ShareStudentWithInstructorsRequest {
	private Long student_id;
	/**
	 * Starts empty, so an omitted field reads as no instructors rather than null, unless null is
	 * set explicitly.
	 */
	private List<Long> instructor_ids = new ArrayList<>();
	
	public ShareStudentWithInstructorsRequest() {
		super();
	}
	
	public Long getStudent_id() {
		return student_id;
	}
	
	public void setStudent_id(Long student_id) {
		this.student_id = student_id;
	}
	
	public List<Long> getInstructor_ids() {
		return instructor_ids;
	}
	
	public void setInstructor_ids(List<Long> instructor_ids) {
		this.instructor_ids = instructor_ids;
	}
}
