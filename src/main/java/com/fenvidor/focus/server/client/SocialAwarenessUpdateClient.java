/*
 * Feign client for the /api/social-awareness-update routes under base.url. It shares its route
 * strings with the self-management and responsible-decision-making clients, so the path prefix
 * alone picks the target. Two routes filter by student ids and a date range, returning a summary
 * or a list of occurrence-and-average records, and a third fetches one update by id.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByStudentIdsAndFromDateAndToDateRequest;
import com.fenvidor.focus.server.socialawareness.dto.SocialAwarenessUpdateDTO;
import com.fenvidor.focus.server.socialawareness.request.GetBySocialAwarenessUpdateIdRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the social-awareness-update service.
 */
@FeignClient(value = "social-awareness-update-service",
        url = "${base.url}",
        path = "/api/social-awareness-update")
public interface SocialAwarenessUpdateClient {

    /**
     * Its body and result types are imported from the responsible-decision-making package, so any
     * change to them reaches this client as well.
     */
    @PostMapping("/get-by-student-ids-and-from-date-and-to-date")
    AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(final @RequestBody GetByStudentIdsAndFromDateAndToDateRequest request);

    /**
     * Sends the same body as the method above, but the reply is a list of
     * OccurrenceAndOccurrenceAverage entries.
     */
    @PostMapping("/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date")
    List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(final @RequestBody GetByStudentIdsAndFromDateAndToDateRequest request);

    /**
     * Fetches one update by id as a SocialAwarenessUpdateDTO.
     */
    @PostMapping("/get-by-id")
    SocialAwarenessUpdateDTO getById(final @RequestBody GetBySocialAwarenessUpdateIdRequest request);
}
