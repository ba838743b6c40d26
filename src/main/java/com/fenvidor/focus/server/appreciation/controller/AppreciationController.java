/*
 * REST endpoint that returns the appreciations for a grade. A POST to
 * api/appreciation/get-by-grade-id carries an Authorization header and a JSON body holding
 * grade_id. The token goes to AuthService first. The grade id then goes to AppreciationService,
 * and its ordered set is returned with status 200.
 */
package com.fenvidor.focus.server.appreciation.controller;

import com.fenvidor.focus.server.appreciation.dto.AppreciationDTO;
import com.fenvidor.focus.server.appreciation.request.GetByGradeIdRequest;
import com.fenvidor.focus.server.appreciation.service.AppreciationService;
import com.fenvidor.focus.server.auth.service.AuthService;

import java.util.LinkedHashSet;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call this controller cross-origin only from the local origin on port 8383.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/appreciation")
public class AppreciationController {

    private final AuthService authService;
    private final AppreciationService appreciationService;

    /**
     * Constructor injection: Spring supplies both services, and the fields stay final.
     */
    public AppreciationController (
            AuthService authService,
            AppreciationService appreciationService) {
        this.authService = authService;
        this.appreciationService = appreciationService;
    }

    @PostMapping("/get-by-grade-id")
    public ResponseEntity<LinkedHashSet<AppreciationDTO>> getByGradeId(
            @RequestHeader("Authorization") String token,
            @RequestBody GetByGradeIdRequest request) {

        // The return value is ignored, so this call stops the request only if isAuthenticated
        // throws. It runs before the lookup so that no data is read for a rejected token.
        authService.isAuthenticated(token);

        // A LinkedHashSet keeps the order in which the service added elements, so the JSON array
        // lists appreciations in that order.
        return new ResponseEntity<>(appreciationService.getByGradeId(request.getGrade_id()), HttpStatus.OK);
    }
}
