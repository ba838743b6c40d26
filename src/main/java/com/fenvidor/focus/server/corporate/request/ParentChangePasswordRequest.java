/*
 * Request body pairing a parent id with the new password text; an omitted parent_id arrives as 0.
 */
package com.fenvidor.focus.server.corporate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * New password a corporate sets for one of its parents.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ParentChangePasswordRequest {

    private long parent_id;
    private String password;
}
