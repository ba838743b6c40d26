/*
 * JPA entity mapping a sub-mood row: a database-generated id, two text columns and creation and
 * update timestamps that Hibernate fills in. The accessors are plain field reads and writes, so
 * callers may overwrite any value, including the id and timestamps.
 */
package com.fenvidor.focus.server.submood.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * The ignored properties are Hibernate proxy internals, so Jackson can serialize a lazily loaded
 * proxy of this entity without failing on them.
 */
@Entity
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class SubMood {
    // The database assigns the id on insert, so a new entity reads 0 until it is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private long sub_mood_id; 
	private String sub_mood;
	private String sub_mood_es;
	// Hibernate sets this once when the row is inserted; the column rejects null.
	@Column(name = "created_at", nullable = false)
	@CreationTimestamp
	public Date createdAt;
	// Hibernate refreshes this each time an update of the entity is flushed.
	@Column(name = "updated_at")
	@UpdateTimestamp
	public Date updatedAt;
	
	public long getSub_mood_id() {
		return sub_mood_id;
	}
	public void setSub_mood_id(long sub_mood_id) {
		this.sub_mood_id = sub_mood_id;
	}
	public String getSub_mood() {
		return sub_mood;
	}
	public void setSub_mood(String sub_mood) {
		this.sub_mood = sub_mood;
	}
	public String getSub_mood_es() {
		return sub_mood_es;
	}
	public void setSub_mood_es(String sub_mood_es) {
		this.sub_mood_es = sub_mood_es;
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
