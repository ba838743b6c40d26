/*
 * Serves one POST endpoint that takes a student id from the JSON body and returns that student's
 * pending youth survey questions, with all lookup done by YouthSurveyChoiceService. The
 * Authorization header is declared required, so Spring rejects a request that lacks it before the
 * method runs.
 */
package com.fenvidor.focus.server.youthsurveychoice.controller;

import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.survey.wrapper.SurveyWrapper;
import com.fenvidor.focus.server.youthsurveychoice.service.YouthSurveyChoiceService;

import java.util.LinkedHashSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call this controller across origins only from the single origin named here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/youth-survey-choice")
public class YouthSurveyChoiceController {
    @Autowired
    private YouthSurveyChoiceService youthSurveyChoiceService;

    /**
     * Uses POST so the student id travels in the request body.
     */
    @PostMapping("/get-student-by-id")
    public ResponseEntity<LinkedHashSet<SurveyWrapper>> getById(@RequestHeader(value = "Authorization", required = true) String token, @RequestBody GetByStudentIdRequest request) {
        // Always answers 200; a student with no rows, or with every survey answered, gets an empty
        // set.
        return new ResponseEntity<>(youthSurveyChoiceService.getSurveyWrappersForStudent(request.getStudent_id()), HttpStatus.OK);
    }
}
