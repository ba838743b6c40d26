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
public class GetByStudentIdRequest {
    /**
     * Primitive long, so an id left unset reads 0, never null.
     */
    private long student_id;
}
