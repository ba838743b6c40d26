/*
 * Exposes social-awareness update data over HTTP as POST endpoints under
 * api/social-awareness-update. Each endpoint reads a JSON body, passes its fields to
 * SocialAwarenessUpdateService and returns the result with status 200. No endpoint checks the body
 * or the service's result. A null from the service therefore goes out as a 200 with an empty body,
 * and any exception is left to Spring's default error handling.
 */
package com.fenvidor.focus.server.socialawareness.controller;

import com.fenvidor.focus.server.compassdashboard.request.GetTravelLogForStudentRequest;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByStudentIdsAndFromDateAndToDateRequest;
import com.fenvidor.focus.server.socialawareness.dto.SocialAwarenessUpdateDTO;
import com.fenvidor.focus.server.socialawareness.request.GetBySocialAwarenessUpdateIdRequest;
import com.fenvidor.focus.server.socialawareness.service.SocialAwarenessUpdateService;
import com.fenvidor.focus.server.socialawareness.wrapper.SocialAwarenessUpdateWrapper;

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
 * Cross-origin browser calls are allowed only from localhost on port 8383.
 */
@RestController
@CrossOrigin(origins = "http://localhost:8383")
@RequestMapping("api/social-awareness-update")
public class SocialAwarenessUpdateController {

	private final SocialAwarenessUpdateService socialAwarenessUpdateService;

	/**
	 * This is the only constructor, so Spring injects the service through it. The final field is
	 * set once here.
	 */
	public SocialAwarenessUpdateController(SocialAwarenessUpdateService socialAwarenessUpdateService) {
		this.socialAwarenessUpdateService = socialAwarenessUpdateService;
	}

	/**
	 * Returns one aggregate object covering the whole id list and date range, not one entry per
	 * student.
	 */
	@PostMapping("/get-by-student-ids-and-from-date-and-to-date")
	ResponseEntity<AssessmentOccurrenceByStandards> getByStudentIdsAndFromDateAndToDate(@RequestBody GetByStudentIdsAndFromDateAndToDateRequest request){
		AssessmentOccurrenceByStandards responsibleDecisionMakingUpdateDTOS = socialAwarenessUpdateService.getByStudentIdsAndFromDateAndToDate(
				request.getStudent_ids(), request.getFrom_date(), request.getTo_date());
		return new ResponseEntity<>(responsibleDecisionMakingUpdateDTOS, HttpStatus.OK);
	}
	
	/**
	 * Takes the same request type as the endpoint above but returns a list of occurrence and
	 * average entries. All filtering by ids and dates happens in the service.
	 */
	@PostMapping("/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date")
	ResponseEntity<List<OccurrenceAndOccurrenceAverage>> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(@RequestBody GetByStudentIdsAndFromDateAndToDateRequest request){
		List<OccurrenceAndOccurrenceAverage> assessmentOccurrenceByStandards = socialAwarenessUpdateService.getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(
				request.getStudent_ids(), request.getFrom_date(), request.getTo_date());
		return new ResponseEntity<>(assessmentOccurrenceByStandards, HttpStatus.OK);
	}

	/**
	 * Fetches a single update by its id, read from the body's social_awareness_update_id field.
	 */
	@PostMapping("/get-by-id")
	ResponseEntity<SocialAwarenessUpdateDTO> getById(@RequestBody GetBySocialAwarenessUpdateIdRequest request){
		SocialAwarenessUpdateDTO socialAwarenessUpdateDTO = socialAwarenessUpdateService.getById(request.getSocial_awareness_update_id());
		return new ResponseEntity<>(socialAwarenessUpdateDTO, HttpStatus.OK);
	}

	/**
	 * Reuses the travel-log request type only for its student id and paging fields.
	 */
	@PostMapping("/get-by-student-id")
	ResponseEntity<Page<SocialAwarenessUpdateWrapper>> getByStudentId(@RequestBody GetTravelLogForStudentRequest request){
		// Page number, page size, sort field and order are forwarded without checks, so their
		// defaults and valid values are whatever the service accepts.
		Page<SocialAwarenessUpdateWrapper> socialAwarenessUpdateWrappers = socialAwarenessUpdateService.getByStudentId(
				request.getStudent_id(),
				request.getPageNo(),request.getPageSize(),request.getSortBy(),request.getOrderBy());
		return new ResponseEntity<>(socialAwarenessUpdateWrappers, HttpStatus.OK);
	}
}
