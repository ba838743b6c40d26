/*
 * Records, as a JPA entity, that one email address has opted out of one unsubscribe type. The
 * database assigns the id through an identity column, and Hibernate fills createdAt on insert.
 * UnsubscribeServiceImpl finds rows by email and type and creates one when none exists. Jackson
 * skips Hibernate's proxy properties, so lazily loaded instances serialize without errors.
 */
package com.fenvidor.focus.server.unsubscribe.enity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class Unsubscribe
{
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long unsubscribe_id;
	private String email_address;
	private int unsubscribe_type;

	// Hibernate sets this on insert, and the column rejects nulls.
	@Column(name = "created_at", nullable = false)
	@CreationTimestamp
	public Date createdAt;


	public long getUnsubscribe_id()
	{
		return unsubscribe_id;
	}

	public void setUnsubscribe_id( long unsubscribe_id )
	{
		this.unsubscribe_id = unsubscribe_id;
	}

	public String getEmail_address()
	{
		return email_address;
	}

	public void setEmail_address( String email_address )
	{
		this.email_address = email_address;
	}

	public int getUnsubscribe_type()
	{
		return unsubscribe_type;
	}

	public void setUnsubscribe_type( int unsubscribe_type )
	{
		this.unsubscribe_type = unsubscribe_type;
	}

	public Date getCreatedAt()
	{
		return createdAt;
	}

	public void setCreatedAt( Date createdAt )
	{
		this.createdAt = createdAt;
	}

	@Override
	public String toString()
	{
		return "Unsubscribe{" +
				"unsubscribe_id=" + unsubscribe_id +
				", email_address='" + email_address + '\'' +
				", unsubscribe_type=" + unsubscribe_type +
				", createdAt=" + createdAt +
				'}';
	}
}
