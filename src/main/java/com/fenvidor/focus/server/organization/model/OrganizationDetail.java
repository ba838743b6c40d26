/*
 * Plain Lombok data holder describing one organization for the services, with builder, no-argument
 * and all-argument constructors and generated equals, hashCode and toString over every field.
 */
package com.fenvidor.focus.server.organization.model;

import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One district, school or corporate seen as an organization. Same fields as
 * organization/entity/Organization, but typed with the enums and long the services set.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OrganizationDetail {

    /**
     * Which table this id belongs to depends on organization_type, so only id plus type identifies
     * the organization.
     */
    private long organization_id;
    private String name_of_organization;
    private OrganizationType organization_type;
    private String license_key;
    private Date licence_key_added_date;
    private Date licence_key_expiry_date;
    private boolean active;
    private String address;
    private String city;
    private String state;
    private FocusOn focus_on;
    /**
     * Primitive fields such as this count and active default to 0 and false when the builder
     * leaves them unset.
     */
    private long number_of_youth;
    private String email;
    private Date createdAt;
}
