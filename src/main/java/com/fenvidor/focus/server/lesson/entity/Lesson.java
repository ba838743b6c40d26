/*
 * Holds one lesson as a JPA entity: a generated id, the grade and test ids it refers to as plain
 * numbers, its position, guide text, and a video reference with a duration. It also carries a
 * completed flag that is never stored. The annotations sit on fields, so the persistence provider
 * reads the fields directly, and the getters and setters serve callers and JSON serialization.
 */
package com.fenvidor.focus.server.lesson.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

/**
 * Besides mapping the class, the JSON annotation below skips the extra properties a Hibernate lazy
 * proxy carries, so serializing a proxied Lesson does not fail on them.
 */
@Entity
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class Lesson {
	// Assigned by the database on insert, so a new, unsaved Lesson holds 0.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long lesson_id;
	private long grade_id;
	private long test_id;
	private int lesson_index;
	// Not mapped to a column, so each loaded Lesson starts as false, and any value set here is
	// lost once it is saved and reloaded.
	@Transient
	public boolean completed = false;
	private String guide_post_text;
	private String video_url;
	private long  video_duration;

	public long getLesson_id() {
		return lesson_id;
	}

	public void setLesson_id(long lesson_id) {
		this.lesson_id = lesson_id;
	}

	public long getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(long grade_id) {
		this.grade_id = grade_id;
	}

	public int getLesson_index() {
		return lesson_index;
	}

	public void setLesson_index(int lesson_index) {
		this.lesson_index = lesson_index;
	}

	public String getGuide_post_text() {
		return guide_post_text;
	}

	public void setGuide_post_text(String guide_post_text) {
		this.guide_post_text = guide_post_text;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public long getTest_id() {
		return test_id;
	}

	public void setTest_id(long test_id) {
		this.test_id = test_id;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public long getVideo_duration() {
		return video_duration;
	}

	public void setVideo_duration(long video_duration) {
		this.video_duration = video_duration;
	}
}
