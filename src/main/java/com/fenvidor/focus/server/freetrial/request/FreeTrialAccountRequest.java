/*
 * Generic account entry for a free-trial setup; one class serves every account kind, so most
 * fields are optional, and any field the body omits stays null because all are strings.
 */
package com.fenvidor.focus.server.freetrial.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One account of a free-trial setup (organization, instructor, parent, student ...); the service
 * fills name and registration_code back in.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FreeTrialAccountRequest {

    private String name;
    private String first_name;
    private String last_name;
    private String email;
    private String password;
    private String role_in_organization;
    private String address;
    private String city;
    private String state;
    private String class_name;
    private String registration_code;
}
