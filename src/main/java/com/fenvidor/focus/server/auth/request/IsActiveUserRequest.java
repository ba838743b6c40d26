/*
 * Mutable holder for one organization id; the boxed Long stays null when never set, unlike a
 * primitive.
 */
package com.fenvidor.focus.server.auth.request;

public class IsActiveUserRequest {
     private Long organization_id;

    public Long getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(Long organization_id) {
        this.organization_id = organization_id;
    }
}
