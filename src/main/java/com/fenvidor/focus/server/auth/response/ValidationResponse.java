/*
 * Mutable result that ValidationServiceImpl fills step by step. Every boolean starts false, so a
 * response that sets only valid reports all other flags as false. message stays null unless some
 * check fails.
 */
package com.fenvidor.focus.server.auth.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Outcome of a ValidationService check on an account, school, district or corporate: whether it
 * is valid and why not (message), its state, and where its licence comes from.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ValidationResponse {
    private String message;
    private boolean active;
    private boolean deleted;
    private boolean fromCorporate;
    private boolean fromDistrict;
    private boolean fromSchool;
    private boolean onTrial;
    private boolean subscriptionActive;
    private boolean valid;
}
