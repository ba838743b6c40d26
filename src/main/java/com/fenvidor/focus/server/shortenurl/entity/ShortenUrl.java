/*
 * JPA entity for one stored short link: it pairs the original URL with its short_link and a
 * student_profile_otp_id, and the controller reads the first two when building responses.
 * Hibernate fills the two timestamp fields itself on insert and update.
 */
package com.fenvidor.focus.server.shortenurl.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class ShortenUrl {
	
	// IDENTITY means the database assigns the key on insert; as a primitive long it reads 0 until
	// the row is persisted.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long shorten_url_id;
	
	// @Lob maps the URL to a large-object column, so long URLs are not bound by the default string
	// column length.
	@Lob
	private String original_url;
	
	private String short_link;

	// Primitive long, so an unset value is stored as 0 rather than null.
	private long student_profile_otp_id;
	
	// @CreationTimestamp sets this when the row is first inserted, which is what satisfies
	// nullable = false without a caller setting it.
	@Column(name = "created_at", nullable = false)
	@CreationTimestamp
	public Date createdAt;

	@Column(name = "updated_at")
	@UpdateTimestamp
	public Date updatedAt;

	public long getShorten_url_id() {
		return shorten_url_id;
	}

	public void setShorten_url_id(long shorten_url_id) {
		this.shorten_url_id = shorten_url_id;
	}

	public String getOriginal_url() {
		return original_url;
	}

	public void setOriginal_url(String original_url) {
		this.original_url = original_url;
	}

	public String getShort_link() {
		return short_link;
	}

	public void setShort_link(String short_link) {
		this.short_link = short_link;
	}

	public long getStudent_profile_otp_id() {
		return student_profile_otp_id;
	}

	public void setStudent_profile_otp_id(long student_profile_otp_id) {
		this.student_profile_otp_id = student_profile_otp_id;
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

	@Override
	public String toString() {
		// Prints the full original URL, so logging this object exposes the complete target
		// address.
		return "ShortenUrl [shorten_url_id=" + shorten_url_id + ", original_url=" + original_url + ", short_link="
				+ short_link + ", student_profile_otp_id=" + student_profile_otp_id + ", createdAt=" + createdAt
				+ ", updatedAt=" + updatedAt + "]";
	}
	
}
