/*
 * Holds socio-emotional test questions and their options as two independent flat lists, and
 * nothing in this class links an option to its question.
 */
package com.fenvidor.focus.server.test.wrapper;

import com.fenvidor.focus.server.socioemotionaltestquestion.entity.SocioEmotionalTestQuestion;
import com.fenvidor.focus.server.socioemotionaltestquestionoption.entity.SocioEmotionalTestQuestionOption;

import java.util.ArrayList;
import java.util.List;

public class SocioEmotionalTestDataWrapper {
	
	/**
	 * Both lists start empty rather than null, so a wrapper with nothing set iterates as empty;
	 * the fields are public, so they can also be replaced without the setters.
	 */
	public List<SocioEmotionalTestQuestion> questions = new ArrayList<>();
	public List<SocioEmotionalTestQuestionOption> options = new ArrayList<>();
	
	public List<SocioEmotionalTestQuestion> getQuestions() {
		return questions;
	}
	
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to it show through
	 * here; passing null replaces the empty default.
	 */
	public void setQuestions(List<SocioEmotionalTestQuestion> questions) {
		this.questions = questions;
	}
	
	public List<SocioEmotionalTestQuestionOption> getOptions() {
		return options;
	}
	
	public void setOptions(List<SocioEmotionalTestQuestionOption> options) {
		this.options = options;
	}
}
