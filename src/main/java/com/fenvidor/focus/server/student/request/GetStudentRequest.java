/*
 * Lombok-generated holder for a single student id, with builder, getters, setters and both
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
public class GetStudentRequest {
    /**
     * Boxed Long, unlike the primitive id in GetByStudentIdRequest, so an id left unset reads
     * null.
     */
    private Long student_id;
}
