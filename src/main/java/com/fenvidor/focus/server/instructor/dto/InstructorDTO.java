/*
 * Carries one instructor's account, school, profile and client details; Lombok generates
 * accessors, equals, hashCode, toString, a builder, and empty and all-field constructors.
 */
package com.fenvidor.focus.server.instructor.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class InstructorDTO {
    private long instructor_id;
    private long account_id;
    private long school_id;
    private String registration_code;
    private String first_name;
    private String last_name;
    private String operating_system;
    private String browser;
    private String city;
    private String state;
    private boolean new_notificaitons;
    private String clever_id;
    private boolean archived;
    private boolean auto_approve_wall_posts;
    private String language;
    /**
     * These two fields are public, so callers can use them directly as well as through the
     * generated getters and setters.
     */
    public Date last_sync;
    public Date createdAt;
}
