/*
 * Request body for editing a corporate's own profile, covering names, address, images, youth
 * count, licence expiry and focus.
 */
package com.fenvidor.focus.server.corporate.request;

import com.fenvidor.focus.server.freetrial.model.FocusOn;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Corporate profile edit; first/last name and address go to the organization admin when the
 * corporate has one, the corporate fields otherwise.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CorporateEditProfileRequest {

    private String username;
    private String first_name;
    private String last_name;
    private String address;
    private String corporate_name;
    private String corporate_image;
    private String corporate_image_2;
    /**
     * Primitive long, so an omitted value arrives as 0, the same as an explicit zero.
     */
    private long number_of_youth;
    private Date licence_key_expiry_date;
    private FocusOn focus_on;
}
