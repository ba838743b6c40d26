/*
 * Exposes POST endpoints under api/free-trial for listing free trials as a page and for creating
 * individual or corporate free trials. Each handler first passes the Authorization header to the
 * auth service and then hands the request body to the free-trial service, wrapping its result in a
 * 200 response.
 */
package com.fenvidor.focus.server.freetrial.controller;

import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.freetrial.request.FreeTrialRequest;
import com.fenvidor.focus.server.freetrial.request.GetFreeTrialsRequest;
import com.fenvidor.focus.server.freetrial.service.FreeTrialService;
import com.fenvidor.focus.server.freetrial.wrapper.FreeTrialWrapper;

import java.util.LinkedHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers allow cross-origin calls only from this single local origin.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/free-trial")
public class FreeTrialController {

    @Autowired
    AuthService authService;
    @Autowired
    FreeTrialService freeTrialService;

    @PostMapping("/get/free-trials")
    @ResponseBody
    public ResponseEntity<Page<FreeTrialWrapper>> getFreeTrials(@RequestHeader(value = "Authorization") String token, @RequestBody GetFreeTrialsRequest request) {
        // Any value returned here is discarded, so only an exception stops the request. Because
        // the check runs before the query, a rejection prevents any data from being read.
        authService.isAdmin(token);
        // The raw ResponseEntity constructor skips compile-time checking of the body type, and the
        // empty HttpHeaders add nothing.
        return new ResponseEntity(
                freeTrialService.getFreeTrials(request),
                new HttpHeaders(),
                HttpStatus.OK
        );
    }

    @PostMapping("/create/free-trial")
    @ResponseBody
    public ResponseEntity<LinkedHashMap<String, Object>> createFreeTrial(@RequestHeader(value = "Authorization") String token, @RequestBody FreeTrialRequest request) {
        // Requires only an authenticated token, not admin rights; all free-trial details come from
        // the request body.
        authService.isAuthenticated(token);
        return new ResponseEntity(freeTrialService.createFreeTrial(request), HttpStatus.OK);
    }

    @PostMapping("/create/free-trial/corporate")
    @ResponseBody
    public ResponseEntity<LinkedHashMap<String, Object>> createFreeTrialCorporate(@RequestHeader(value = "Authorization") String token, @RequestBody FreeTrialRequest request) {
        // Uses the same check and request type as the individual endpoint; only the service method
        // called differs.
        authService.isAuthenticated(token);
        return new ResponseEntity(freeTrialService.createFreeTrialForCorporate(request), HttpStatus.OK);
    }

}
