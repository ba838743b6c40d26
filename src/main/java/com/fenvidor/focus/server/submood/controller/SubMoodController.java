/*
 * Exposes sub-mood lookups as POST endpoints under api/sub-mood, each answering with HTTP 200 and
 * the SubMoodService result. Cross-origin calls are allowed only from the single origin named in
 * the annotation.
 */
package com.fenvidor.focus.server.submood.controller;

import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.submood.dto.SubMoodDTO;
import com.fenvidor.focus.server.submood.request.GetSubMoodsByMoodIdAndStandardIdRequest;
import com.fenvidor.focus.server.submood.service.SubMoodService;
import com.fenvidor.focus.server.submood.wrapper.SubMoodsAndColorWrapper;

import java.io.IOException;
import java.util.List;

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
@RequestMapping("api/sub-mood")
public class SubMoodController {
    private final AuthService authService;
    private final SubMoodService subMoodService;

    public SubMoodController(AuthService authService, SubMoodService subMoodService) {
        this.authService = authService;
        this.subMoodService = subMoodService;
    }

    /**
     * Reads mood_id and standard_id from the JSON body and returns the service's sub-moods
     * together with a colour in one wrapper. The Authorization header is handed to
     * authService.isAuthenticated first; its return value is not read, and the declared
     * IOException passes out of the handler.
     */
    @PostMapping("/get-sub-moods-by-mood-id-and-standard-id")
    private ResponseEntity<SubMoodsAndColorWrapper> getSubMoodsByMoodIdAndStandardId(@RequestHeader(name = "Authorization") String token, @RequestBody GetSubMoodsByMoodIdAndStandardIdRequest request) throws IOException {
        authService.isAuthenticated(token);
        return new ResponseEntity<>(subMoodService.getSubMoodsByMoodIdAndStandardId(request.getMood_id(), request.getStandard_id()), HttpStatus.OK);
    }

    /**
     * Returns every sub-mood from the service; the required Authorization header is accepted but
     * not passed on.
     */
    @PostMapping("/get-all-sub-moods")
    private ResponseEntity<List<SubMoodDTO>> getAllSubMoods(@RequestHeader(name = "Authorization") String token) {

        return new ResponseEntity<>(subMoodService.getAllSubMoods(), HttpStatus.OK);
    }
}
