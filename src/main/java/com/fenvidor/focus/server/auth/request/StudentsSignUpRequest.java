/*
 * Flat record of one youth: an instructor id, first and last name, a password and three contact
 * strings. Because instructor_id is a primitive long, it reads 0 when the sender leaves it out.
 */
package com.fenvidor.focus.server.auth.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One youth of a bulk import (or a child added by a parent); email, phone and country_code
 * describe the youth's parent contact.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StudentsSignUpRequest {

    private long instructor_id;
    private String first_name;
    private String last_name;
    private String password;
    private String email;
    private String phone;
    private String country_code;
}
