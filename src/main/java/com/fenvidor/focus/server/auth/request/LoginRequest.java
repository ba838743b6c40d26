/*
 * Holds a username and password pair. Lombok's setters and no-argument constructor let it be
 * filled field by field.
 */
package com.fenvidor.focus.server.auth.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Credentials posted to /login.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LoginRequest {

    private String username;
    private String password;
}
