/*
 * Holds one record pairing a student's mood and sub-mood before and after viewing a post, plus
 * that post's type and name. Each text value except the student name has an _es companion field
 * that is stored and read separately. The class is a plain mutable holder: every setter stores its
 * argument as given, with no checks, so any field may be null or blank.
 */
package com.fenvidor.focus.server.dashboard.model;

import com.fenvidor.focus.server.post.model.PostType;

public class MoodInsightPost {
	private String student_name;
	/**
	 * Before and after values are set independently; nothing here requires both to be present or
	 * to differ.
	 */
	private String mood_before;
	private String mood_before_es;
	private String sub_mood_before;
	private String sub_mood_before_es;
	/**
	 * The only field that is not a String; it takes a PostType value rather than text.
	 */
	private PostType post_type;
	private String post_viewed;
	private String post_viewed_es;
	private String mood_after;
	private String mood_after_es;
	private String sub_mood_after;
	private String sub_mood_after_es;

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getMood_before() {
		return mood_before;
	}

	public void setMood_before(String mood_before) {
		this.mood_before = mood_before;
	}

	public PostType getPost_type() {
		return post_type;
	}

	public void setPost_type(PostType post_type) {
		this.post_type = post_type;
	}

	public String getPost_viewed() {
		return post_viewed;
	}

	public void setPost_viewed(String post_viewed) {
		this.post_viewed = post_viewed;
	}

	public String getMood_after() {
		return mood_after;
	}

	public void setMood_after(String mood_after) {
		this.mood_after = mood_after;
	}

	/**
	 * Accessor names keep the underscores, so JavaBeans property names derived from them match the
	 * fields, e.g. getMood_before_es gives mood_before_es.
	 */
	public String getMood_before_es() {
		return mood_before_es;
	}

	public void setMood_before_es(String mood_before_es) {
		this.mood_before_es = mood_before_es;
	}

	public String getPost_viewed_es() {
		return post_viewed_es;
	}

	public void setPost_viewed_es(String post_viewed_es) {
		this.post_viewed_es = post_viewed_es;
	}

	public String getMood_after_es() {
		return mood_after_es;
	}

	public void setMood_after_es(String mood_after_es) {
		this.mood_after_es = mood_after_es;
	}

	public String getSub_mood_before() {
		return sub_mood_before;
	}

	public void setSub_mood_before(String sub_mood_before) {
		this.sub_mood_before = sub_mood_before;
	}

	public String getSub_mood_before_es() {
		return sub_mood_before_es;
	}

	public void setSub_mood_before_es(String sub_mood_before_es) {
		this.sub_mood_before_es = sub_mood_before_es;
	}

	public String getSub_mood_after() {
		return sub_mood_after;
	}

	public void setSub_mood_after(String sub_mood_after) {
		this.sub_mood_after = sub_mood_after;
	}

	public String getSub_mood_after_es() {
		return sub_mood_after_es;
	}

	public void setSub_mood_after_es(String sub_mood_after_es) {
		this.sub_mood_after_es = sub_mood_after_es;
	}

}
