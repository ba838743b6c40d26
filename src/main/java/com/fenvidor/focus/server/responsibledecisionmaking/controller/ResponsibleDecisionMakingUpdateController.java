/*
 * Exposes four POST endpoints under one base path that read responsible-decision-making update
 * data. Each handler takes its parameters from a JSON request body, unpacks the fields and passes
 * them to ResponsibleDecisionMakingUpdateService in a fixed order. It then wraps whatever the
 * service returns in a 200 OK response. No handler validates input or catches exceptions, so the
 * service's behavior on missing ids or dates decides the outcome.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.controller;

import com.fenvidor.focus.server.compassdashboard.request.GetTravelLogForStudentRequest;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.dto.ResponsibleDecisionMakingUpdateDTO;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByResponsibleDecisionMakingUpdateIdRequest;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByStudentIdsAndFromDateAndToDateRequest;
import com.fenvidor.focus.server.responsibledecisionmaking.service.ResponsibleDecisionMakingUpdateService;
import com.fenvidor.focus.server.responsibledecisionmaking.wrapper.ResponsibleDecisionMakingUpdateWrapper;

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
 * Browser cross-origin calls are allowed only from the single origin named here, and the CORS
 * check refuses other origins.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/responsible-decision-making-update")
public class ResponsibleDecisionMakingUpdateController {

    /**
     * Set once by the constructor, which Spring uses for injection because it is the only
     * constructor.
     */
    private final ResponsibleDecisionMakingUpdateService responsibleDecisionMakingUpdateService;

    public ResponsibleDecisionMakingUpdateController (ResponsibleDecisionMakingUpdateService responsibleDecisionMakingUpdateService) {
        this.responsibleDecisionMakingUpdateService = responsibleDecisionMakingUpdateService;
    }

    @PostMapping("/get-by-student-ids-and-from-date-and-to-date")
    ResponseEntity<AssessmentOccurrenceByStandards> getByStudentIdsAndFromDateAndToDate (@RequestBody GetByStudentIdsAndFromDateAndToDateRequest request) {
        // Arguments go student ids, then from date, then to date, matching the service method's
        // parameter order.
        final var assessmentOccurrenceByStandards = responsibleDecisionMakingUpdateService.getByStudentIdsAndFromDateAndToDate(request.getStudent_ids(), request.getFrom_date(), request.getTo_date());
        return new ResponseEntity<>(assessmentOccurrenceByStandards, HttpStatus.OK);
    }

    @PostMapping("/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date")
    ResponseEntity<List<OccurrenceAndOccurrenceAverage>> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate (@RequestBody GetByStudentIdsAndFromDateAndToDateRequest request) {
        // Reuses the same request type as the endpoint above. Despite its name, the variable holds
        // a list of OccurrenceAndOccurrenceAverage.
        final var assessmentOccurrenceByStandards = responsibleDecisionMakingUpdateService.getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(request.getStudent_ids(), request.getFrom_date(), request.getTo_date());
        return new ResponseEntity<>(assessmentOccurrenceByStandards, HttpStatus.OK);
    }

    @PostMapping("/get-by-id")
    ResponseEntity<ResponsibleDecisionMakingUpdateDTO> getById (@RequestBody GetByResponsibleDecisionMakingUpdateIdRequest request) {
        // The status is always 200, whatever the service returns for the given id.
        final var responsibleDecisionMakingUpdateDTO = responsibleDecisionMakingUpdateService.getById(request.getResponsible_decision_making_update_id());
        return new ResponseEntity<>(responsibleDecisionMakingUpdateDTO, HttpStatus.OK);
    }

    @PostMapping("/get-by-student-id")
    ResponseEntity<Page<ResponsibleDecisionMakingUpdateWrapper>> getByStudentId (@RequestBody GetTravelLogForStudentRequest request) {
        // Paging and sorting values come from GetTravelLogForStudentRequest, a request type from
        // the compass dashboard package. They are forwarded unchanged as page number, page size,
        // sort field and order.
        final var responsibleDecisionMakingUpdateDTOs = responsibleDecisionMakingUpdateService.getByStudentId(request.getStudent_id(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy());
        return new ResponseEntity<>(responsibleDecisionMakingUpdateDTOs, HttpStatus.OK);
    }
}
