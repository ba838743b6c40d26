/*
 * Holds a student's core record as plain fields, with Lombok generating accessors, equals,
 * hashCode, toString, a builder and both constructors.
 */
package com.fenvidor.focus.server.student.dto;

import com.fenvidor.focus.server.student.model.AppType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class StudentCoreDTO {
    /**
     * Unset long and boolean fields stay 0 and false, whether built or constructed empty, so an
     * unset id reads the same as id 0.
     */
    private long student_id;
    private long account_id;
    private long avatar_id;
    private String ethnicity;
    private String first_name;
    private String gender;
    private long instructor_id;
    private String last_name;
 
    private boolean verified;
    private String fcm_token;
    private boolean should_force_socio_emotional_assessment;
    private long standard_id;
    /**
     * The only field typed by a model class, tying this DTO to AppType.
     */
    private AppType appType;
    private Date date_of_birth;
    private String browser;
    private String operating_system;
    private boolean new_notificaitons;
    private boolean should_auto_show_assessment;
    private long parent_id;
    private boolean share_your_success;
    private boolean share_journal_with_instructor;
    private boolean share_journal_with_parents;
    private long school_id;
    private String clever_id;
    /**
     * Public, so callers can assign it directly as well as through the generated setter.
     */
    public Date last_sync;
    private boolean archived;
    private boolean demo;
    private boolean access_removed_by_parent;
    private String language;
    private String registration_code;


}
