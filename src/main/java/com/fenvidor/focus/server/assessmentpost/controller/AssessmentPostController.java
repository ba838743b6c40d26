/*
 * Exposes a single REST endpoint that links an assessment to a set of posts. Spring binds the JSON
 * body to a CreateAssessmentPostRequest, and the controller passes its assessment id and post ids
 * to the service, which replaces that assessment's stored post links.
 */
package com.fenvidor.focus.server.assessmentpost.controller;

import com.fenvidor.focus.server.assessmentpost.request.CreateAssessmentPostRequest;
import com.fenvidor.focus.server.assessmentpost.service.AssessmentPostService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/assessment-post")
public class AssessmentPostController {

    private final AssessmentPostService assessmentPostService;

    public AssessmentPostController(final AssessmentPostService assessmentPostService) {
        this.assessmentPostService = assessmentPostService;
    }


    /**
     * Handles POST api/assessment-post/create and answers 200 with an empty body once the service
     * returns; any exception thrown by the service is left to Spring's error handling.
     */
    @PostMapping("/create")
    ResponseEntity<Void> create(
            @RequestBody final CreateAssessmentPostRequest request) {
        assessmentPostService.create(request.getAssessment_id(),request.getPost_ids());
        return new ResponseEntity<>(HttpStatus.OK);
    }
}
