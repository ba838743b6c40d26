/*
 * JPA entity for the quote records that TopPicksRepository reads from top_picks. Hibernate fills
 * the two timestamps itself, and the daily flag stays out of JSON.
 */
package com.fenvidor.focus.server.toppicks.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class TopPicks {

	public TopPicks() {
		super();
	}

	/**
	 * IDENTITY lets the database assign the key on insert, so the id reads 0 until the row is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long top_picks_id;
	private String quote;
	private String quote_es;
	@JsonIgnore
	private Boolean isDailyTopPicks = false;
	@Column(name = "created_at", nullable = false)
	@CreationTimestamp
	public Date createdAt;
	@Column(name = "updated_at")
	@UpdateTimestamp
	public Date updatedAt;

	public long getTop_picks_id() {
		return top_picks_id;
	}

	public void setTop_picks_id(long top_picks_id) {
		this.top_picks_id = top_picks_id;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public String getQuote_es() {
		return quote_es;
	}

	public void setQuote_es(String quote_es) {
		this.quote_es = quote_es;
	}

	public Boolean getIsDailyTopPicks() {
		return isDailyTopPicks;
	}

	public void setIsDailyTopPicks(Boolean isDailyTopPicks) {
		this.isDailyTopPicks = isDailyTopPicks;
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

	public void setUpdateAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

}
