/*
 * SMS payload whose phoneNumber is checked by the ValidPhoneNumber constraint when validation
 * runs; the message text has no constraint.
 */
package com.fenvidor.focus.server.twilio.request;

import com.fenvidor.focus.server.twilio.config.ValidPhoneNumber;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One SMS: the number to send to (with country code) and the text.
 */
@Data
@NoArgsConstructor
public class SmsRequest {

    @ValidPhoneNumber
    private String phoneNumber;

    private String message;
}
