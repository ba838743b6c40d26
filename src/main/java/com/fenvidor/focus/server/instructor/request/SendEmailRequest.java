/*
 * Has no recipient field; it shares its simple name with email.request.SendEmailRequest, so
 * imports must pick the right package.
 */
package com.fenvidor.focus.server.instructor.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Subject and body of the email an admin sends to all instructors.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SendEmailRequest {

    private String subject;
    private String body;
}
