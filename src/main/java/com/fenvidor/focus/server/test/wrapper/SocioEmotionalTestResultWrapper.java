/*
 * Pairs a student id with the socio-emotional answers that student submitted, as one input object.
 */
package com.fenvidor.focus.server.test.wrapper;

import com.fenvidor.focus.server.socioemotionaltestanswer.entity.SocioEmotionalTestAnswer;

import java.util.ArrayList;
import java.util.List;

public class SocioEmotionalTestResultWrapper {

	/**
	 * Boxed Long, so it stays null until set, unlike the primitive ids on the entities.
	 */
	private Long student_id;
	/**
	 * Starts as an empty list, so an unset answer list reads as empty rather than null.
	 */
	public List<SocioEmotionalTestAnswer> answers = new ArrayList<>();
	
	public Long getStudent_id() {
		return student_id;
	}
	
	public void setStudent_id(Long student_id) {
		this.student_id = student_id;
	}
	
	public List<SocioEmotionalTestAnswer> getAnswers() {
		return answers;
	}
	
	public void setAnswers(List<SocioEmotionalTestAnswer> answers) {
		this.answers = answers;
	}
}
