/*
 * Transfer object carrying the question entity's fields minus its timestamps, with Lombok
 * supplying the constructors, builder, accessors, equality and toString.
 */
package com.fenvidor.focus.server.sosquestion.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fenvidor.focus.server.sosquestion.model.ChoiceType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@ToString
@EqualsAndHashCode
public class SOSQuestionDTO {
	
	private long sos_question_id;
	private String image;
	private String question;
	private String question_es;
	private boolean active;
	private ChoiceType choice_type;

}
