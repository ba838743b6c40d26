/*
 * Request body carrying a student id and a mood update id; Lombok supplies accessors, builder and
 * constructors.
 */
package com.fenvidor.focus.server.askforhelp.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CreateAskForHelpRequest {
	
	private long student_id;
	private long mood_update_id;

}
