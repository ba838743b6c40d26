/*
 * Exposes post–standard links over HTTP as three POST endpoints. Each reads a JSON request body,
 * passes its ids to the service and wraps the result in a ResponseEntity. The create endpoint
 * answers 201 Created and the two queries answer 200 OK. Cross-origin calls are permitted from the
 * one configured local origin.
 */
package com.fenvidor.focus.server.poststandard.controller;

import com.fenvidor.focus.server.poststandard.dto.PostStandardDTO;
import com.fenvidor.focus.server.poststandard.request.CreatePostStandardRequest;
import com.fenvidor.focus.server.poststandard.request.GetPostStandardListByPostIdsRequest;
import com.fenvidor.focus.server.poststandard.serive.PostStandardService;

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
@RequestMapping("api/post-standard")
public class PostStandardController {
    @Autowired
    private PostStandardService postStandardService;

    @PostMapping("/create")
    public ResponseEntity<List<PostStandardDTO>> create(@RequestBody CreatePostStandardRequest request) {
        // Answers with whatever list of link rows the service returns after creating links between
        // post_id and the given standard ids.
        return new ResponseEntity<>(postStandardService.create(request.getPost_id(), request.getStandard_ids()), HttpStatus.CREATED);
    }

    @PostMapping("/get-post-ids-by-standard-ids")
    public ResponseEntity<List<Long>> getPostIdsByStandardIds(@RequestBody CreatePostStandardRequest request) {
        // Reuses the create request body but reads only its standard_ids, so a post_id sent here
        // has no effect.
        return new ResponseEntity<>(postStandardService.getPostIdsByStandardIds(request.getStandard_ids()), HttpStatus.OK);
    }

    @PostMapping("/get-post-standard-list-by-post-ids")
    public ResponseEntity<List<PostStandardDTO>> getPostStandardListByPostIds(@RequestBody GetPostStandardListByPostIdsRequest request) {
        // Only post_ids from the body is passed on, and the service's list is returned with 200.
        return new ResponseEntity<>(postStandardService.getPostStandardListByPostIds(request.getPost_ids()), HttpStatus.OK);
    }
}
