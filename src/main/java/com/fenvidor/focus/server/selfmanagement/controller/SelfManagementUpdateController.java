/*
 * Serves self-management update data over HTTP as POST endpoints that read JSON bodies. Each
 * handler takes fields from its request object, passes them to the one shared service and wraps
 * the result in a 200 response. No validation, error mapping or state lives here, so exceptions
 * from the service reach Spring's default handling. Reads are POSTs, so filters such as student id
 * lists and date ranges arrive in the request body rather than the URL.
 */
package com.fenvidor.focus.server.selfmanagement.controller;

import com.fenvidor.focus.server.compassdashboard.request.GetTravelLogForStudentRequest;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByStudentIdsAndFromDateAndToDateRequest;
import com.fenvidor.focus.server.selfmanagement.dto.SelfManagementUpdateDTO;
import com.fenvidor.focus.server.selfmanagement.request.GetBySelfManagementUpdateIdRequest;
import com.fenvidor.focus.server.selfmanagement.service.SelfManagementUpdateService;
import com.fenvidor.focus.server.selfmanagement.wrapper.SelfManagementUpdateWrapper;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call these endpoints across origins only from the single origin named in the
 * annotation.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/self-management-update")
public class SelfManagementUpdateController {

    /**
     * This is the only collaborator, set once by constructor injection and used by every handler.
     */
    private final SelfManagementUpdateService selfManagementUpdateService;

    public SelfManagementUpdateController(SelfManagementUpdateService selfManagementUpdateService) {
        this.selfManagementUpdateService = selfManagementUpdateService;
    }

    @PostMapping("/get-by-student-ids-and-from-date-and-to-date")
    ResponseEntity<AssessmentOccurrenceByStandards> getByStudentIdsAndFromDateAndToDate(@RequestBody GetByStudentIdsAndFromDateAndToDateRequest request) {
        // Student ids and both dates go to the service as given, so null or empty values and a
        // from date after the to date are left to the service.
        AssessmentOccurrenceByStandards assessmentOccurrenceByStandards = selfManagementUpdateService.getByStudentIdsAndFromDateAndToDate(request.getStudent_ids(), request.getFrom_date(), request.getTo_date());
        return new ResponseEntity<>(assessmentOccurrenceByStandards, HttpStatus.OK);
    }

    @PostMapping("/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date")
    ResponseEntity<List<OccurrenceAndOccurrenceAverage>> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(@RequestBody GetByStudentIdsAndFromDateAndToDateRequest request) {
        // Uses the same request type as the endpoint above but returns a list, which may be empty.
        List<OccurrenceAndOccurrenceAverage> assessmentOccurrenceByStandards = selfManagementUpdateService.getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(request.getStudent_ids(), request.getFrom_date(), request.getTo_date());
        return new ResponseEntity<>(assessmentOccurrenceByStandards, HttpStatus.OK);
    }

    @PostMapping("/get-by-id")
    ResponseEntity<SelfManagementUpdateDTO> getById(@RequestBody GetBySelfManagementUpdateIdRequest request) {
        // Whatever the service returns, even null, is sent with status 200.
        SelfManagementUpdateDTO selfManagementUpdateDTO = selfManagementUpdateService.getById(request.getSelf_management_update_id());
        return new ResponseEntity<>(selfManagementUpdateDTO, HttpStatus.OK);
    }

    @PostMapping("/get-by-student-id")
    ResponseEntity<Page<SelfManagementUpdateWrapper>> getByStudentId(@RequestBody GetTravelLogForStudentRequest request) {
        // Paging and sorting values are passed through unchanged, so defaults and out-of-range
        // page numbers depend on the service.
        Page<SelfManagementUpdateWrapper> selfManagementUpdateWrappers = selfManagementUpdateService.getByStudentId(request.getStudent_id(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy());
        return new ResponseEntity<>(selfManagementUpdateWrappers, HttpStatus.OK);
    }

}
