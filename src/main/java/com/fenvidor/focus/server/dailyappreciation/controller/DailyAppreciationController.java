/*
 * Exposes a POST endpoint that returns one page of a student's daily appreciations: the JSON body
 * supplies the student id, page number, page size, sort field and order, which go unchanged to the
 * service, and the page comes back with status 200.
 */
package com.fenvidor.focus.server.dailyappreciation.controller;

import com.fenvidor.focus.server.dailyappreciation.dto.DailyAppreciationDTO;
import com.fenvidor.focus.server.dailyappreciation.service.DailyAppreciationService;
import com.fenvidor.focus.server.home.request.GetDailyAppreciationForStudentRequest;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lets browsers on one fixed origin call these endpoints cross-origin; pages served from any other
 * origin get no CORS approval.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/daily-appreciation")
public class DailyAppreciationController {

    private final DailyAppreciationService dailyAppreciationService;

    public DailyAppreciationController(DailyAppreciationService dailyAppreciationService) {
        this.dailyAppreciationService = dailyAppreciationService;
    }

    /**
     * POST is used because the paging values arrive in a request body; a missing student_id throws
     * a NullPointerException on longValue() before the service is reached.
     */
    @PostMapping("/get-by-student-id")
    public ResponseEntity<Page<DailyAppreciationDTO>> getByStudentId(@RequestHeader("Authorization") String token,
                                                                     @RequestBody GetDailyAppreciationForStudentRequest request) {
        return new ResponseEntity<>(
                dailyAppreciationService.getByStudentId(
                        request.getStudent_id().longValue(),
                        request.getPageNo(),
                        request.getPageSize(),
                        request.getSortBy(),
                        request.getOrderBy()), HttpStatus.OK);
    }
}
