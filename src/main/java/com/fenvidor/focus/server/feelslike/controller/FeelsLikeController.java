/*
 * Serves one POST endpoint that takes a body of feels-like ids and returns the matching feels-like
 * DTOs from FeelsLikeService.
 */
package com.fenvidor.focus.server.feelslike.controller;

import com.fenvidor.focus.server.feelslike.dto.FeelsLikeDTO;
import com.fenvidor.focus.server.feelslike.request.GetFeelsLikesByFeelsLikeIds;
import com.fenvidor.focus.server.feelslike.service.FeelsLikeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browser cross-origin calls get CORS headers only when they come from this single local origin.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping(value = "api/feels-like")
public class FeelsLikeController {
    @Autowired
    private FeelsLikeService feelsLikeService;

    /**
     * The full route is api/feels-like/get-feels-likes-by-feels-like-ids, the class prefix joined
     * with this mapping.
     */
    @PostMapping("/get-feels-likes-by-feels-like-ids")
    private ResponseEntity<List<FeelsLikeDTO>> getFeelsLikesByFeelsLikeIds(@RequestBody GetFeelsLikesByFeelsLikeIds request) {
        // The status is 200 whenever the service returns, and its list is passed back as the body;
        // an exception from the service is not caught here and propagates to Spring.
        return new ResponseEntity<List<FeelsLikeDTO>>(feelsLikeService.getFeelsLikesByFeelsLikeIds(request.getFeels_like_ids()), HttpStatus.OK);
    }

}
