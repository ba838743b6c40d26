/*
 * Groups two credential strings with a nested School entity instance, so the school's fields
 * arrive inside the same object. Lombok generates accessors, builder and constructors.
 */
package com.fenvidor.focus.server.auth.request;

import com.fenvidor.focus.server.school.entity.School;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sign-up / edit-profile body: account credentials plus the school details.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SchoolSignUpRequest {

    private String username;
    private String password;
    private School school;
}
