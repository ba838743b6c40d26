/*
 * Plain data holder for one social-awareness update: the ids of the update, the student and the
 * data set, plus text in two languages, an image, a colour and a creation time. It has no logic;
 * every value is read and written through getters and setters. Nothing here validates or defaults
 * the values, so the String fields and the date start out null.
 */
package com.fenvidor.focus.server.socialawareness.wrapper;

import java.util.Date;

public class SocialAwarenessUpdateWrapper {

	private long social_awareness_update_id;
	private long student_id;
	private long data_set_id;
	private String text;
	private String text_es;
	private String image;
	private String color;

	/**
	 * Unlike the other fields, createdAt is public, so callers can read or assign it directly as
	 * well as through getCreatedAt and setCreatedAt.
	 */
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
}
