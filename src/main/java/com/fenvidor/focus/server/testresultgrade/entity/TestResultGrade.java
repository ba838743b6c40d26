/*
 * Stores a grade for a test result, referring to the TestResult only by its numeric id.
 */
package com.fenvidor.focus.server.testresultgrade.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class TestResultGrade {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long test_result_grade_id;
	/**
	 * A plain copy of TestResult's key with no JPA relation, so removing a TestResult does not
	 * cascade to its grade through JPA.
	 */
	private long test_result_id;
	/**
	 * A float, so grades can be fractional; no range is enforced here.
	 */
	private float grade;
	
	public long getTest_result_grade_id() {
		return test_result_grade_id;
	}
	
	public void setTest_result_grade_id(long test_result_grade_id) {
		this.test_result_grade_id = test_result_grade_id;
	}
	
	public long getTest_result_id() {
		return test_result_id;
	}
	
	public void setTest_result_id(long test_result_id) {
		this.test_result_id = test_result_id;
	}
	
	public float getGrade() {
		return grade;
	}
	
	public void setGrade(float grade) {
		this.grade = grade;
	}
}
