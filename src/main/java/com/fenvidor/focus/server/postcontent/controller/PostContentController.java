/*
 * Exposes post-content link operations as JSON POST endpoints under api/post-content. Each handler
 * reads a request body, passes its id fields to the service and wraps the result in a
 * ResponseEntity. Creation answers 201 Created and the two lookups answer 200 OK. The lookups
 * return post ids for given contents, or the link rows for given posts.
 */
package com.fenvidor.focus.server.postcontent.controller;

import com.fenvidor.focus.server.postcontent.dto.PostContentDTO;
import com.fenvidor.focus.server.postcontent.request.CreatePostContentRequest;
import com.fenvidor.focus.server.postcontent.request.GetPostContentListByPostIdsRequest;
import com.fenvidor.focus.server.postcontent.service.PostContentService;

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
 * Browser cross-origin access is allowed only from pages served at this one origin.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/post-content")
public class PostContentController {
    @Autowired
    private PostContentService postContentService;

    @PostMapping("/create")
    public ResponseEntity<List<PostContentDTO>> create(@RequestBody CreatePostContentRequest request) {
        return new ResponseEntity<>(this.postContentService.create(request.getPost_id(), request.getContent_ids()), HttpStatus.CREATED);
    }

    @PostMapping("/get-post-ids-by-content-ids")
    public ResponseEntity<List<Long>> getPostIdsByContentIds(@RequestBody CreatePostContentRequest request) {
        return new ResponseEntity<>(this.postContentService.getPostIdsByContentIds(request.getContent_ids()), HttpStatus.OK);
    }

    @PostMapping("/get-post-content-list-by-post-ids")
    public ResponseEntity<List<PostContentDTO>> getPostContentListByPostIds(@RequestBody GetPostContentListByPostIdsRequest request) {
        return new ResponseEntity<>(this.postContentService.getPostContentListByPostIds(request.getPost_ids()), HttpStatus.OK);
    }
}
