/*
 * Holds a student id plus the instructor and parent ids to assign; unset ids stay 0 after the
 * no-args constructor.
 */
package com.fenvidor.focus.server.accesscode.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UpdateInstructorIdAndParentIdByStudentIdRequest {
	private long student_id;
	private long instructor_id;
	private long parent_id;
}
