/*
 * Feign client that posts a CreateAssessmentPostRequest as JSON to /api/assessment-post/create.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.assessmentpost.request.CreateAssessmentPostRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "assessment-post-service", url = "${base.url}", path = "/api/assessment-post")
public interface AssessmentPostClient {
    /**
     * Void, so any response body is ignored and an error status surfaces as an exception.
     */
    @PostMapping("/create")
    void create(@RequestBody CreateAssessmentPostRequest request);
}
