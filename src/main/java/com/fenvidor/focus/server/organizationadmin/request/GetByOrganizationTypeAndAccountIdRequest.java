/*
 * Carries an organization type as a string plus an account id; Lombok generates accessors, both
 * constructors and a builder.
 */
package com.fenvidor.focus.server.organizationadmin.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetByOrganizationTypeAndAccountIdRequest {

    private String organization_type;

    private long account_id;

}
