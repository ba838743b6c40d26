/*
 * Feign client for the /api/self-management-update routes under base.url. Its three route strings
 * match the responsible-decision-making and social-awareness clients exactly, so only the path
 * prefix decides which service area is called. Two routes filter by student ids and a date range,
 * returning either a summary or a list of occurrence-and-average records, and a third reads one
 * update by id.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByStudentIdsAndFromDateAndToDateRequest;
import com.fenvidor.focus.server.selfmanagement.dto.SelfManagementUpdateDTO;
import com.fenvidor.focus.server.selfmanagement.request.GetBySelfManagementUpdateIdRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the self-management-update service.
 */
@FeignClient(value = "self-management-update-service",
        url = "${base.url}",
        path = "/api/self-management-update")
public interface SelfManagementUpdateClient {

    /**
     * Reuses the request and summary types from the responsible-decision-making package, so a
     * change to those types affects this client too.
     */
    @PostMapping("/get-by-student-ids-and-from-date-and-to-date")
    AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(final @RequestBody GetByStudentIdsAndFromDateAndToDateRequest request);

    /**
     * Takes the same body as the method above and returns a list of OccurrenceAndOccurrenceAverage
     * entries.
     */
    @PostMapping("/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date")
    List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(final @RequestBody GetByStudentIdsAndFromDateAndToDateRequest request);

    /**
     * Reads one update by id and decodes it as a SelfManagementUpdateDTO.
     */
    @PostMapping("/get-by-id")
    SelfManagementUpdateDTO getById(final @RequestBody GetBySelfManagementUpdateIdRequest request);
}
