/*
 * Feign client for the /api/relationship-skills-update routes under base.url. Two routes take one
 * shared request type holding student ids, a date range and an assessment child category. One
 * returns an AssessmentOccurrenceByStandards summary, the other a list of occurrence-and-average
 * records. A third route reads a single update by id.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.relationshipskills.dto.RelationshipSkillsUpdateDTO;
import com.fenvidor.focus.server.relationshipskills.request.GetByRelationshipSkillsUpdateIdRequest;
import com.fenvidor.focus.server.relationshipskills.request.GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the relationship-skills-update service.
 */
@FeignClient(value = "relationship-skills-update-service",
        url = "${base.url}",
        path = "/api/relationship-skills-update")
public interface RelationshipSkillsUpdateClient {

    /**
     * The Java method name leaves out the assessment child category that the route and request
     * type include; Feign picks the endpoint from the mapping string, not from the method name.
     */
    @PostMapping("/get-by-student-ids-and-from-date-and-to-date-and-assessment-child-category")
    AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(final @RequestBody GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest request);

    /**
     * Takes the same body as the method above, but the reply is a list of
     * OccurrenceAndOccurrenceAverage entries instead of one summary object.
     */
    @PostMapping("/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date-and-assessment-child-category")
    List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(final @RequestBody GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest request);

    /**
     * Reads one update record by id and decodes it as a RelationshipSkillsUpdateDTO.
     */
    @PostMapping("/get-by-id")
    RelationshipSkillsUpdateDTO getById(final @RequestBody GetByRelationshipSkillsUpdateIdRequest request);
}
