/*
 * Groups two credential strings with a nested District entity instance, so the entity's fields
 * arrive inside the same object. Lombok generates accessors, builder and constructors.
 */
package com.fenvidor.focus.server.auth.request;

import com.fenvidor.focus.server.district.entity.District;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sign-up / edit-profile body: account credentials plus the district details.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DistrictSignUpRequest {

    private String username;
    private String password;
    private District district;
}
