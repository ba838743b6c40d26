/*
 * Lombok-generated holder for a single school id, with builder, getters, setters and both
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
public class GetStudentsBySchoolIdRequest {
    /**
     * Primitive long, so an id left unset defaults to 0, never null.
     */
    private long school_id;
}
