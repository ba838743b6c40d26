/*
 * Request body holding the editable organization fields. organization_id means nothing without
 * organization_type, since district and school ids come from separate tables.
 */
package com.fenvidor.focus.server.organization.request;

import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Admin edit of a large organization, organization or corporate, chosen by organization_type.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EditOrganizationRequest {

    private long organization_id;
    private OrganizationType organization_type;
    private String name_of_organization;
    private FocusOn focus_on;
    private String email;
    private String address;
    private String city;
    private String state;
    /**
     * A primitive long, so an absent value arrives as 0 rather than null and cannot be told apart
     * from an explicit zero.
     */
    private long number_of_youth;
    private Date licence_key_expiry_date;
}
