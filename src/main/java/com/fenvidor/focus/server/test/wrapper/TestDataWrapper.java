/*
 * Groups a Test entity, a lesson id and a list of per-question wrappers, so a test and its
 * questions travel together as one object.
 */
package com.fenvidor.focus.server.test.wrapper;

import com.fenvidor.focus.server.test.entity.Test;

import java.util.ArrayList;
import java.util.List;

public class TestDataWrapper {
	
	private Test test;
	private Long lesson_id;
	/**
	 * QuestionDataWrapper has no import, so it comes from this same wrapper package; the list
	 * starts empty, not null.
	 */
	public List<QuestionDataWrapper> questions = new ArrayList<QuestionDataWrapper>();
	
	public Test getTest() {
		return test;
	}
	
	public void setTest(Test test) {
		this.test = test;
	}
	
	public List<QuestionDataWrapper> getQuestions() {
		return questions;
	}
	
	public void setQuestions(List<QuestionDataWrapper> questions) {
		this.questions = questions;
	}

	public Long getLesson_id() {
		return lesson_id;
	}

	public void setLesson_id(Long lesson_id) {
		this.lesson_id = lesson_id;
	}
}
