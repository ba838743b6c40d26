/*
 * Exposes REST endpoints for per-student wall post restrictions and hands each request to
 * WallPostRestrictionService. Every handler binds the Authorization header as required, so Spring
 * rejects a request without it before the handler runs. The token value itself is never passed on.
 * Requests that need a key post a WallPostRestrictionDTO, and only its student_id is read, so
 * restrictions are addressed by student, not by a separate restriction id.
 */
package com.fenvidor.focus.server.wallpostrestriction.controller;

import com.fenvidor.focus.server.wallpostreaction.response.IsBlockedResponse;
import com.fenvidor.focus.server.wallpostrestriction.dto.WallPostRestrictionDTO;
import com.fenvidor.focus.server.wallpostrestriction.service.WallPostRestrictionService;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/wall-post-restriction")
public class WallPostRestrictionController {

    private final WallPostRestrictionService wallPostRestrictionService;

    public WallPostRestrictionController(WallPostRestrictionService wallPostRestrictionService) {
        this.wallPostRestrictionService = wallPostRestrictionService;
    }

    @PostMapping("/get-by-id")
    public ResponseEntity<WallPostRestrictionDTO> getWallPostRestrictionById(@RequestHeader("Authorization") String token, @RequestBody WallPostRestrictionDTO wallPostRestriction) {
        // Only student_id is taken from the body; count, blocked_until and demo are ignored for
        // the lookup.
        WallPostRestrictionDTO result = wallPostRestrictionService.findById(wallPostRestriction.getStudent_id());
        return ResponseEntity.ok(result);
    }

    @GetMapping("/get-all")
    public ResponseEntity<List<WallPostRestrictionDTO>> getAllWallPostRestrictions(@RequestHeader("Authorization") String token) {
        List<WallPostRestrictionDTO> wallPostRestrictions = wallPostRestrictionService.findAll();
        return ResponseEntity.ok(wallPostRestrictions);
    }

    @PostMapping("/create")
    public ResponseEntity<WallPostRestrictionDTO> createWallPostRestriction(@RequestHeader("Authorization") String token, @RequestBody WallPostRestrictionDTO wallPostRestriction) {
        // Returns the DTO as the service gives it back after saving, not the request body.
        return ResponseEntity.ok(wallPostRestrictionService.save(wallPostRestriction));
    }

    @PutMapping("/update")
    public ResponseEntity<Void> updateWallPostRestriction(@RequestHeader("Authorization") String token, @RequestBody WallPostRestrictionDTO wallPostRestriction) {
        // Replies 200 with an empty body whatever the service changes.
        wallPostRestrictionService.update(wallPostRestriction);
        return ResponseEntity.ok().build();
    }

    @PostMapping("/delete-by-id")
    public ResponseEntity<Void> deleteWallPostRestriction(@RequestHeader("Authorization") String token, @RequestBody WallPostRestrictionDTO wallPostRestriction) {
        // Deletes by student id, so it removes the restriction for that student.
        wallPostRestrictionService.deleteById(wallPostRestriction.getStudent_id());
        return ResponseEntity.ok().build();
    }


    @PostMapping("/is-blocked")
    public ResponseEntity<IsBlockedResponse> isBlocked(@RequestHeader("Authorization") String token, @RequestBody WallPostRestrictionDTO wallPostRestriction) {
        // The service builds the whole response, both the blocked flag and the restriction it is
        // based on.
        IsBlockedResponse isBlocked = wallPostRestrictionService.isBlocked(wallPostRestriction.getStudent_id());
        return ResponseEntity.ok(isBlocked);
    }

    @PostMapping("/increment-count")
    public ResponseEntity<Void> incrementCount(@RequestHeader("Authorization") String token, @RequestBody WallPostRestrictionDTO wallPostRestriction) {
        // Passes the demo flag along with the student id, so the service can treat demo accounts
        // differently; the posted count is not used.
        wallPostRestrictionService.incrementCount(wallPostRestriction.getStudent_id(), wallPostRestriction.isDemo());
        return ResponseEntity.ok().build();
    }


}
