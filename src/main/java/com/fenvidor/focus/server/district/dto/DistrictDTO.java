/*
 * Carries one district's account, location, license, status and sync fields as a Lombok bean with
 * accessors, equality, a builder and both empty and all-field constructors.
 */
package com.fenvidor.focus.server.district.dto;

import com.fenvidor.focus.server.freetrial.model.FocusOn;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DistrictDTO {

    /**
     * Ids, counts and flags are primitives, so any left unset by the builder or no-args
     * constructor read as 0 or false, never null.
     */
    private long district_id;
    private long account_id;
    private String city;
    private String district_name;
    private String state;
    private String registration_code;
    private Date createdAt;
    private String license_key;
    private Date licence_key_expiry_date;
    private Date licence_key_added_date;
    private boolean active;
    private FocusOn focus_on;
    private boolean deleted;
    private long number_of_youth;
    private String clever_id;
    private boolean sync_progressed;
    private String language;
}
