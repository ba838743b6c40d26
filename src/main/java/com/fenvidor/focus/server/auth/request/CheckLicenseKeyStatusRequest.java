/*
 * Mutable bean carrying a license key together with the organization type and organization id it
 * is checked against. The accessor names keep the snake_case field names, so any binding by
 * property name must use those exact keys.
 */
package com.fenvidor.focus.server.auth.request;

import com.fenvidor.focus.server.freetrial.model.OrganizationType;

public class CheckLicenseKeyStatusRequest {

    private OrganizationType organization_type;
    private String          license_key;
    /**
     * A primitive long, so when it is never set it reads as 0 rather than null.
     */
    private long            organization_id;

    public OrganizationType getOrganization_type() {
        return organization_type;
    }

    public void setOrganization_type(OrganizationType organization_type) {
        this.organization_type = organization_type;
    }

    public String getLicense_key() {
        return license_key;
    }

    public void setLicense_key(String license_key) {
        this.license_key = license_key;
    }

    public long getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(long organization_id) {
        this.organization_id = organization_id;
    }
}
