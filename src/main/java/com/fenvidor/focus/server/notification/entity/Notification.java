/*
 * JPA entity for one stored notification row. It links an instructor, a parent and a student by
 * id, holds English and Spanish title and text pairs, and stores its type as an enum name. The
 * instructor and the parent each have their own viewed flag, and Hibernate fills in the creation
 * time on insert. The message fields are transient, so they exist only on the in-memory object.
 * Every member is a plain getter or setter with no checks.
 */
package com.fenvidor.focus.server.notification.entity;

import com.fenvidor.focus.server.notification.model.NotificationType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class Notification {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long notification_id;

	private long instructor_id;

	private long parent_id;

	private long student_id;

	private String title;

	private String title_es;

	private String text;

	private String text_es;

	@Enumerated(EnumType.STRING)
	@Column(name = "notification_type", columnDefinition = "enum('MOOD_UPDATE','CORPORATE_NOTIFICATION','WOW_POST_BY_STUDENT','BAD_WORD_IN_JOURNAL','SOS_ALERT') default 'MOOD_UPDATE'")
	private NotificationType notification_type = NotificationType.MOOD_UPDATE;

	private String format_text;

	/**
	 * Not persisted, so any value set here is lost when the entity is reloaded.
	 */
	@Transient
	private String message;

	@Transient
	private String message_es;

	/**
	 * Both viewed flags start false and are tracked separately for the instructor and the parent.
	 */
	private boolean viewed_instructor = false;

	private boolean viewed_parent = false;

	/**
	 * Hibernate sets this at insert time; it is public, so code can also write it directly.
	 */
	@CreationTimestamp
	public Date createdAt;

	public long getNotification_id() {
		return notification_id;
	}

	public void setNotification_id(long notification_id) {
		this.notification_id = notification_id;
	}

	public long getInstructor_id() {
		return instructor_id;
	}

	public void setInstructor_id(long instructor_id) {
		this.instructor_id = instructor_id;
	}

	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	public long getStudent_id() {
		return student_id;
	}

	public void setStudent_id(long student_id) {
		this.student_id = student_id;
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

	public NotificationType getNotification_type() {
		return notification_type;
	}

	public void setNotification_type(NotificationType notification_type) {
		this.notification_type = notification_type;
	}

	public String getFormat_text() {
		return format_text;
	}

	public void setFormat_text(String format_text) {
		this.format_text = format_text;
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

	public boolean isViewed_instructor() {
		return viewed_instructor;
	}

	public void setViewed_instructor(boolean viewed_instructor) {
		this.viewed_instructor = viewed_instructor;
	}

	public boolean isViewed_parent() {
		return viewed_parent;
	}

	public void setViewed_parent(boolean viewed_parent) {
		this.viewed_parent = viewed_parent;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

}
