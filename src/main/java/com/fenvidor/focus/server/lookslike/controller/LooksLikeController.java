/*
 * Exposes a POST endpoint that takes a list of looks-like ids in the request body and returns the
 * matching records from LooksLikeService. Cross-origin calls are allowed only from the single
 * origin named on the class.
 */
package com.fenvidor.focus.server.lookslike.controller;

import com.fenvidor.focus.server.lookslike.dto.LooksLikeDTO;
import com.fenvidor.focus.server.lookslike.request.GetLooksLikesByLooksLikeIds;
import com.fenvidor.focus.server.lookslike.service.LooksLikeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/looks-like")
public class LooksLikeController {

    @Autowired
    private LooksLikeService looksLikeService;

    // get looks_like
    @PostMapping(value = "/get-looks-likes-by-looks-like-ids")
    private ResponseEntity<List<LooksLikeDTO>> getLooksLikesByLooksLikeIds(
            @RequestBody GetLooksLikesByLooksLikeIds request
    ) {
        // The status is always 200 OK; an empty result is returned as it is, not as a not-found
        // response.
        return new ResponseEntity<>(looksLikeService.getLooksLikesByLooksLikeIds(request.getLooks_like_ids()),HttpStatus.OK);
    }


}
