/*
 * JPA entity for a question type: a database-generated id plus text and text_es label fields, each
 * exposed through getters and setters.
 */
package com.fenvidor.focus.server.socioemotionaltestquestiontype.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class SocioEmotionalTestQuestionType {
	/**
	 * IDENTITY generation leaves the id to the database's auto-increment column, so a new, unsaved
	 * instance holds 0 until it is persisted.
	 */
	@Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	public long socio_emotional_test_question_type_id;

	public long getSocio_emotional_test_question_type_id() {
		return socio_emotional_test_question_type_id;
	}

	public void setSocio_emotional_test_question_type_id(long socio_emotional_test_question_type_id) {
		this.socio_emotional_test_question_type_id = socio_emotional_test_question_type_id;
	}
	
	/**
	 * Both labels are unannotated, so default mapping persists them as plain columns, and either
	 * may be null.
	 */
	public String text;
	public String text_es;

		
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
}
