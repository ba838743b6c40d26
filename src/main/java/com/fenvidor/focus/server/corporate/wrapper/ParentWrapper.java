/*
 * A flat, mutable record of one parent account's profile, contact, organization and device
 * details, with Lombok generating accessors, equals, hashCode, toString, a builder and both
 * constructors.
 */
package com.fenvidor.focus.server.corporate.wrapper;

import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The builder fills fields through the all-args constructor, while the no-args constructor allows
 * empty creation followed by setters.
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ParentWrapper {
    /**
     * Primitive ids and counts default to 0 and booleans to false when left unset.
     */
    private long parent_id;
    private long number_of_youth;
    private long account_id;
    private String username;
    private long corporate_id;
    private long district_id;
    private long school_id;
    private String registration_code;
    private String first_name;
    private String last_name;
    private String operating_system;
    private String browser;
    private String city;
    private String state;
    private boolean new_notifications;
    /**
     * An embedded entity, so the generated equals, hashCode and toString include its state too.
     */
    private OrganizationAdmin organizationAdmin;
    private String country_code;
    private String phone;
    private String phone_type;
    private String email;
    private String corporate_image;
    private String corporate_image_2;
    private String corporate_name;
    private boolean deleted;
    private String clever_id;
    private Date createdAt;
    private Date last_sync;
    private String language;

}
