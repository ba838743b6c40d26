/*
 * JPA entity for one answer row: it links a test result, the question answered and the option
 * chosen, each held as a raw id.
 */
package com.fenvidor.focus.server.socioemotionaltestanswer.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class SocioEmotionalTestAnswer {

	/**
	 * The database identity column assigns this id on insert, so a new object holds the long
	 * default of 0 until it is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public long socio_emotional_test_answer_id;

	/**
	 * These three ids are plain long columns with no JPA relationship mapping, so loading an
	 * answer never fetches the linked result, question or option, and deletes never cascade to
	 * them.
	 */
	public long socio_emotional_test_result_id;
	public long socio_emotional_test_question_id;
	public long socio_emotional_test_question_option_id;

	public long getSocio_emotional_test_answer_id() {
		return socio_emotional_test_answer_id;
	}

	public void setSocio_emotional_test_answer_id(long socio_emotional_test_answer_id) {
		this.socio_emotional_test_answer_id = socio_emotional_test_answer_id;
	}

	public long getSocio_emotional_test_result_id() {
		return socio_emotional_test_result_id;
	}

	public void setSocio_emotional_test_result_id(long socio_emotional_test_result_id) {
		this.socio_emotional_test_result_id = socio_emotional_test_result_id;
	}

	public long getSocio_emotional_test_question_id() {
		return socio_emotional_test_question_id;
	}

	public void setSocio_emotional_test_question_id(long socio_emotional_test_question_id) {
		this.socio_emotional_test_question_id = socio_emotional_test_question_id;
	}

	public long getSocio_emotional_test_question_option_id() {
		return socio_emotional_test_question_option_id;
	}

	public void setSocio_emotional_test_question_option_id(long socio_emotional_test_question_option_id) {
		this.socio_emotional_test_question_option_id = socio_emotional_test_question_option_id;
	}
}
