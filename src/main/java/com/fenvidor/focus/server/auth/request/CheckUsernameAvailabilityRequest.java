/*
 * Holds a single username string. Lombok supplies accessors, a builder, and both no-argument and
 * all-argument constructors.
 */
package com.fenvidor.focus.server.auth.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Username (email) to check before sign-up; twin of CheckUsername2AvailabilityRequest.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CheckUsernameAvailabilityRequest {

    private String username;
}
