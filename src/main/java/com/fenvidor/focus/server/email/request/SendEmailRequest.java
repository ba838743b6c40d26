/*
 * Recipient, subject and HTML body of one mail, with the Lombok annotations written fully
 * qualified instead of imported.
 */
package com.fenvidor.focus.server.email.request;

/**
 * Body of POST /send-email: one html mail.
 */
@lombok.Builder
@lombok.Data
@lombok.AllArgsConstructor
@lombok.NoArgsConstructor
public class SendEmailRequest {

    private String to;
    private String subject;
    private String body;

}
