/*
 * Receives POST requests at api/assessment-category/create whose JSON body carries an assessment
 * id and a set of category ids. It passes both to the service and replies with status 200 and an
 * empty body. The service comes in through the constructor, so Spring supplies it when it builds
 * the controller.
 */
package com.fenvidor.focus.server.assessmentcategory.controller;

import com.fenvidor.focus.server.assessmentcategory.request.CreateAssessmentCategoryRequest;
import com.fenvidor.focus.server.assessmentcategory.service.AssessmentCategoryService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call these endpoints cross-origin only from the single origin named here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/assessment-category")
public class AssessmentCategoryController {

    private final AssessmentCategoryService assessmentCategoryService;

    public AssessmentCategoryController(AssessmentCategoryService assessmentCategoryService) {
        this.assessmentCategoryService = assessmentCategoryService;
    }


    @PostMapping("/create")
    ResponseEntity<Void> create(@RequestBody CreateAssessmentCategoryRequest request){
        assessmentCategoryService.create(request.getAssessment_id(), request.getCategory_ids());
        return new ResponseEntity(HttpStatus.OK);
    }

}
