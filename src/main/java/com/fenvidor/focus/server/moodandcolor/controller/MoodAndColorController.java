/*
 * Exposes HTTP endpoints under api/mood-and-color that link a mood id to three color strings. Each
 * handler unpacks its request and passes the values straight to MoodAndColorService, then wraps
 * the service result in a ResponseEntity with a fixed status. The seeding endpoint calls
 * AuthService with the Authorization header before creating a fixed set of records.
 */
package com.fenvidor.focus.server.moodandcolor.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.moodandcolor.dto.MoodAndColorDTO;
import com.fenvidor.focus.server.moodandcolor.request.CreateMoodAndColorRequest;
import com.fenvidor.focus.server.moodandcolor.request.GetMoodAndColorByMoodIdRequest;
import com.fenvidor.focus.server.moodandcolor.service.MoodAndColorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/mood-and-color")
public class MoodAndColorController {

    @Autowired private AuthService authService;

    @Autowired private MoodAndColorService moodAndColorService;

    @PostMapping
    public ResponseEntity<MoodAndColorDTO> create(@RequestBody CreateMoodAndColorRequest request) {
        // The mood id from the request goes through Long.valueOf before reaching the service, and
        // the three colors are passed in primary, secondary, tertiary order; success is always
        // answered with 201.
        return new ResponseEntity<>(moodAndColorService.create(Long.valueOf(request.getMood_id()), request.getColor_primary(), request.getColor_secondary(), request.getColor_tertiary()), HttpStatus.CREATED);
    }

    /**
     * The lookup takes the mood id in a POST body rather than in the path or query string.
     */
    @PostMapping("/get-mood-and-color-by-mood-id")
    public ResponseEntity<MoodAndColorDTO> getMoodAndColorByMoodId(@RequestBody GetMoodAndColorByMoodIdRequest request) {
        return new ResponseEntity<>(moodAndColorService.getMoodAndColorByMoodId(request.getMood_id()), HttpStatus.OK);
    }

    @PostMapping("/fill-mood-and-color")
    public ResponseEntity<Message> fillMoodAndColor(@RequestHeader(value = "Authorization") String token) {
        // The token check runs before any create call, so whatever it does with the token happens
        // before any record is written.
        authService.isAdmin(token);
        // Eight fixed mood ids, not in numeric order, each get three hex color strings; calling
        // this endpoint again repeats all eight create calls.
        moodAndColorService.create(1L, "#FFC200", "#FFE17F", "#FFF3CC");
        moodAndColorService.create(2L, "#F93E49", "#FC9FA4", "#FED8DB");
        moodAndColorService.create(3L, "#8F41A2", "#E0C1E8", "#FBE5FF");
        moodAndColorService.create(11L, "#2AA5F9", "#9FD7FC", "#DBF1FF");
        moodAndColorService.create(13L, "#CCCCCC", "#E5E5E5", "#F5F5F5");
        moodAndColorService.create(7L, "#F35CA1", "#FFAECE", "#FEE2F0");
        moodAndColorService.create(14L, "#FF6E01", "#FFAF74", "#FFE7D4");
        moodAndColorService.create(12L, "#3CAD77", "#95D5B3", "#D7F3DC");
        // The reply is the same "Done" message with 201 no matter what the eight create calls
        // returned.
        return new ResponseEntity<>(new Message("Done"), HttpStatus.CREATED);
    }
}
