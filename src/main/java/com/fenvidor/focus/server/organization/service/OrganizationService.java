/*
 * Declares the organization operations. Organizations can be listed in pages, split into active
 * and inactive. A large organization is switched, deleted or edited as a District and an ordinary
 * one as a School. The service also checks whether an instructor, school or district is active or
 * deleted. A single organization is fetched by a type string and id as one merged
 * OrganizationDetail.
 */
package com.fenvidor.focus.server.organization.service;

import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.organization.dto.OrganizationDTO;
import com.fenvidor.focus.server.organization.model.OrganizationDetail;
import com.fenvidor.focus.server.organization.request.GetOrganizationsRequest;
import com.fenvidor.focus.server.school.entity.School;

import java.util.Date;

import org.springframework.data.domain.Page;

public interface OrganizationService {
    Page<OrganizationDTO> getActiveOrganizations(GetOrganizationsRequest request);

    Page<OrganizationDTO> getInactiveOrganizations(GetOrganizationsRequest request);

    District activeDeactiveLargeOrganization(long organization_id,
            boolean active);

    School activeDeactiveOrganization(long organization_id, boolean active);

    /**
     * In the implementation these checks throw ResponseStatusException for missing records or
     * blocked parents. They do not simply return false in those cases.
     */
    boolean isActiveInstructor(long instructor_id);

    boolean isActiveSchool(long school_id);

    boolean isActiveDistrict(long district_id);

    /**
     * organizationType must equal the toString of an OrganizationType constant; the implementation
     * accepts large, ordinary and corporate.
     */
    OrganizationDetail findByOrganizationTypeAndOrganizationId(
            String organizationType,
            long organization_id);

    District deleteLargeOrganization(long organization_id, boolean deleted);

    School deleteOrganization(long organization_id, boolean deleted);

    District editLargeOrganization(long organization_id,
            String name_of_organization,
            FocusOn focus_on,
            String email,
            String city,
            String state,
            long number_of_youth,
            Date licence_key_expiry_date);

    /**
     * Ordinary organizations take an address where large ones take city and state.
     */
    School editOrganization(long organization_id, String name_of_organization,
            FocusOn focus_on, String email, String address,
            long number_of_youth, Date licence_key_expiry_date);

    boolean isDeletedInstructor(long instructor_id);

    boolean isDeletedSchool(long school_id);

    boolean isDeletedDistrict(long district_id);
}
