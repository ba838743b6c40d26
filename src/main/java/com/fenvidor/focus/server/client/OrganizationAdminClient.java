/*
 * Declares a Spring Cloud OpenFeign client whose one method becomes an HTTP POST to base.url plus
 * /api/organization-admin; since url is given, the call goes straight to that address rather than
 * being resolved by the service name.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.request.GetByOrganizationTypeAndAccountIdRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the organization admin service.
 */
@FeignClient(value = "organization-admin-service",
        url = "${base.url}",
        path = "/api/organization-admin")
public interface OrganizationAdminClient {

    /**
     * Sends the request object as the POST body and decodes the reply into a list of
     * OrganizationAdmin entities.
     */
    @PostMapping("/get-by-organization-type-and-account-id")
    List<OrganizationAdmin> getByOrganizationTypeAndAccountId(final @RequestBody GetByOrganizationTypeAndAccountIdRequest request);
}
