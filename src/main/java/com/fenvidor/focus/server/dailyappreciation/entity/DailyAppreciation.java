/*
 * Maps a daily appreciation, an English text with a Spanish counterpart for one student, to a JPA
 * entity; the repository's native queries read and delete its rows by student id.
 */
package com.fenvidor.focus.server.dailyappreciation.entity;

import java.util.Date;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class DailyAppreciation {

	/**
	 * The database assigns the id on insert; as a primitive long it reads 0 until the entity is
	 * saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long daily_appreciation_update_id;
	private long student_id;
	private String text;
	private String text_es;
	/**
	 * Not persisted, so it holds a value only while one is set on this object in memory.
	 */
	@Transient
	private String appreciation_image;
	/**
	 * Hibernate fills this with the time of insert.
	 */
	@CreationTimestamp
	public Date createdAt;

	public long getDaily_appreciation_update_id() {
		return daily_appreciation_update_id;
	}

	public void setDaily_appreciation_update_id(long daily_appreciation_update_id) {
		this.daily_appreciation_update_id = daily_appreciation_update_id;
	}

	public long getStudent_id() {
		return student_id;
	}

	public void setStudent_id(long student_id) {
		this.student_id = student_id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText_es() {
		return text_es;
	}

	public void setText_es(String text_es) {
		this.text_es = text_es;
	}

	public String getAppreciation_image() {
		return appreciation_image;
	}

	public void setAppreciation_image(String appreciation_image) {
		this.appreciation_image = appreciation_image;
	}


	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
}
