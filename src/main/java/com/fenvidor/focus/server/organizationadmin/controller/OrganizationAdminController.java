/*
 * Serves one POST endpoint that reads an organization type and account id from a JSON body and
 * returns the matching organization admins. The controller only unpacks the request and passes
 * both fields to the injected service lookup, which relies on the repository query.
 */
package com.fenvidor.focus.server.organizationadmin.controller;

import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.request.GetByOrganizationTypeAndAccountIdRequest;
import com.fenvidor.focus.server.organizationadmin.service.OrganizationAdminService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call these endpoints cross-origin only from this one origin.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/organization-admin")
public class OrganizationAdminController {

    private final OrganizationAdminService organizationAdminService;

    public OrganizationAdminController(OrganizationAdminService organizationAdminService) {
        this.organizationAdminService = organizationAdminService;
    }

    @PostMapping("/get-by-organization-type-and-account-id")
    public @ResponseBody
    ResponseEntity<List<OrganizationAdmin>> getByOrganizationTypeAndAccountId(@RequestBody GetByOrganizationTypeAndAccountIdRequest request){
        // The status is always 200, even when the lookup finds nothing.
        return new ResponseEntity<>(organizationAdminService.findByOrganizationTypeAndAccountId(request.getOrganization_type(),request.getAccount_id()), HttpStatus.OK);
    }

}
