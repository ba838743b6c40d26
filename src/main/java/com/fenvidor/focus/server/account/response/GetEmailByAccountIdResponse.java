/*
 * Carries one e-mail string back to the caller. Lombok supplies accessors, a builder and both
 * constructors.
 */
package com.fenvidor.focus.server.account.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer to GetEmailByAccountIdRequest.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetEmailByAccountIdResponse {

    private String email;
}
