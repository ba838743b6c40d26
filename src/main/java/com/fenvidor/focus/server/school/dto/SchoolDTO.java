/*
 * Carries one school's record as a plain data object. Lombok generates the accessors, equals,
 * hashCode, toString, an all-fields constructor, a no-args constructor and a builder, so the
 * fields are reached only through those generated methods.
 */
package com.fenvidor.focus.server.school.dto;

import com.fenvidor.focus.server.freetrial.model.FocusOn;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fields in declaration order, so reordering or inserting
 * fields shifts its parameters and breaks positional callers.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SchoolDTO {

    private long school_id;
    private long account_id;

    private String address;
    private long district_id;
    private String school_name;
    private String registration_code;

    private Date createdAt;
    private String license_key;
    private Date licence_key_expiry_date;
    private Date licence_key_added_date;
    private boolean active;
    private FocusOn focus_on;
    private boolean deleted;
    private long number_of_youth = 0L;
    private String clever_id;
    private Date last_sync;
    private boolean sync_progressed = false;
    private boolean auto_approve_wall_posts = false;
    private String language;
    private boolean enable_wow;
    private boolean enable_journal;
}
