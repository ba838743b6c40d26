/*
 * Groups two credential strings with a nested Corporate entity instance, so the entity's own
 * fields travel inside the same object. Lombok generates accessors, builder and constructors.
 */
package com.fenvidor.focus.server.auth.request;

import com.fenvidor.focus.server.corporate.entity.Corporate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sign-up body: account credentials plus the corporate to create.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CorporateSignUpRequest {

    private String username;
    private String password;
    private Corporate corporate;
}
