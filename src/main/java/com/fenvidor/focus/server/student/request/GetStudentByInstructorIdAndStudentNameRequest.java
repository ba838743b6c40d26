/*
 * Lombok-generated holder pairing an instructor id with a student name.
 */
package com.fenvidor.focus.server.student.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetStudentByInstructorIdAndStudentNameRequest {
    /**
     * Boxed Long, so an instructor id left unset is null rather than 0.
     */
    private Long instructor_id;
    /**
     * Null when left unset by the builder or the no-args constructor.
     */
    private String student_name;
}
