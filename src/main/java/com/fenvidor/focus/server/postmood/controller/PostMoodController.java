/*
 * Exposes post-mood links over HTTP as three POST endpoints. Each one reads a JSON body, passes
 * its ids to the mood service and wraps the result in a ResponseEntity with a status. Cross-origin
 * calls are allowed from one fixed origin.
 */
package com.fenvidor.focus.server.postmood.controller;

import com.fenvidor.focus.server.postmood.dto.PostMoodDTO;
import com.fenvidor.focus.server.postmood.request.CreatePostMoodRequest;
import com.fenvidor.focus.server.postmood.request.GetPostMoodListByPostIdsRequest;
import com.fenvidor.focus.server.postmood.service.PostMoodService;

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
@RequestMapping("api/post-mood")
public class PostMoodController {

    @Autowired
    private PostMoodService postMoodService;

    @PostMapping(value = "/create")
    public ResponseEntity<List<PostMoodDTO>> create(@RequestBody CreatePostMoodRequest request) {
        // Answers 201 Created with the links the service returns, where the two lookup endpoints
        // answer 200 OK.
        return new ResponseEntity<>(postMoodService.create(request.getPost_id(), request.getMood_ids()), HttpStatus.CREATED);
    }

    @PostMapping(value = "/get-post-ids-by-mood-ids")
    public ResponseEntity<List<Long>> getPostIdsByMoodIds(@RequestBody CreatePostMoodRequest request) {
        // Reuses the create request type but reads only mood_ids, so any post_id in the body has
        // no effect here.
        return new ResponseEntity<>(postMoodService.getPostIdsByMoodIds(request.getMood_ids()), HttpStatus.OK);
    }

    @PostMapping(value = "/get-post-mood-list-by-post-ids")
    public ResponseEntity<List<PostMoodDTO>> getPostMoodListByPostIds(@RequestBody GetPostMoodListByPostIdsRequest request) {
        // Looks up links for a whole batch of post ids in one call.
        return new ResponseEntity<>(postMoodService.getPostMoodListByPostIds(request.getPost_ids()), HttpStatus.OK);
    }

}
