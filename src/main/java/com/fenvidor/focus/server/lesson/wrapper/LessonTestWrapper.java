/*
 * Mutable holder that pairs a Lesson with a Test and a flag saying whether a test applies. setTest
 * never changes hasTest, so whoever fills the wrapper must keep the flag and the test in step.
 */
package com.fenvidor.focus.server.lesson.wrapper;

import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.test.entity.Test;

public class LessonTestWrapper {
	Lesson lesson;
	Test test;
	/**
	 * Starts as false rather than null, so getHasTest returns false until a setter changes it.
	 */
	Boolean hasTest = false;

	
	/**
	 * @return the lesson
	 */
	public Lesson getLesson() {
		return lesson;
	}
	/**
	 * @param lesson the lesson to set
	 */
	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}
	/**
	 * @return the test
	 */
	public Test getTest() {
		return test;
	}
	/**
	 * @param test the test to set
	 */
	public void setTest(Test test) {
		this.test = test;
	}
	/**
	 * @return the hasTest
	 */
	public Boolean getHasTest() {
		return hasTest;
	}
	/**
	 * @param hasTest the hasTest to set
	 */
	public void setHasTest(Boolean hasTest) {
		this.hasTest = hasTest;
	}
}
