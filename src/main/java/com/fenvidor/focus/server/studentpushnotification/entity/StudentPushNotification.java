/*
 * JPA entity storing one push notification sent to a student, with English and _es title and
 * message text. The database assigns the id. Hibernate stamps createdAt when the row is first
 * saved. New rows start as the NOTIFICATION type and unviewed.
 */
package com.fenvidor.focus.server.studentpushnotification.entity;

import com.fenvidor.focus.server.notification.model.NotificationType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class StudentPushNotification {

	/**
	 * The database identity column generates the id on insert; being a primitive long, an unsaved
	 * instance reads 0 rather than null.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long student_push_notification_id;
	
	private long student_id;

	/**
	 * Lombok generates account_id's getter and setter; every other field uses the handwritten
	 * accessors below.
	 */
	@Getter
	@Setter
	private long account_id;
	
	private long push_notification_id;
	
	/**
	 * Stored by constant name, not ordinal. A NotificationType constant left out of the enum list
	 * is not a permitted column value.
	 */
	@Enumerated(EnumType.STRING)
    @Column(name = "notification_type", columnDefinition = "enum('NOTIFICATION','SOCIO_EMOTIONAL_TEST','WOW_REACTION','BADGE_RECEIVED','STREAK_RECEIVED','WOW_POST','WOW_POST_UNACCEPTABLE_CONTENT','WOW_DELETION') default 'NOTIFICATION'")
	private NotificationType notification_type = NotificationType.NOTIFICATION;
	
	/**
	 * TEXT columns allow longer text than the default string column that format_text uses.
	 */
	@Column(columnDefinition = "TEXT")
	private String title;
	@Column(columnDefinition = "TEXT")
	private String title_es;

	@Column(columnDefinition = "TEXT")
	private String message;
	@Column(columnDefinition = "TEXT")
	private String message_es;
	
	private String format_text;
	
	/**
	 * Set by Hibernate on first persist; the field is also public, so callers can write it without
	 * the setter.
	 */
	@CreationTimestamp
    public Date createdAt;
	
	/**
	 * New notifications start unread until setViewed(true) is called.
	 */
	private boolean viewed = false;

	public long getStudent_push_notification_id() {
		return student_push_notification_id;
	}

	public void setStudent_push_notification_id(long student_push_notification_id) {
		this.student_push_notification_id = student_push_notification_id;
	}

	public long getStudent_id() {
		return student_id;
	}

	public void setStudent_id(long student_id) {
		this.student_id = student_id;
	}

	public long getPush_notification_id() {
		return push_notification_id;
	}

	public void setPush_notification_id(long push_notification_id) {
		this.push_notification_id = push_notification_id;
	}

	public NotificationType getNotification_type() {
		return notification_type;
	}

	public void setNotification_type(NotificationType notification_type) {
		this.notification_type = notification_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_es() {
		return title_es;
	}

	public void setTitle_es(String title_es) {
		this.title_es = title_es;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage_es() {
		return message_es;
	}

	public void setMessage_es(String message_es) {
		this.message_es = message_es;
	}

	public String getFormat_text() {
		return format_text;
	}

	public void setFormat_text(String format_text) {
		this.format_text = format_text;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public boolean isViewed() {
		return viewed;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}
}
