/*
 * JPA entity for a test question: bilingual text, a reversed flag, and the id of its question
 * type, stored as a plain number.
 */
package com.fenvidor.focus.server.socioemotionaltestquestion.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class SocioEmotionalTestQuestion {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public long socio_emotional_test_question_id;

	// relationships
	// many questions <--> one socio_emotional_test_question_type
	public long socio_emotional_test_question_type;

	public String text;

	public String text_es;

	public boolean isReversed;

	public long getSocio_emotional_test_question_id() {
		return socio_emotional_test_question_id;
	}

	public void setSocio_emotional_test_question_id(long socio_emotional_test_question_id) {
		this.socio_emotional_test_question_id = socio_emotional_test_question_id;
	}

	public long getSocio_emotional_test_question_type() {
		return socio_emotional_test_question_type;
	}

	public void setSocio_emotional_test_question_type(long socio_emotional_test_question_type) {
		this.socio_emotional_test_question_type = socio_emotional_test_question_type;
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

	public boolean isReversed() {
		return isReversed;
	}

	public void setReversed(boolean isReversed) {
		this.isReversed = isReversed;
	}
}
