/*
 * Lombok data object carrying one student's profile values, with accessors, a builder and empty
 * and all-field constructors.
 */
package com.fenvidor.focus.server.student.request;

import java.sql.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SaveProfileRequest {
    /**
     * Primitive ids left unset by the builder or empty constructor read as 0, never null.
     */
    private long student_id;
    private long school_id;
    private long avatar_id;
    private Date date_of_birth;
    private String gender;
    private String ethnicity;
    private long standard_id;
    private long instructor_id;
    private long parent_id;
    private boolean share_your_success;
}
