/*
 * Bundles a Question entity, its CorrectAnswer and its options so one question can be handed
 * around as a unit.
 */
package com.fenvidor.focus.server.test.wrapper;

import com.fenvidor.focus.server.correctanswer.entity.CorrectAnswer;
import com.fenvidor.focus.server.multiplechoiceoption.entity.MultipleChoiceOption;
import com.fenvidor.focus.server.question.entity.Question;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A test question with its correct answer and, for multiple choice, its options (empty otherwise).
 */
@Data
public class QuestionDataWrapper {

	private Question question;
	private CorrectAnswer correctAnswer;
	/**
	 * Starts as an empty list, so callers can add options or iterate over them without a null
	 * check, unless the list is later set to null.
	 */
	private List<MultipleChoiceOption> options = new ArrayList<>();
}
