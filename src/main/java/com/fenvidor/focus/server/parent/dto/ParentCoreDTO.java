/*
 * Holds one parent's core record (contact details, location, device, account links and flags) as a
 * plain data carrier. Lombok's @Data generates getters, setters, equals, hashCode and toString
 * over every field. @Builder builds instances by passing all fields to the full constructor.
 */
package com.fenvidor.focus.server.parent.dto;

import java.util.Date;

import lombok.Builder;
import lombok.Data;

/**
 * The builder's build() passes values in field declaration order, so adding, removing or
 * reordering a field needs the same change in the full constructor's parameter list.
 */
@Data
@Builder
public class ParentCoreDTO {
    /**
     * Unset ids default to 0 and unset flags to false, so 0 cannot be told apart from "not
     * provided".
     */
    private long parent_id;
    private String country_code;
    private String email;
    private String phone;
    private long account_id;
    private String browser;
    private long corporate_id;
    private Date createdAt;
    private String first_name;
    private String last_name;
    private boolean new_notifications;
    private String operating_system;
    private String registration_code;
    private String city;
    private String state;
    private boolean deleted;
    private String clever_id;
    private long district_id;
    private Date last_sync;
    private String phone_type;
    private String language;
    private long school_id;

    /**
     * Each argument is assigned directly; the two Date values are kept by reference, not copied.
     */
    public ParentCoreDTO(long parent_id, String country_code, String email, String phone, long account_id, String browser, long corporate_id, Date createdAt, String first_name, String last_name, boolean new_notifications, String operating_system, String registration_code, String city, String state, boolean deleted, String clever_id, long district_id, Date last_sync, String phone_type, String language, long school_id) {
        this.parent_id = parent_id;
        this.country_code = country_code;
        this.email = email;
        this.phone = phone;
        this.account_id = account_id;
        this.browser = browser;
        this.corporate_id = corporate_id;
        this.createdAt = createdAt;
        this.first_name = first_name;
        this.last_name = last_name;
        this.new_notifications = new_notifications;
        this.operating_system = operating_system;
        this.registration_code = registration_code;
        this.city = city;
        this.state = state;
        this.deleted = deleted;
        this.clever_id = clever_id;
        this.district_id = district_id;
        this.last_sync = last_sync;
        this.phone_type = phone_type;
        this.language = language;
        this.school_id = school_id;
    }

    /**
     * Leaves references null, ids 0 and flags false, to be filled through the generated setters.
     */
    public ParentCoreDTO() {
    }
}
