/*
 * Feign client for the /api/responsible-decision-making-update routes under base.url. Two routes
 * filter by student ids and a date range using one request type: one returns an
 * AssessmentOccurrenceByStandards summary and the other a list of occurrence-and-average records.
 * A third reads one update by id. The request and summary types come from this feature's package
 * and are imported by the self-management and social-awareness clients as well.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.dto.ResponsibleDecisionMakingUpdateDTO;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByResponsibleDecisionMakingUpdateIdRequest;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByStudentIdsAndFromDateAndToDateRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the responsible-decision-making-update service.
 */
@FeignClient(value = "responsible-decision-making-update-service",
        url = "${base.url}",
        path = "/api/responsible-decision-making-update")
public interface ResponsibleDecisionMakingUpdateClient {

    /**
     * Sends student ids and the from and to dates as the body and decodes a single summary object
     * grouped by standards.
     */
    @PostMapping("/get-by-student-ids-and-from-date-and-to-date")
    AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(final @RequestBody GetByStudentIdsAndFromDateAndToDateRequest request);

    /**
     * Uses the same body as the method above but returns a list of OccurrenceAndOccurrenceAverage
     * entries.
     */
    @PostMapping("/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date")
    List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(final @RequestBody GetByStudentIdsAndFromDateAndToDateRequest request);

    /**
     * Fetches one update record by id as a ResponsibleDecisionMakingUpdateDTO.
     */
    @PostMapping("/get-by-id")
    ResponsibleDecisionMakingUpdateDTO getById(final @RequestBody GetByResponsibleDecisionMakingUpdateIdRequest request);
}
