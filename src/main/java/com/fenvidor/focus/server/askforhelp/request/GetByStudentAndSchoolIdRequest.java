/*
 * Request body pairing a student id with a school id; Lombok supplies accessors, builder and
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
public class GetByStudentAndSchoolIdRequest {
	
	private long student_id;
	private long school_id;

}
