/*
 * JPA entity for one ask-for-help row, linking a student id, a mood update id and an SOS request
 * id. The database assigns the primary key, and Hibernate fills in the timestamps. Plain getters
 * and setters expose every field.
 */
package com.fenvidor.focus.server.askforhelp.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@JsonIgnoreProperties(value = { "hibernateLazyInitializer", "handler" })
public class AskForHelp {
	// The database identity column supplies this value on insert, so a new object reads 0 until it
	// is saved.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long ask_for_help_id;
	private long student_id;
	// The column is declared unique, so two rows cannot share a mood update id. Because the field
	// is a primitive, an unset value is stored as 0.
	@Column(unique = true)
	private long mood_update_id;
	private long sos_request_id;
	// Hibernate sets this on the first insert, and the column rejects null.
	@Column(name = "created_at", nullable = false)
	@CreationTimestamp
    public Date createdAt;

    // Hibernate refreshes this value on each update.
    @Column(name = "updated_at")
	@UpdateTimestamp
    public Date updatedAt;

	public long getAsk_for_help_id() {
		return ask_for_help_id;
	}

	public void setAsk_for_help_id(long ask_for_help_id) {
		this.ask_for_help_id = ask_for_help_id;
	}

	public long getStudent_id() {
		return student_id;
	}

	public void setStudent_id(long student_id) {
		this.student_id = student_id;
	}

	public long getMood_update_id() {
		return mood_update_id;
	}

	public void setMood_update_id(long mood_update_id) {
		this.mood_update_id = mood_update_id;
	}

	public long getSos_request_id() {
		return sos_request_id;
	}

	public void setSos_request_id(long sos_request_id) {
		this.sos_request_id = sos_request_id;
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
