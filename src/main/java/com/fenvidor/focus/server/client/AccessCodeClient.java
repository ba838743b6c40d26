/*
 * Declares a Spring Cloud OpenFeign client that the framework implements at runtime. Each call
 * becomes an HTTP POST with a JSON body to the host in the base.url property, under
 * /api/access-code. The two lookups return the decoded response body, while the void update
 * discards it.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.accesscode.dto.AccessCodeDTO;
import com.fenvidor.focus.server.accesscode.entity.AccessCode;
import com.fenvidor.focus.server.accesscode.request.UpdateAccessCodeByAccountIdAndStatusRequest;
import com.fenvidor.focus.server.accesscode.request.UpdateInstructorIdAndParentIdByStudentIdRequest;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The value is the name used for this client's bean and configuration. Each of these clients
 * resolves the same base.url, so only the path prefix tells the target services apart.
 */
@FeignClient(value = "access-code-service", url = "${base.url}", path = "/api/access-code")
public interface AccessCodeClient {

    @PostMapping("/update-access-code-by-account-id-and-status")
    AccessCode updateAccessCodeByAccountIdAndStatus(@RequestBody UpdateAccessCodeByAccountIdAndStatusRequest request);

    @PostMapping("/get-by-student-id")
    AccessCodeDTO getByStudentId(@RequestBody GetByStudentIdRequest request);

    /**
     * With a void return, the caller learns of a failed update only through the exception Feign
     * raises on an error status.
     */
    @PostMapping("/update-instructor-id-and-parent-id-by-student-id")
    void updateInstructorIdAndParentIdByStudentId(@RequestBody UpdateInstructorIdAndParentIdByStudentIdRequest request);
}
