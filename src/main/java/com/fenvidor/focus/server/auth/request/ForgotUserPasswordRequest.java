/*
 * Carries one username string. Lombok supplies accessors, a builder and both constructors for
 * building or binding it.
 */
package com.fenvidor.focus.server.auth.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Username or username2 of the account that asks for a reset link.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ForgotUserPasswordRequest {

    private String username;
}
