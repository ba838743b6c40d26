/*
 * Feign client that posts a CreateAssessmentCategoryRequest as JSON to
 * /api/assessment-category/create under base.url.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.assessmentcategory.request.CreateAssessmentCategoryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "assessment-category-service", url = "${base.url}", path = "/api/assessment-category")
public interface AssessmentCategoryClient {

    /**
     * Returns nothing, so the caller only learns of a failure from the exception Feign throws on
     * an error status.
     */
    @PostMapping("/create")
    void create(@RequestBody CreateAssessmentCategoryRequest request);
}
