/*
 * Mutable request bean naming one organization by numeric id and OrganizationType, plus the
 * deleted state to give it, each field with a plain getter and setter.
 */
package com.fenvidor.focus.server.organization.request;

import com.fenvidor.focus.server.freetrial.model.OrganizationType;

public class DeleteOrganizationRequest {
    private long organization_id;
    private OrganizationType organization_type;
    /**
     * A primitive, so a request that never sets it reads as false.
     */
    private boolean deleted;

    public long getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(long organization_id) {
        this.organization_id = organization_id;
    }

    public OrganizationType getOrganization_type() {
        return organization_type;
    }

    public void setOrganization_type(OrganizationType organization_type) {
        this.organization_type = organization_type;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
