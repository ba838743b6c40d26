/*
 * Declares how organization admins are created, looked up by type and account, and saved, with the
 * controller calling only the lookup.
 */
package com.fenvidor.focus.server.organizationadmin.service;

import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;

import java.util.List;

public interface OrganizationAdminService {

    /**
     * The type arrives here as OrganizationType, while the lookup below takes a String.
     */
    OrganizationAdmin createOrganizationAdmin(String first_name, String last_name, String email, OrganizationType OrganizationType, long organization_id,String address, String city,String state);

    List<OrganizationAdmin> findByOrganizationTypeAndAccountId(String organization_type, long account_id);

    OrganizationAdmin save(OrganizationAdmin organizationAdmin);

}
