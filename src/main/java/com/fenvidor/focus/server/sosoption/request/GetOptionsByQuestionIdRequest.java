/*
 * Lombok-generated data holder with one primitive question_id, which reads 0 when never set.
 */
package com.fenvidor.focus.server.sosoption.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetOptionsByQuestionIdRequest {
	
	private long question_id;

}
