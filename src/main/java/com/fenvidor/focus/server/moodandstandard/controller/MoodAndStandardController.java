/*
 * Exposes two POST endpoints under api/mood-and-standard that take a standard id in a JSON body
 * and return that standard's mood links. Each handler reads the id from the request, passes it to
 * the injected service, and wraps the returned list in a 200 response. An empty list also comes
 * back as 200.
 */
package com.fenvidor.focus.server.moodandstandard.controller;

import com.fenvidor.focus.server.moodandstandard.dto.MoodAndStandardDTO;
import com.fenvidor.focus.server.moodandstandard.service.MoodAndStandardService;
import com.fenvidor.focus.server.standard.request.GetByStandardIdRequest;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call these endpoints cross-origin only from the single origin listed here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/mood-and-standard")
public class MoodAndStandardController {

    private final MoodAndStandardService moodAndStandardService;

    public MoodAndStandardController(MoodAndStandardService moodAndStandardService) {
        this.moodAndStandardService = moodAndStandardService;
    }

    /**
     * Returns full link rows in ascending sort_index order.
     */
    @PostMapping("/get-mood-and-standard-by-standard-id")
    public ResponseEntity<List<MoodAndStandardDTO>> getMoodAndStandardByStandardId(@RequestBody GetByStandardIdRequest request) {
        return new ResponseEntity<>(moodAndStandardService.getByStandardId(request.getStandard_id()), HttpStatus.OK);
    }

    /**
     * Spring rejects the call before this method runs if the Authorization header is absent,
     * because the header is bound as required.
     */
    @PostMapping("/get-mood-ids-by-standard-id")
    public ResponseEntity<List<Long>> getMoodIdsByStandardId(@RequestHeader("Authorization") String token, @RequestBody GetByStandardIdRequest request) {
        return new ResponseEntity<>(moodAndStandardService.getMoodIdsByStandardId(request.getStandard_id()), HttpStatus.OK);
    }

}
