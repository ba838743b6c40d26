/*
 * Groups two credential strings with a ParentDTO rather than an entity, so the parent details
 * travel as a plain data object. Lombok generates accessors, a builder and both constructors.
 */
package com.fenvidor.focus.server.auth.request;

import com.fenvidor.focus.server.parent.dto.ParentDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sign-up body: account credentials plus the parent details (corporate_id, school_id or student_id
 * links the parent to an organization or a child).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ParentSignUpRequest {

    private String username;
    private String password;
    private ParentDTO parent;
}
