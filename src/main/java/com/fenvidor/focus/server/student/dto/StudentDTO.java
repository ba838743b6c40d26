/*
 * Carries one student's values, created through the Lombok builder, either constructor, or
 * setters; @Data adds accessors, equals, hashCode and toString over every field.
 */
package com.fenvidor.focus.server.student.dto;

import java.sql.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data transfer object holding a student's values.
 */

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StudentDTO {

    /**
     * Boxed types let each field stay null when unset; generated accessors keep the underscores,
     * as in getStudent_id().
     */
    private Long student_id;
    private Long account_id;
    private Long avatar_id;
    private Long school_id;
    private Long instructor_id;
    private Long parent_id;
    private String first_name;
    private String last_name;
    private String gender;
    private Date date_of_birth;
    private String ethnicity;
    private Long grade_id;
    private Long standard_id;
    private Boolean demo;
    private Date created_at;
}
