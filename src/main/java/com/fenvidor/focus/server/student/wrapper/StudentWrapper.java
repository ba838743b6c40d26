/*
 * Holds a student's account, profile, sharing flags, device details and linked standard,
 * instructor, parent and group data as one mutable value object, with accessors, equality,
 * toString and a builder generated by Lombok.
 */
package com.fenvidor.focus.server.student.wrapper;

import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.corporate.wrapper.ParentWrapper;
import com.fenvidor.focus.server.group.dto.GroupDTO;
import com.fenvidor.focus.server.instructor.wrapper.InstructorWrapper;
import com.fenvidor.focus.server.standard.wrapper.StandardWrapper;
import com.fenvidor.focus.server.student.model.AppType;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StudentWrapper {

    /**
     * Primitive ids default to 0 when the builder or no-arg constructor leaves them unset, so 0
     * rather than null marks an absent id.
     */
    private long student_id;
    private long account_id;
    private long standard_id;
    private long instructor_id;
    private String first_name;
    private String last_name;
    private String gender;
    private String ethnicity;
    private long avatar_id;
    /**
     * Unset boolean flags default to false.
     */
    private boolean should_force_socio_emotional_assessment;
    private boolean should_auto_show_assessment;
    private boolean new_notificaitons;
    private boolean share_your_success;
    private boolean share_journal_with_instructor;
    private boolean share_journal_with_parents;
    private String username;
    private String username2;
    private String avatar_name;
    private String avatar_url;
    private Status status;
    private Date last_sync;
    private StandardWrapper standard;
    private InstructorWrapper instructor;
    private long school_id;
    private String fcm_token;
    private AppType appType;
    /**
     * Fully qualified because the simple name Date already refers to the imported java.util.Date
     * used by last_sync.
     */
    private java.sql.Date date_of_birth;
    private String operating_system;
    private String browser;
    private long parent_id;
    private ParentWrapper parent;
    private List<GroupDTO> classes;
    private String clever_id;
    private boolean demo;
    private boolean archived;
    private boolean access_removed_by_parent;
    private String language;
    private String registration_code;
    private boolean verified;

}
