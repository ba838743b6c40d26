/*
 * JPA entity for one answer option: its display text in two languages and two integer scores,
 * weight and reverse_weight.
 */
package com.fenvidor.focus.server.socioemotionaltestquestionoption.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class SocioEmotionalTestQuestionOption {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public long socio_emotional_test_question_option_id;

	/**
	 * Both scores are stored on every option and start at 0 when not set. Nothing in this class
	 * chooses between them.
	 */
	public int weight;
	public int reverse_weight;
	public String text;
	public String text_es;

	public long getSocio_emotional_test_question_option_id() {
		return socio_emotional_test_question_option_id;
	}

	public void setSocio_emotional_test_question_option_id(long socio_emotional_test_question_option_id) {
		this.socio_emotional_test_question_option_id = socio_emotional_test_question_option_id;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getReverse_weight() {
		return reverse_weight;
	}

	public void setReverse_weight(int reverse_weight) {
		this.reverse_weight = reverse_weight;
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
}
