/*
 * Lombok's no-argument constructor and setters let the two password strings be filled field by
 * field, or set at once through the builder.
 */
package com.fenvidor.focus.server.auth.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of the change-password call: the current password and the new one.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ChangePasswordRequest {

    private String oldPassword;
    private String newPassword;
}
