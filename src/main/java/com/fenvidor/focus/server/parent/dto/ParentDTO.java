/*
 * Carries one parent's account, school, contact, device and corporate-branding details as a
 * mutable bean. Lombok generates a builder, no-args and all-args constructors, per-field getters
 * and setters, and equals, hashCode and toString over every field.
 */
package com.fenvidor.focus.server.parent.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The builder creates instances through the all-args constructor; fields left unset on the builder
 * keep Java defaults, so long ids read 0 and booleans false.
 */
@Builder
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class ParentDTO {
    /**
     * Primitive long ids cannot be null, so an absent id cannot be told apart from 0.
     */
    @Getter
    @Setter
    private long parent_id;

    @Getter
    @Setter
    private long account_id;

    @Getter
    @Setter
    public String username;

    @Getter
    @Setter
    private long corporate_id;

    @Getter
    @Setter
    private long district_id;

    @Getter
    @Setter
    private long school_id;

    @Getter
    @Setter
    private long student_id;

    @Getter
    @Setter
    private String registration_code;

    @Getter
    @Setter
    private String first_name;

    @Getter
    @Setter
    private String last_name;

    @Getter
    @Setter
    private String operating_system;

    @Getter
    @Setter
    private String browser;

    @Getter
    @Setter
    private String city;

    @Getter
    @Setter
    private String state;

    @Getter
    @Setter
    private boolean new_notifications;

    @Getter
    @Setter
    private String country_code;

    @Getter
    @Setter
    private String phone;

    @Getter
    @Setter
    private String phone_type;

    @Getter
    @Setter
    private String email;

    @Getter
    @Setter
    private String corporate_image;

    @Getter
    @Setter
    private String corporate_image_2;

    @Getter
    @Setter
    private String corporate_name;

    @Getter
    @Setter
    private boolean deleted;

    @Getter
    @Setter
    private String clever_id;

    /**
     * This field is public and a Date is mutable, so changing it after the object is stored in a
     * hash-based collection changes its hashCode.
     */
    @Getter
    @Setter
    public Date createdAt;

    @Getter
    @Setter
    public Date last_sync;

    @Getter
    @Setter
    private String language;

}
