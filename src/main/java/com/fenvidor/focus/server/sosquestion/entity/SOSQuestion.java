/*
 * JPA entity for one question row: a database-generated id, question text in question and
 * question_es, an image, an active flag and a choice type, plus creation and update times that
 * Hibernate fills in itself.
 */
package com.fenvidor.focus.server.sosquestion.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.sosquestion.model.ChoiceType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@JsonIgnoreProperties(value = { "hibernateLazyInitializer", "handler" })
public class SOSQuestion {
	// IDENTITY lets the database assign the id on insert, so a new, unsaved entity holds 0 here.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long sos_question_id;
	private String image;
	private String question;
	private String question_es;
	private boolean active;
	// STRING stores the constant's name, so stored values must match ChoiceType names exactly, and
	// the column definition allows only SINGLE and MULTIPLE.
	@Enumerated(EnumType.STRING)
	@Column(name = "choice_type", columnDefinition = "enum('SINGLE','MULTIPLE')")
	private ChoiceType choice_type;

	// Hibernate sets this on insert, which is what satisfies nullable = false without a caller
	// supplying it.
	@Column(name = "created_at", nullable = false)
	@CreationTimestamp
	public Date createdAt;

	// Hibernate refreshes this whenever the entity is updated.
	@Column(name = "updated_at")
	@UpdateTimestamp
	public Date updatedAt;

	public long getSos_question_id() {
		return sos_question_id;
	}

	public void setSos_question_id(long sos_question_id) {
		this.sos_question_id = sos_question_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestion_es() {
		return question_es;
	}

	public void setQuestion_es(String question_es) {
		this.question_es = question_es;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public ChoiceType getChoice_type() {
		return choice_type;
	}

	public void setChoice_type(ChoiceType choice_type) {
		this.choice_type = choice_type;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

}
