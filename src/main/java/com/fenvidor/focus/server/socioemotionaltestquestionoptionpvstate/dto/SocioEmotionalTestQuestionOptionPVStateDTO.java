/*
 * Lombok generates accessors, equals, hashCode, toString, a builder and both constructors for this
 * question, option and PV-state triple.
 */
package com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SocioEmotionalTestQuestionOptionPVStateDTO {

	private long socio_emotional_test_question_id;
	private long socio_emotional_test_question_option_id;
	private String pv_state;
}
