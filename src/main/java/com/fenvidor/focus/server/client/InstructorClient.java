/*
 * Feign client for /api/instructor that reads an instructor in two forms and updates notification
 * settings. Both reads take the same GetInstructorByIdRequest.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.instructor.dto.InstructorDTO;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.request.GetInstructorByIdRequest;
import com.fenvidor.focus.server.instructor.request.SetNewNotificationsForInstructorRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "instructor-service", url = "${base.url}", path = "/api/instructor")
public interface InstructorClient {

    /**
     * Decodes into the Instructor entity class, while getById below decodes into InstructorDTO
     * from a different endpoint. Callers pick whichever type they need.
     */
    @PostMapping("/get-instructor-by-id")
    Instructor getInstructorById(@RequestBody GetInstructorByIdRequest request);

    /**
     * Void, so an error status surfaces as an exception rather than as a return value.
     */
    @PostMapping("/set-new-notifications")
    void setNewNotificationsForInstructor(@RequestBody SetNewNotificationsForInstructorRequest request);

    @PostMapping("/get-by-id")
    InstructorDTO getById(@RequestBody GetInstructorByIdRequest request);
}
