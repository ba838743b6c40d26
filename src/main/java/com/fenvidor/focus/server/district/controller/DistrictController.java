/*
 * REST endpoints under api/district that list, look up and edit districts and serve student test
 * report searches, mostly by delegating to DistrictService. Most handlers resolve the calling
 * district from the Authorization header through AuthService.isDistrict and scope their queries to
 * its district_id. editProfile is the one flow that touches several collaborators: it validates
 * the request, optionally verifies a Clever id through CleverService and CleverDistrictService,
 * changes the account email through AccountService, saves the district, and returns freshly issued
 * tokens from JwtHelper. All collaborators are field-injected singletons shared across requests.
 */
package com.fenvidor.focus.server.district.controller;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.auth.request.DistrictSignUpRequest;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.clever.model.AccessToken;
import com.fenvidor.focus.server.clever.model.CleverDistrict;
import com.fenvidor.focus.server.clever.service.CleverService;
import com.fenvidor.focus.server.clever.service.data.CleverDataService;
import com.fenvidor.focus.server.clever.service.district.CleverDistrictService;
import com.fenvidor.focus.server.district.dto.DistrictDTO;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.request.GetByDistrictIdRequest;
import com.fenvidor.focus.server.district.request.GetStudentTestReportbyDistrictRequest;
import com.fenvidor.focus.server.district.response.GetStudentTestReportbyDistrictResponse;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.utils.AppUtils;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browser cross-origin calls are accepted only from the single origin listed here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/district")
public class DistrictController {
    @Autowired
    AuthService authService;
    @Autowired
    AccountService accountService;
    @Autowired
    CleverService cleverService;
    @Autowired
    CleverDistrictService cleverDistrictService;
    @Autowired
    CleverDataService cleverDataService;
    @Autowired
    DistrictService districtService;
    @Autowired
    MessageService messageService;
    @Autowired
    JwtHelper jwtHelper;

    /**
     * The Authorization header is bound as required, so a request without it is rejected by Spring
     * with 400, but its value is never read here.
     */
    @GetMapping(path = "/get-all")
    public ResponseEntity<List<DistrictDTO>> getAll(
            @RequestHeader("Authorization") String header){
        return new ResponseEntity<>(districtService.getAll(), HttpStatus.OK);
    }

    @PostMapping(path = "/get-by-id")
    public ResponseEntity<DistrictDTO> getById(
            @RequestHeader("Authorization") String header, @RequestBody GetByDistrictIdRequest request){
        return new ResponseEntity<>(districtService.getById(request.getDistrict_id()), HttpStatus.OK);
    }

    @GetMapping("/get/districts")
    public ResponseEntity<Page<District>> getDistricts(@RequestHeader("Authorization") String token,
                                                       @RequestParam(value = "district_name", defaultValue = "") String districtName ,
                                                       @RequestParam(value = "pageNo", defaultValue = "0") Integer pageNo,
                                                       @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize,
                                                       @RequestParam(value = "sortBy", defaultValue = "district_id") String sortBy ,
                                                       @RequestParam(value = "orderBy", defaultValue = "asc") String orderBy ) {
        // The result is discarded, so only the call's own side effects, such as throwing, can stop
        // the listing below.
        authService.isAuthenticated(token);
        // With no query parameters this asks for page 0 of 10 rows, filtered by an empty name and
        // sorted ascending by district_id.
        return new ResponseEntity<>(districtService.getDistricts(districtName, pageNo, pageSize, sortBy, orderBy), new HttpHeaders(), HttpStatus.OK);
    }

    @GetMapping("/get/district/{district_id}")
    public ResponseEntity<District> getTierById(@PathVariable("district_id") Long district_id) {
        return new ResponseEntity<>(districtService.getDistrictById(district_id), HttpStatus.OK);
    }

    @GetMapping("/get/students/count/{district_id}")
    public ResponseEntity<Long> getStudentsCountByDistrictId(@PathVariable("district_id") Long district_id) {
        return new ResponseEntity<>(districtService.getStudentsCountByDistrictId(district_id), HttpStatus.OK);
    }

    @PostMapping("/edit/profile")
    public ResponseEntity<District> editProfile(@RequestHeader("Authorization") String token, @RequestBody DistrictSignUpRequest request) {

        // The caller's own district, resolved from the token, is the record edited, so one
        // district can never edit another through this endpoint.
        District d= authService.isDistrict(token);
        if (d == null){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.district.is.not.found"));
        }
        // All three required-field checks run before d is modified, so a missing name, city or
        // state aborts with 409 and leaves the entity untouched.
        if (AppUtils.isNullOrEmpty(request.getDistrict().getDistrict_name())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.name.is.required"));
        }
        if (AppUtils.isNullOrEmpty(request.getDistrict().getCity())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.city.is.required"));
        }
        if (AppUtils.isNullOrEmpty(request.getDistrict().getState())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.state.is.required"));
        }
        // The submitted name is applied first but is overwritten at the Clever step below, so when
        // a Clever id is given the name Clever returns wins.
        d.setDistrict_name(request.getDistrict().getDistrict_name());
        if (!AppUtils.isNullOrEmpty(request.getDistrict().getClever_id())){

            if (!request.getDistrict().getClever_id().equals(d.getClever_id())) // its own id is not taken by another
                cleverDataService.isCleverIdAlreadyInUse(request.getDistrict().getClever_id());

            // An unknown Clever id can fail at either lookup, the access token or the district
            // fetch, and both failures report the same 409 message.
            AccessToken accessToken=cleverService.getAccessTokenByDistrictCleverId(request.getDistrict().getClever_id());

            if (accessToken == null){
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));
            }
            CleverDistrict cleverDistrict=cleverDistrictService.getDistrictById(accessToken.getAccess_token(), request.getDistrict().getClever_id());

            if (cleverDistrict == null){
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));
            }
            // The stored id is the one from Clever's response, not the raw request string.
            d.setClever_id(cleverDistrict.getId());
            d.setDistrict_name(cleverDistrict.getName());
        }
        // The email change happens before city, state and save, so if it throws nothing is
        // persisted; the returned account then supplies the username used for the new tokens.
        Account account=accountService.changeEmail(d.getAccount_id(), request.getUsername());
        d.setCity(request.getDistrict().getCity());
        d.setState(request.getDistrict().getState());
        District district=districtService.save(d);

        // Tokens are reissued under the account's current username because the email change above
        // may have altered it, which would leave the caller's old token naming a stale user.
        String newToken = jwtHelper.generateToken(account.getUsername());
        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set("Authorization", newToken);
        responseHeaders.set("Authorization_Refresh_Token", jwtHelper.generateRefreshToken(account.getUsername()));

        return ResponseEntity.ok()
                .headers(responseHeaders)
                .body(district);
    }
    @PostMapping("/student-test-report")
    public ResponseEntity<Page<GetStudentTestReportbyDistrictResponse>> getStudentTestReport(
            @RequestHeader("Authorization") String token,
            @Valid @RequestBody GetStudentTestReportbyDistrictRequest request) {
        // The district from the token scopes the report, so a caller only ever sees its own
        // district's students.
        District district = authService.isDistrict(token);

        Page<GetStudentTestReportbyDistrictResponse> response = districtService.getStudentReportbyDistrict32(district.getDistrict_id(), request);
        return ResponseEntity.ok(response);
    }
    @PostMapping("/student-test-report/search-students")
    public ResponseEntity<Object> searchStudents(
            @RequestHeader("Authorization") String token,
            @Valid @RequestBody GetStudentTestReportbyDistrictRequest request) {

        // A null district yields a 400 with a plain text body, which is why the handler returns
        // ResponseEntity<Object> rather than a typed list.
        District district = authService.isDistrict(token);
        if (district == null){
            return ResponseEntity.badRequest().body("District not found");
        }
        List<Map<String, Object>> students = districtService.searchStudents(request, district.getDistrict_id());

        return ResponseEntity.ok(students);
    }

    @GetMapping("/student-test-report/get-schools-by-name")
    public ResponseEntity<Object> getSchoolsByName(
            @RequestHeader("Authorization") String token,
            @RequestParam(required = false) String schoolName) {

        // Same district check as searchStudents; schoolName is optional and reaches the service as
        // null when omitted.
        District district = authService.isDistrict(token);
        if (district == null){
            return ResponseEntity.badRequest().body("District not found");
        }

        List<Map<String, Object>> schools = districtService.getSchoolsByName(schoolName, district.getDistrict_id());

        return ResponseEntity.ok(schools);

    }

    @PostMapping("/student-test-report/get-groups-by-name")
    public ResponseEntity<Object> getGroupsByName(
            @RequestHeader("Authorization") String token,
            @RequestBody Map<String,Object> request) {

        District district = authService.isDistrict(token);
        if (district == null){
            return ResponseEntity.badRequest().body("District not found");
        }
        // Both values come from an untyped JSON map: a missing groupName or school_id key gives
        // null, and the school list is cast unchecked before it is passed along with the district
        // id.
        String groupName = (String)request.get("groupName");
        List<Long> schools = (List<Long>) request.get("school_id");

        List<Map<String, Object>> groups = districtService.getGroupsByName(district.getDistrict_id(), groupName, schools);

        return ResponseEntity.ok(groups);

    }


}
