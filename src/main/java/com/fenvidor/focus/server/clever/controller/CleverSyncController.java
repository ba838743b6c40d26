/*
 * Exposes three POST endpoints under api/clever-sync that start bulk Clever syncs through
 * CleverSyncService: everything, all districts, or all schools. Each requires a SyncAllRequest
 * body but does not read it, and answers 200 with no body after the service call returns.
 */
package com.fenvidor.focus.server.clever.controller;

import com.fenvidor.focus.server.clever.request.SyncAllRequest;
import com.fenvidor.focus.server.clever.service.sync.CleverSyncService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/clever-sync")
public class CleverSyncController {

    private final CleverSyncService cleverSyncService;

    public CleverSyncController(CleverSyncService cleverSyncService) {
        this.cleverSyncService = cleverSyncService;
    }

    @PostMapping("/sync-all")
    public ResponseEntity<Void> syncAll(@RequestBody SyncAllRequest request) {
        // The service runs before the response is built, so an exception thrown during the sync
        // reaches the client instead of the 200.
        cleverSyncService.syncAll();
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @PostMapping("/sync-all-district")
    public ResponseEntity<Void> syncAllDistrict(@RequestBody SyncAllRequest request) {
        // Syncs every district through the shared service. The request body has no effect on which
        // districts are included.
        cleverSyncService.syncAllDistrict();
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @PostMapping("/sync-all-school")
    public ResponseEntity<Void> syncAllSchool(@RequestBody SyncAllRequest request) {
        // Syncs every school through the shared service, following the same request and response
        // pattern as the district endpoint.
        cleverSyncService.syncAllSchool();
        return new ResponseEntity<>(HttpStatus.OK);
    }
}
