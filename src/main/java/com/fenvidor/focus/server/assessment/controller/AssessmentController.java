/*
 * Exposes two POST endpoints under api/assessment that read a JSON body and pass its ids and dates
 * straight to AssessmentService. Each returns the service result with status 200. The PV-state
 * endpoint logs its date range first. The pending endpoint wraps its result in a
 * StudentAssessmentWrapper. Nothing is validated here.
 */
package com.fenvidor.focus.server.assessment.controller;

import com.fenvidor.focus.server.assessment.dto.AssessmentDTO;
import com.fenvidor.focus.server.assessment.request.GetByStudentIdAndBetweenFromDateAndToDateRequest;
import com.fenvidor.focus.server.assessment.request.GetByStudentIdAndStandardIdRequest;
import com.fenvidor.focus.server.assessment.service.AssessmentService;
import com.fenvidor.focus.server.assessment.wrapper.StudentAssessmentWrapper;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call these endpoints cross-origin only from the single origin listed.
 */
@CrossOrigin( origins = "http://localhost:8383")
@RestController
@RequestMapping( value = "api/assessment" )
public class AssessmentController {

    private final AssessmentService assessmentService;

    /**
     * Spring injects the service through this constructor, and the final field is set once.
     */
    public AssessmentController( AssessmentService assessmentService) {

        this.assessmentService = assessmentService;
    }

    @PostMapping( value = "/get-assessment-pv-state-by-student-id")
    ResponseEntity< List< AssessmentDTO > > getAssessmentPVStateByStudentId(
            @RequestBody GetByStudentIdAndBetweenFromDateAndToDateRequest request ){

        // Runs on every request before the service call, printing both dates through DateUtils to
        // standard output.
        System.out.println("GetByStudentIdAndBetweenFromDateAndToDateRequest FromDate: " + DateUtils.getDateInString( request.getFrom_date() ) + " toDate: " + DateUtils.getDateInString( request.getTo_date() ));

         // Always answers 200 OK, so an empty list from the service still counts as success.
         return new ResponseEntity<>( this.assessmentService.getByStudentIdAndBetweenFromDateAndToDate( request.getStudent_id(),
                request.getFrom_date(), request.getTo_date() ), HttpStatus.OK );

    }

    @PostMapping( value = "/get-pending-assessment-for-today")
    ResponseEntity<StudentAssessmentWrapper> getPendingAssessmentForToday(
            @RequestBody GetByStudentIdAndStandardIdRequest request ){

         // The service result becomes the wrapper's assessmentWrapper field, and the wrapper is
         // the response body.
         return new ResponseEntity<>(StudentAssessmentWrapper.builder()
                 .assessmentWrapper( this.assessmentService.getPendingAssessmentForToday( request.getStudent_id(), request.getStandard_id() ) )
                 .build(), HttpStatus.OK );

    }
}
