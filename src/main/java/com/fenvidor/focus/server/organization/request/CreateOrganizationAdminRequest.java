/*
 * Request body for adding an organization administrator; a missing organization_id arrives as 0,
 * because the field is a primitive long.
 */
package com.fenvidor.focus.server.organization.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Admin to create for the caller's organization; organization_id picks the school when the token
 * maps to several.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CreateOrganizationAdminRequest {

    private long organization_id;
    private String first_name;
    private String last_name;
    private String email;
}
