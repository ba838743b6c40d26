/*
 * Request body for confirming a child profile: otp and token identify the verification, and status
 * carries the parent's decision.
 */
package com.fenvidor.focus.server.parent.request;

import com.fenvidor.focus.server.auth.model.Status;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * OTP and token from the verification message, with the parent's decision.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VerifyStudentProfileByOtpAndTokenRequest {

    /**
     * A boxed Integer, so a missing otp arrives as null rather than 0.
     */
    private Integer otp;
    private String token;
    private Status status;
}
