/*
 * Feign client for the /api/school routes under base.url that looks up a School entity either by
 * its own id or by a student id.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.request.GetSchoolByIdRequest;
import com.fenvidor.focus.server.school.request.GetSchoolByStudentIdRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the School service.
 */
@FeignClient(value = "school-service",
        url = "${base.url}",
        path = "/api/school")
public interface SchoolClient {

    /**
     * Sends the school id request as the body and decodes the reply into a School entity.
     */
    @PostMapping("/get-school-by-id")
    School getSchoolById(final @RequestBody GetSchoolByIdRequest request);

    /**
     * Resolves a school from a student id and returns the same School entity type as the lookup
     * above.
     */
    @PostMapping("/get-school-by-student-id")
    School getSchoolByStudentId(final @RequestBody GetSchoolByStudentIdRequest request);
}
