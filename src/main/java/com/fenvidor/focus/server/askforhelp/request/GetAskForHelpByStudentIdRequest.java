/*
 * Request body carrying one student id; Lombok supplies accessors, builder and constructors.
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
public class GetAskForHelpByStudentIdRequest {
	
	private long student_id;

}
