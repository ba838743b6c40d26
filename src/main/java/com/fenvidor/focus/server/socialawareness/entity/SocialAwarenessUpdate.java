/*
 * JPA entity for one social-awareness text update recorded for a student, linked to a standard and
 * a data set, holding English and Spanish text, a score and a creation time. Each column is
 * reached through a plain getter and setter pair.
 */
package com.fenvidor.focus.server.socialawareness.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class SocialAwarenessUpdate {

	/**
	 * The database assigns the key on insert through an identity column, so the primitive field
	 * reads 0 until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long social_awareness_update_id;
	private long student_id;
	private long standard_id;
	private long data_set_id;
	/**
	 * The length only shapes the column when the schema is generated from this mapping; it does
	 * not truncate or check values in Java.
	 */
	@Column(length = 65555)
	private String text;
	@Column(length = 65555)
	private String text_es;
	/**
	 * The score is still stored and loaded, but it is left out whenever this entity is serialized
	 * to JSON.
	 */
	@JsonIgnore
	private double score;
	/**
	 * Hibernate fills this on insert, so callers need not set it. The column rejects null.
	 */
	@Column(name = "created_at", nullable = false)
	@CreationTimestamp
	public Date createdAt;

	public long getSocial_awareness_update_id() {
		return social_awareness_update_id;
	}

	public void setSocial_awareness_update_id(long social_awareness_update_id) {
		this.social_awareness_update_id = social_awareness_update_id;
	}

	public long getStudent_id() {
		return student_id;
	}

	public void setStudent_id(long student_id) {
		this.student_id = student_id;
	}

	public long getStandard_id() {
		return standard_id;
	}

	public void setStandard_id(long standard_id) {
		this.standard_id = standard_id;
	}

	public long getData_set_id() {
		return data_set_id;
	}

	public void setData_set_id(long data_set_id) {
		this.data_set_id = data_set_id;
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

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

}
