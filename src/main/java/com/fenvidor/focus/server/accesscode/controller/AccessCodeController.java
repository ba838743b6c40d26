/*
 * Exposes access code operations over HTTP. Each endpoint unpacks its request body, hands the
 * values straight to AccessCodeService, and wraps the result in a 200 OK response. Every route
 * uses POST, even the read-only ones, so lookups carry their ids in a JSON body instead of path or
 * query parameters. The controller keeps no state beyond the injected service, and any exception
 * from the service propagates to Spring's default error handling.
 */
package com.fenvidor.focus.server.accesscode.controller;

import com.fenvidor.focus.server.accesscode.dto.AccessCodeDTO;
import com.fenvidor.focus.server.accesscode.entity.AccessCode;
import com.fenvidor.focus.server.accesscode.request.GetByAccessCodeIdRequest;
import com.fenvidor.focus.server.accesscode.request.UpdateAccessCodeByAccountIdAndStatusRequest;
import com.fenvidor.focus.server.accesscode.request.UpdateInstructorIdAndParentIdByStudentIdRequest;
import com.fenvidor.focus.server.accesscode.service.AccessCodeService;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/access-code")
public class AccessCodeController {

    private final AccessCodeService accessCodeService;

    /**
     * Spring supplies the service through this constructor, and the final field keeps it fixed for
     * the controller's lifetime.
     */
    public AccessCodeController(AccessCodeService accessCodeService) {
        this.accessCodeService = accessCodeService;
    }

    /**
     * Returns the AccessCode entity from the service directly, unlike the read endpoints, which
     * return DTOs.
     */
    @PostMapping("/update-access-code-by-account-id-and-status")
    ResponseEntity<AccessCode> updateAccessCodeByAccountIdAndStatus(
            @RequestBody UpdateAccessCodeByAccountIdAndStatusRequest request) {
        return new ResponseEntity<>(accessCodeService.updateAccessCodeByAccountIdAndStatus(
                request.getAccount_id(),
                request.getStatus()
        ), HttpStatus.OK);
    }

    /**
     * Takes no request body and returns every access code as a DTO.
     */
    @PostMapping("/get-all")
    ResponseEntity<List<AccessCodeDTO>> getAll() {
        return new ResponseEntity<>(accessCodeService.getAll(), HttpStatus.OK);
    }

    @PostMapping("/get-by-id")
    ResponseEntity<AccessCodeDTO> getById(@RequestBody GetByAccessCodeIdRequest request) {
        return new ResponseEntity<>(accessCodeService.getById(request.getAccess_code_id()), HttpStatus.OK);
    }

    @PostMapping("/get-by-student-id")
    ResponseEntity<AccessCodeDTO> getByStudentId(@RequestBody GetByStudentIdRequest request) {
        return new ResponseEntity<>(accessCodeService.getByStudentId(
                request.getStudent_id()), HttpStatus.OK
        );
    }

    /**
     * The Authorization header is required, so Spring rejects a request without it before this
     * method runs, but the header's value is never passed to the service.
     */
    @PostMapping("/update-instructor-id-and-parent-id-by-student-id")
    ResponseEntity<Void> updateInstructorIdAndParentIdByStudentId(
            @RequestHeader("Authorization") String token,
            @RequestBody UpdateInstructorIdAndParentIdByStudentIdRequest request) {
        accessCodeService.updateInstructorIdAndParentIdByStudentId(
                request.getInstructor_id(),
                request.getParent_id(),
                request.getStudent_id());
        // The response body is empty, so success is signalled only by the status code.
        return new ResponseEntity<>(HttpStatus.OK);
    }

}
