/*
 * Request body for the forgot-password endpoint: recipient address, reset link for the template,
 * and language for template and subject choice.
 */
package com.fenvidor.focus.server.email.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SendForgotPasswordEmailRequest {
    private String to;
    private String reset_password_link;
    private String language;
}
