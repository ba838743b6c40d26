/*
 * Declares paged lookups of organizations, one for active and one for inactive ones, each driven
 * by a GetOrganizationsRequest and returning OrganizationDTO pages.
 */
package com.fenvidor.focus.server.organization.repository;

import com.fenvidor.focus.server.organization.dto.OrganizationDTO;
import com.fenvidor.focus.server.organization.request.GetOrganizationsRequest;

import org.springframework.data.domain.Page;

public interface OrganizationRepository {
    Page<OrganizationDTO> getActiveOrganizations(GetOrganizationsRequest request);

    Page<OrganizationDTO> getInactiveOrganizations(GetOrganizationsRequest request);
}
