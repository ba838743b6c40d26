/*
 * Exposes HTTP endpoints for listing, activating, editing and deleting organizations of several
 * kinds, plus one endpoint that creates an organization admin for whatever organization the
 * caller's token belongs to. Every handler first passes the Authorization header to the auth
 * service. It then dispatches either on the request's organization type or on which entity the
 * token resolves to, and calls the organization, corporate or organization-admin service. For
 * activate and delete, the returned entity's own state, not the flag that was sent, picks the
 * localized reply text from the message service. Unsupported types produce a 404 with a
 * type-not-found message.
 */
package com.fenvidor.focus.server.organization.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organization.dto.OrganizationDTO;
import com.fenvidor.focus.server.organization.request.ActiveDeactiveOrganizationRequest;
import com.fenvidor.focus.server.organization.request.CreateOrganizationAdminRequest;
import com.fenvidor.focus.server.organization.request.DeleteOrganizationRequest;
import com.fenvidor.focus.server.organization.request.EditOrganizationRequest;
import com.fenvidor.focus.server.organization.request.GetOrganizationsRequest;
import com.fenvidor.focus.server.organization.service.OrganizationService;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.service.OrganizationAdminService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.utils.AppUtils;

import java.io.IOException;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browser calls are granted cross-origin access from one fixed local origin only; other origins
 * get no CORS allowance from this annotation.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/organization")
public class OrganizationController {

    private final AuthService authService;

    private final OrganizationService organizationService;

    private final CorporateService corporateService;

    private final OrganizationAdminService organizationAdminService;

    private final MessageService messageService;

    /**
     * Spring supplies all five services through this single constructor; the fields are final, so
     * each is assigned once here and shared by every request this controller handles.
     */
    public OrganizationController(AuthService authService, OrganizationService organizationService, CorporateService corporateService, OrganizationAdminService organizationAdminService, MessageService messageService) {
        this.authService = authService;
        this.organizationService = organizationService;
        this.corporateService = corporateService;
        this.organizationAdminService = organizationAdminService;
        this.messageService = messageService;
    }

    /*
    this api gets the active large organization and organization lists
    this api is used by admin
     */
    @PostMapping("/get/active/organizations")
    @ResponseBody
    public ResponseEntity<Page<OrganizationDTO>> getActiveOrganizations(@RequestHeader("Authorization") String token,
                                                                        @RequestBody GetOrganizationsRequest request){
        // The admin check runs before the service call, so if it throws, no listing is queried;
        // its return value is not used here.
        authService.isAdmin(token);

        // Paging and filter criteria come from the POST body; the resulting page is sent with
        // empty headers and 200 OK.
        return new ResponseEntity<>(organizationService.getActiveOrganizations(request),new HttpHeaders(), HttpStatus.OK);
    }


    /*
    this api gets the inctive large organization and organization lists
    this api is used by admin
     */
    @PostMapping("/get/inactive/organizations")
    @ResponseBody
    public ResponseEntity<Page<OrganizationDTO>> getInactiveOrganizations(@RequestHeader("Authorization") String token,
                                                                          @RequestBody GetOrganizationsRequest request){
        // Same order as the active list: the admin check comes first, then the inactive page
        // query, answered with status 200.
        authService.isAdmin(token);

        return new ResponseEntity<>(organizationService.getInactiveOrganizations(request),new HttpHeaders(), HttpStatus.OK);
    }

    /*
    this api active/deactive the large organization
    this api is used by admin
    @param organization_id
    @param is_active
     */
    @PostMapping("/active-deactive/large-organization")
    public ResponseEntity<Message> activeDeactiveLargeOrganization(@RequestHeader("Authorization") String token,
                                                                   @RequestBody ActiveDeactiveOrganizationRequest request) throws IOException {

        // The admin check precedes the state change, so a failure there leaves the district
        // untouched.
        authService.isAdmin(token);

        // The reply follows the active flag of the district the service returns, not the flag in
        // the request; for example, asking to activate id 7 yields the activated message only if
        // the returned district reports active.
        District district = organizationService.activeDeactiveLargeOrganization(request.getOrganization_id(),request.isActive());
        Message message = null;
        if(district.isActive())
            message = new Message(messageService.getMessage("the.large.organization.is.activated"));
        else
            message = new Message(messageService.getMessage("the.large.organization.is.deactivated"));

        return new ResponseEntity<>(message,HttpStatus.OK);
    }


    /*
    this api active/deactive the organization
    this api is used by admin
    @param organization_id
    @param is_active
     */
    @PostMapping("/active-deactive/organization")
    public ResponseEntity<Message> activeDeactiveOrganization(@RequestHeader("Authorization") String token,
                                                              @RequestBody ActiveDeactiveOrganizationRequest request) throws IOException {

        authService.isAdmin(token);

        // Organization-level counterpart of the large-organization toggle: the service returns the
        // School, and its current active state picks between the two message keys.
        School school = organizationService.activeDeactiveOrganization(request.getOrganization_id(),request.isActive());
        Message message = null;
        if(school.isActive())
            message = new Message(messageService.getMessage("the.organization.is.activated"));
        else
            message = new Message(messageService.getMessage("the.organization.is.deactivated"));

        return new ResponseEntity<>(message,HttpStatus.OK);
    }

    /*
    this api active/deactive any type of the organization
    this api is used by admin
    @param organization_id
    @param is_active
    @param organization_type
     */
    @PostMapping("/active-deactive")
    public ResponseEntity<Message> activeDeactive(@RequestHeader("Authorization") String token,
                                                              @RequestBody ActiveDeactiveOrganizationRequest request) throws IOException {

        authService.isAdmin(token);

        // Dispatch is on the request's organization type: LARGE_ORGANIZATION toggles a District
        // and ORGANIZATION toggles a School, while CORPORATE and every other value skip both
        // branches and end in the 404 below.
        if(request.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)){
        District district = organizationService.activeDeactiveLargeOrganization(request.getOrganization_id(),request.isActive());
        Message message = null;
        if(district.isActive())
            message = new Message(messageService.getMessage("the.large.organization.is.activated"));
        else
            message = new Message(messageService.getMessage("the.large.organization.is.deactivated"));

        return new ResponseEntity<>(message,HttpStatus.OK);
    }else if(request.getOrganization_type().equals(OrganizationType.ORGANIZATION)){

            School school = organizationService.activeDeactiveOrganization(request.getOrganization_id(),request.isActive());
            Message message = null;
            if(school.isActive())
                message = new Message(messageService.getMessage("the.organization.is.activated"));
            else
                message = new Message(messageService.getMessage("the.organization.is.deactivated"));
            return new ResponseEntity<>(message,HttpStatus.OK);
        }

        // Reached only when the type matched neither branch; the caller gets 404 NOT_FOUND with a
        // type-not-found message rather than an exception.
        Message message = new Message(messageService.getMessage("the.organization.type.is.not.found"));
        return new ResponseEntity<>(message,HttpStatus.NOT_FOUND);
    }

    /*
    this api create an organization admin
    @param organization_id
    @param first_name
    @param last_name
    @param email
     */
    @PostMapping("/create-organization-admin")
    public ResponseEntity<Message> createOrganizationAdmin(@RequestHeader("Authorization") String token,
                                                           @RequestBody CreateOrganizationAdminRequest request) throws IOException {


        // Only an authenticated token is required here, not an admin one; the owning organization
        // is then found from the token itself.
        authService.isAuthenticated(token);
        District district = authService.getDistrictByToken(token);
        // The token may map to several schools; only the one whose id equals the requested
        // organization_id is kept, and a null or empty list leaves school null.
        List<School> schools = authService.getSchoolByToken(token);
        School school = null;
        if (!AppUtils.isNullOrEmpty(schools))
            school = schools.stream().filter(item -> item.getSchool_id() == request.getOrganization_id()).findFirst().orElse(null);
        // All four token lookups run before any input validation, so each one is resolved even
        // when the request is later rejected.
        Corporate corporate = authService.getCorporateByToken(token);
        Parent parent = authService.getParentByToken(token);


        // Validation runs in this order: first name, last name, email presence, then email format.
        // The first failure throws 409 CONFLICT with its localized message, and nothing is
        // created.
        if(AppUtils.isNullOrEmpty(request.getFirst_name())){
            throw new ResponseStatusException(HttpStatus.CONFLICT,messageService.getMessage("the.first.name.should.not.empty.or.null"));

        }

        if(AppUtils.isNullOrEmpty(request.getLast_name())){
            throw new ResponseStatusException(HttpStatus.CONFLICT,messageService.getMessage("the.last.name.should.not.empty.or.null"));

        }

        if(AppUtils.isNullOrEmpty(request.getEmail())){
            throw new ResponseStatusException(HttpStatus.CONFLICT,messageService.getMessage("the.email.should.not.empty.or.null"));

        }

        if(!AppUtils.isValidateEmail(request.getEmail())){
            throw new ResponseStatusException(HttpStatus.CONFLICT,messageService.getMessage("the.email.should.a.valid.email.address"));
        }
        // Branches are tried in a fixed priority: district, then the matched school, then
        // corporate, then parent. A token that resolves to both a district and a school creates a
        // LARGE_ORGANIZATION admin for the district, and organization_id plays no part.
        if (district != null) {
            // District admins get the district's city and state and a null address, the reverse of
            // what the school and corporate branches pass.
            OrganizationAdmin organizationAdmin = organizationAdminService.createOrganizationAdmin(request.getFirst_name(),
                    request.getLast_name(), request.getEmail(), OrganizationType.LARGE_ORGANIZATION, district.getDistrict_id(), null, district.getCity(), district.getState());
            Message message = null;
            // A null result from the admin service still answers 200 OK; only the message text
            // switches to not created.
            if (organizationAdmin != null)
                message = new Message(messageService.getMessage("the.admin.is.created"));
            else
                message = new Message(messageService.getMessage("the.admin.is.not.created"));
            return new ResponseEntity<>(message, HttpStatus.OK);

        } else if(school != null){
            // The school's own id, equal to the requested organization_id because of the filter
            // above, is stored with its address; city and state are passed as null.
            OrganizationAdmin organizationAdmin = organizationAdminService.createOrganizationAdmin(request.getFirst_name(),
                    request.getLast_name(), request.getEmail(), OrganizationType.ORGANIZATION, school.getSchool_id(), school.getAddress(), null, null );

            Message message = null;
            if (organizationAdmin != null)
                message = new Message(messageService.getMessage("the.admin.is.created"));
            else
                message = new Message(messageService.getMessage("the.admin.is.not.created"));
            return new ResponseEntity<>(message, HttpStatus.OK);

        }else if(corporate != null){
            // Corporate admins get the corporate id and address, with null city and state.
            OrganizationAdmin organizationAdmin = organizationAdminService.createOrganizationAdmin(request.getFirst_name(),
                    request.getLast_name(), request.getEmail(), OrganizationType.CORPORATE, corporate.getCorporate_id(), corporate.getAddress(), null, null);
            Message message = null;
            if (organizationAdmin != null)
                message = new Message(messageService.getMessage("the.admin.is.created"));
            else
                message = new Message(messageService.getMessage("the.admin.is.not.created"));
            return new ResponseEntity<>(message, HttpStatus.OK);

        } else if(parent != null){
            // Parent-owned admins are typed PARENT and carry the parent's city and state with no
            // address.
            OrganizationAdmin organizationAdmin = organizationAdminService.createOrganizationAdmin(request.getFirst_name(),
                    request.getLast_name(), request.getEmail(), OrganizationType.PARENT, parent.getParent_id(), null, parent.getCity(), parent.getState());

            Message message = null;
            if (organizationAdmin != null)
                message = new Message(messageService.getMessage("the.admin.is.created"));
            else
                message = new Message(messageService.getMessage("the.admin.is.not.created"));
            return new ResponseEntity<>(message, HttpStatus.OK);

        }

        // No district, matching school, corporate or parent was found for the token, so 404
        // NOT_FOUND is returned.
        Message message = new Message(messageService.getMessage("the.organization.type.is.not.found"));
        return new ResponseEntity<>(message, HttpStatus.NOT_FOUND);

    }

    /*
    this api edit an organization
    this api is used by admin
    @param organization_id
    @param name_of_organization
    @param focus_on
    @param email
    @param address
    @param number_of_youth
    @param licence_key_expiry_date
     */
    @PostMapping("/edit")
    public ResponseEntity<Message> edit(@RequestHeader("Authorization") String token,
                                        @RequestBody EditOrganizationRequest request) throws IOException {

        // The admin check comes first; the request's organization type then selects which service
        // is called and which location fields are passed.
        authService.isAdmin(token);

        if (request.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {
            // Large organizations are edited with city and state; the request's address field is
            // not passed on this branch.
            District district = organizationService.editLargeOrganization(request.getOrganization_id(),request.getName_of_organization()
                    ,request.getFocus_on(), request.getEmail(), request.getCity(), request.getState(),
                    request.getNumber_of_youth(),request.getLicence_key_expiry_date());
            Message message = null;
            // A null district from the service produces the not-edited message, still with 200 OK.
            if (district != null)
                message = new Message(messageService.getMessage("the.large.organization.is.edited"));
            else
                message = new Message(messageService.getMessage("the.large.organization.is.not.edited"));

            return new ResponseEntity<>(message, HttpStatus.OK);
        } else if (request.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {

            // Organizations (schools) take the address instead of city and state.
            School school = organizationService.editOrganization(request.getOrganization_id(),request.getName_of_organization(),
                    request.getFocus_on(),request.getEmail(),request.getAddress(),request.getNumber_of_youth(),
                    request.getLicence_key_expiry_date());

            Message message = null;
            if (school != null)
                message = new Message(messageService.getMessage("the.organization.is.edited"));
            else
                message = new Message(messageService.getMessage("the.organization.is.not.edited"));

            return new ResponseEntity<>(message, HttpStatus.OK);

        } else if (request.getOrganization_type().equals(OrganizationType.CORPORATE)) {
            // Corporates are edited through the corporate service with the same address-based
            // fields as schools.
            Corporate corporate = corporateService.editCorporate(request.getOrganization_id(),request.getName_of_organization(),
                    request.getFocus_on(), request.getEmail(),request.getAddress(),request.getNumber_of_youth(),
                    request.getLicence_key_expiry_date());
            Message message = null;
            if (corporate != null)
                message = new Message(messageService.getMessage("the.corporate.is.edited"));
            else
                message = new Message(messageService.getMessage("the.corporate.is.not.edited"));

            return new ResponseEntity<>(message, HttpStatus.OK);
        }
        // Any other type, such as PARENT, reaches here and yields 404 NOT_FOUND.
        Message message = new Message(messageService.getMessage("the.organization.type.is.not.found"));
        return new ResponseEntity<>(message, HttpStatus.NOT_FOUND);
    }

    /*
    this api deletes an organization
    this api is used by admin
    @param organization_id
    @param is_deleted
    @param organization_type
     */
    @PostMapping("/delete")
    public ResponseEntity<Message> delete(@RequestHeader("Authorization") String token,
                                          @RequestBody DeleteOrganizationRequest request) throws IOException {

        authService.isAdmin(token);

        // Same three-way dispatch as edit; the request's deleted flag is passed to the service as
        // given, and the reply reflects the entity's resulting deleted state.
        if (request.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {
            District district = organizationService.deleteLargeOrganization(request.getOrganization_id(), request.isDeleted());
            Message message = null;
            // The message follows the returned district's deleted flag; for example, sending
            // is_deleted false yields the not-deleted message when the service returns the
            // district undeleted.
            if (district.isDeleted())
                message = new Message(messageService.getMessage("the.large.organization.is.deleted"));
            else
                message = new Message(messageService.getMessage("the.large.organization.is.not.deleted"));

            return new ResponseEntity<>(message, HttpStatus.OK);
        } else if (request.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {
            School school = organizationService.deleteOrganization(request.getOrganization_id(),request.isDeleted());
            Message message = null;
            if (school.isDeleted())
                message = new Message(messageService.getMessage("the.organization.is.deleted"));
            else
                message = new Message(messageService.getMessage("the.organization.is.not.deleted"));
            return new ResponseEntity<>(message, HttpStatus.OK);

        } else if (request.getOrganization_type().equals(OrganizationType.CORPORATE)) {
            // The corporate delete takes an extra boolean, which this endpoint always passes as
            // false.
            Corporate corporate = corporateService.deleteCorporate(request.getOrganization_id(),request.isDeleted(), false);

            Message message = null;
            if (corporate.isDeleted())
                message = new Message(messageService.getMessage("the.corporate.is.deleted"));
            else
                message = new Message(messageService.getMessage("the.corporate.is.not.deleted"));
            return new ResponseEntity<>(message, HttpStatus.OK);
        }
        // Types other than the three handled fall through to 404 NOT_FOUND.
        Message message = new Message(messageService.getMessage("the.organization.type.is.not.found"));
        return new ResponseEntity<>(message, HttpStatus.NOT_FOUND);
    }
}
