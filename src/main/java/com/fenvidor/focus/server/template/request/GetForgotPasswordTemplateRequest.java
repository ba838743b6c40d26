/*
 * JSON body for the forgot-password template endpoint. Lombok generates its accessors, both
 * constructors and a builder.
 */
package com.fenvidor.focus.server.template.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetForgotPasswordTemplateRequest {
    /**
     * The snake_case names fix the JSON keys and the getter names the controller calls.
     */
    private String reset_password_link;
    private String language;
}
