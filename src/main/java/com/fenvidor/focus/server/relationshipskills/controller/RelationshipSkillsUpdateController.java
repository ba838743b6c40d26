/*
 * Read-only HTTP endpoints for relationship skills updates, all POST with a JSON body. Each
 * handler unpacks fields from its request object, passes them positionally to the one injected
 * service, and wraps the result in a 200 response. The controller keeps no state beyond the
 * service reference, so the endpoints can be called in any order.
 */
package com.fenvidor.focus.server.relationshipskills.controller;

import com.fenvidor.focus.server.compassdashboard.request.GetTravelLogForStudentRequest;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.relationshipskills.dto.RelationshipSkillsUpdateDTO;
import com.fenvidor.focus.server.relationshipskills.request.GetByRelationshipSkillsUpdateIdRequest;
import com.fenvidor.focus.server.relationshipskills.request.GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest;
import com.fenvidor.focus.server.relationshipskills.service.RelationshipSkillsUpdateService;
import com.fenvidor.focus.server.relationshipskills.wrapper.RelationshipSkillsUpdateWrapper;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;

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
 * Browsers may call these routes cross-origin only from the single origin listed; clients that are
 * not browsers are unaffected by this setting.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/relationship-skills-update")
public class RelationshipSkillsUpdateController {

    /**
     * Set once through the constructor; every handler delegates all lookup and aggregation to this
     * service.
     */
    private final RelationshipSkillsUpdateService relationshipSkillsUpdateService;

    public RelationshipSkillsUpdateController(RelationshipSkillsUpdateService relationshipSkillsUpdateService) {
        this.relationshipSkillsUpdateService = relationshipSkillsUpdateService;
    }

    /**
     * The method name omits the category, yet the route and the service call both filter by it;
     * this request type is shared with the next endpoint.
     */
    @PostMapping("/get-by-student-ids-and-from-date-and-to-date-and-assessment-child-category")
    ResponseEntity<AssessmentOccurrenceByStandards> getByStudentIdsAndFromDateAndToDate(@RequestBody GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest request) {
        // Arguments go in the order student ids, from date, to date, category, so swapping the two
        // dates in either call would silently change the range.
        AssessmentOccurrenceByStandards assessmentOccurrenceByStandards = relationshipSkillsUpdateService.getByStudentIdsAndFromDateAndToDateAndAssessmentChildCategory(
                request.getStudent_ids(), request.getFrom_date(), request.getTo_date(), request.getAssessmentChildCategory());
        // Status is OK whatever the service returns, including null.
        return new ResponseEntity<>(assessmentOccurrenceByStandards, HttpStatus.OK);
    }

    /**
     * Takes the same request and filters as the previous endpoint but returns a list of occurrence
     * and average pairs instead of a by-standards grouping.
     */
    @PostMapping("/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date-and-assessment-child-category")
    ResponseEntity<List<OccurrenceAndOccurrenceAverage>> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(@RequestBody GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest request) {
        List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages = relationshipSkillsUpdateService.getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDateAndAssessmentChildCategory(
                request.getStudent_ids(), request.getFrom_date(), request.getTo_date(), request.getAssessmentChildCategory());
        return new ResponseEntity<>(occurrenceAndOccurrenceAverages, HttpStatus.OK);
    }

    @PostMapping("/get-by-id")
    ResponseEntity<RelationshipSkillsUpdateDTO> getById(@RequestBody GetByRelationshipSkillsUpdateIdRequest request) {
        // The id arrives as a snake_case JSON field of the request body rather than as a path
        // variable.
        RelationshipSkillsUpdateDTO relationshipSkillsUpdateDTO = relationshipSkillsUpdateService.getById(request.getRelationship_skills_update_id());
        return new ResponseEntity<>(relationshipSkillsUpdateDTO, HttpStatus.OK);
    }

    /**
     * Reuses the travel-log request type from the compass dashboard package, so clients send
     * student_id and paging fields under that type's names.
     */
    @PostMapping("/get-by-student-id")
    ResponseEntity<Page<RelationshipSkillsUpdateWrapper>> getByStudentId(@RequestBody GetTravelLogForStudentRequest request) {
        // Page number, size, sort field and direction are passed on unchecked; the service builds
        // the page, and Spring serialises the Page with its content and paging metadata.
        Page<RelationshipSkillsUpdateWrapper> relationshipSkillsUpdateWrappers = relationshipSkillsUpdateService.getByStudentId(request.getStudent_id(),
                request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy());
        return new ResponseEntity<>(relationshipSkillsUpdateWrappers, HttpStatus.OK);
    }
}
