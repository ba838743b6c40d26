/*
 * Request body extending SearchStudentRequest. Lombok equality includes the inherited search
 * fields, so two requests for the same school that differ only in inherited filters are unequal.
 */
package com.fenvidor.focus.server.school.service;

import com.fenvidor.focus.server.student.request.SearchStudentRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * SearchStudentRequest filters plus the school and an instructor-name filter.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class GetStudentsBySchoolRequest extends SearchStudentRequest {

    /**
     * A primitive long, so a body without school_id binds to 0 rather than null.
     */
    private long school_id;
    private String instructor_name;
}
