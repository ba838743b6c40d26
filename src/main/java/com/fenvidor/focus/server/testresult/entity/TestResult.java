/*
 * Persists one row per test attempt, linking a test id and a student id through plain numeric
 * columns rather than JPA relations, with a creation time stamped on insert.
 */
package com.fenvidor.focus.server.testresult.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class TestResult {
	
	/**
	 * IDENTITY lets the database assign the id on insert, so the primitive field reads 0 until the
	 * entity has been saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long test_result_id;
	private long test_id;
	private long student_id;
	
	/**
	 * Hibernate fills this when the entity is first persisted;
	 * TestResultRepository.findMostRecentByStudent sorts on its created_at column to pick the
	 * latest attempt.
	 */
	@CreationTimestamp
	public Date createdAt;

	public long getTest_id() {
		return test_id;
	}

	public void setTest_id(long test_id) {
		this.test_id = test_id;
	}

	public long getTest_result_id() {
		return test_result_id;
	}

	public void setTest_result_id(long test_result_id) {
		this.test_result_id = test_result_id;
	}
	
	public long getStudent_id() {
		return student_id;
	}

	public void setStudent_id(long student_id) {
		this.student_id = student_id;
	}
	
	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
}
