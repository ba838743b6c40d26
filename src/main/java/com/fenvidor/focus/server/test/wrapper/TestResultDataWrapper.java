/*
 * Submission payload. The ids are boxed Longs that may be null, while answers starts as an empty
 * list rather than null.
 */
package com.fenvidor.focus.server.test.wrapper;

import com.fenvidor.focus.server.answer.entity.Answer;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A student's submitted answers to the test of a lesson.
 */
@Data
public class TestResultDataWrapper {

	private Long student_id;
	private Long test_id;
	private Long lesson_id;
	private List<Answer> answers = new ArrayList<>();
}
