/*
 * Exposes mood-update reads, writes and summaries as POST endpoints under api/mood-update. Each
 * endpoint takes ids, dates or paging values from a JSON body, or the Authorization header, and
 * passes them straight to MoodUpdateService. Only get-by-id checks the service result: a null
 * there becomes a 404 whose reason text comes from MessageService. Every other endpoint wraps
 * whatever the service returns in a 200 response. The controller holds no state of its own beyond
 * the two injected services.
 */
package com.fenvidor.focus.server.moodupdate.controller;

import com.fenvidor.focus.server.compassdashboard.request.GetTravelLogForStudentRequest;
import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.mood.wrapper.MoodUpdateAndStreak;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.moodupdate.request.GetLastThreeMoodsByStudentIdRequest;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByIdRequest;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByIdsRequest;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByStudentIdsRequest;
import com.fenvidor.focus.server.moodupdate.service.MoodUpdateService;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers accept cross-origin responses only for this one listed origin; calls from any other
 * page origin are not granted CORS access.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/mood-update")
public class MoodUpdateController {
    private final MoodUpdateService moodUpdateService;
    private final MessageService messageService;

    /**
     * Both services come in through the constructor and are stored final, so the controller cannot
     * be built without them.
     */
    public MoodUpdateController(MoodUpdateService moodUpdateService, MessageService messageService) {
        this.moodUpdateService = moodUpdateService;
        this.messageService = messageService;
    }

    @PostMapping("/get-by-id")
    ResponseEntity<MoodUpdateDTO> getById(@RequestBody GetSelfAwarenessByIdRequest request) {
        // The body's self_awareness_id is passed to the service as the mood-update id, and a null
        // return is read as "no such record".
        MoodUpdateDTO moodUpdateDTO = moodUpdateService.getById(request.getSelf_awareness_id());
        if (moodUpdateDTO == null) {
            // The ResponseStatusException makes Spring answer 404, and the message key is resolved
            // to display text by MessageService.
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.self.awareness.is.not.found"));
        }
        return new ResponseEntity<>(moodUpdateDTO, HttpStatus.OK);
    }

    @PostMapping("/get-by-ids")
    ResponseEntity<List<MoodUpdateDTO>> getByIds(@RequestBody GetSelfAwarenessByIdsRequest request) {
        // There is no null or empty check here, so an empty list from the service still goes back
        // with 200.
        List<MoodUpdateDTO> moodUpdateDTOs = moodUpdateService.getByIds(request.getSelf_awareness_ids());
        return new ResponseEntity<>(moodUpdateDTOs, HttpStatus.OK);
    }

    @PostMapping("/get-last-three-moods-by-student-id")
    ResponseEntity<List<MoodUpdateDTO>> getLastThreeMoodsByStudentId(@RequestBody GetLastThreeMoodsByStudentIdRequest request) {
        return new ResponseEntity<>(moodUpdateService.getLastThreeMoodsByStudentId(request.getStudent_id()), HttpStatus.OK);
    }

    @PostMapping("/review-update")
    ResponseEntity<Void> reviewUpdate(@RequestHeader("Authorization") String token) {
        // The raw Authorization header value is forwarded unparsed, and the endpoint calls
        // reviewUpdate2. The response carries no body.
        moodUpdateService.reviewUpdate2(token);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @PostMapping("/apply-review-update")
    ResponseEntity<Void> applyReviewUpdate(@RequestHeader("Authorization") String token) {
        // This also forwards only the header token. The service decides what gets applied, and the
        // caller receives just the status.
        moodUpdateService.applyReviewUpdate(token);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @PostMapping("/create")
    ResponseEntity<MoodUpdateAndStreak> create(@RequestBody MoodUpdate request) {
        // The JSON body binds directly onto the MoodUpdate entity, and the service's
        // MoodUpdateAndStreak result is returned as is.
        return new ResponseEntity<>(moodUpdateService.create(request), HttpStatus.OK);
    }

    @PostMapping("/get-self-awareness-by-student-ids")
    ResponseEntity<List<EmotionCountAndAverage>> getSelfAwarenessByStudentIds(@RequestBody GetSelfAwarenessByStudentIdsRequest request) {
        // The student ids and both range ends go through unchanged. Nothing here checks that
        // fromDate precedes toDate.
        return new ResponseEntity<>(
                moodUpdateService.getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate(
                        request.getStudent_ids(), request.getFromDate(), request.getToDate()
                ),
                HttpStatus.OK
        );
    }

    @PostMapping("/get-self-awareness-by-student-ids-2")
    ResponseEntity<EmotionsByStandards> getSelfAwarenessByStudentIds2(@RequestBody GetSelfAwarenessByStudentIdsRequest request) {
        // This uses the same request shape as the endpoint above but calls the service's second
        // variant, which returns a single EmotionsByStandards instead of a list.
        return new ResponseEntity<>(
                moodUpdateService.getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate2(
                        request.getStudent_ids(), request.getFromDate(), request.getToDate()
                ),
                HttpStatus.OK
        );
    }

    @PostMapping("/get-by-student-id")
    ResponseEntity<Page<MoodUpdateDTO>> getByStudentId(@RequestHeader("Authorization") String token,
                                                       @RequestBody GetTravelLogForStudentRequest getTravelLogForStudentRequest
    ) {
        // Page number, size, sort field and order come only from the body and are handed to the
        // service in that order. The result is a Spring Data Page of DTOs.
        return new ResponseEntity<>(
                moodUpdateService.getByStudentId(
                        getTravelLogForStudentRequest.getStudent_id(),
                        getTravelLogForStudentRequest.getPageNo(),
                        getTravelLogForStudentRequest.getPageSize(),
                        getTravelLogForStudentRequest.getSortBy(),
                        getTravelLogForStudentRequest.getOrderBy()
                ),
                HttpStatus.OK
        );
    }
}
