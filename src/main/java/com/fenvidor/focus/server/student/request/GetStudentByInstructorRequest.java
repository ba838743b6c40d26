/*
 * Lombok-generated holder for a single instructor id, with builder, getters, setters and both
 * constructors.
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
public class GetStudentByInstructorRequest {
    /**
     * Boxed Long, so an id left unset reads null rather than 0.
     */
    private Long instructor_id;
}
