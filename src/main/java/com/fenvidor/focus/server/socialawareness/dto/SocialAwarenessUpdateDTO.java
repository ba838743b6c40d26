/*
 * Lombok-generated data carrier for a social awareness update, with builder and both constructors;
 * score is hidden from JSON in both directions.
 */
package com.fenvidor.focus.server.socialawareness.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SocialAwarenessUpdateDTO {
	private long social_awareness_update_id;
	private long student_id;
	private long standard_id;
	private long data_set_id;
	private String text;
	private String text_es;
	@JsonIgnore private double score;
	public Date createdAt;
}
