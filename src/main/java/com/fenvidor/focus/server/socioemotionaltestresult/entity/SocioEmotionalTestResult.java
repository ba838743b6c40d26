/*
 * JPA entity recording one student's socio-emotional test result: a generated id, the student id
 * and last completed lesson id, a score and a creation time. Hibernate fills createdAt when the
 * row is first inserted, and toString prints all five fields.
 */
package com.fenvidor.focus.server.socioemotionaltestresult.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity 
public class SocioEmotionalTestResult {
	/**
	 * The database assigns the id on insert, so an unsaved instance holds 0.
	 */
	@Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)        
	public long socio_emotional_test_result_id;

	public long getSocio_emotional_test_result_id() {
		return socio_emotional_test_result_id;
	}

	public void setSocio_emotional_test_result_id(long socio_emotional_test_result_id) {
		this.socio_emotional_test_result_id = socio_emotional_test_result_id;
	}

	public long student_id;
	public long getStudent_id() {
		return student_id;
	}

	public void setStudent_id(long student_id) {
		this.student_id = student_id;
	}
	
	public long last_completed_lesson_id;
	/**
	 * score starts at 0, so a result saved without a call to setScore stores zero rather than
	 * null.
	 */
	public int score = 0;

	/**
	 * Hibernate sets this to the current time when the row is inserted.
	 */
	@CreationTimestamp
    public Date createdAt;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
	
	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public long getLast_completed_lesson_id() {
		return last_completed_lesson_id;
	}

	public void setLast_completed_lesson_id(long last_completed_lesson_id) {
		this.last_completed_lesson_id = last_completed_lesson_id;
	}
	

	@Override
	public String toString() {
		return "SocioEmotionalTestResult [socio_emotional_test_result_id=" + socio_emotional_test_result_id
				+ ", student_id=" + student_id + ", last_completed_lesson_id=" + last_completed_lesson_id + ", score="
				+ score + ", createdAt=" + createdAt + "]";
	}	
}
