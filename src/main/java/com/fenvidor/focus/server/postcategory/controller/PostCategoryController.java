/*
 * Exposes three POST endpoints under api/post-category, each reading a JSON body, passing its id
 * sets to the post-category service and wrapping the result in a response with a fixed status.
 * Cross-origin calls are allowed from one local origin only.
 */
package com.fenvidor.focus.server.postcategory.controller;

import com.fenvidor.focus.server.postcategory.dto.PostCategoryDTO;
import com.fenvidor.focus.server.postcategory.request.CreatePostCategoryRequest;
import com.fenvidor.focus.server.postcategory.request.GetPostCategoryListByPostIdsRequest;
import com.fenvidor.focus.server.postcategory.service.PostCategoryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = {"http://localhost:8383"})
@RestController
@RequestMapping("api/post-category")
public class PostCategoryController {

    @Autowired
    private PostCategoryService postAndCategoryService;

    @PostMapping("/create")
    public ResponseEntity<List<PostCategoryDTO>> create(@RequestBody CreatePostCategoryRequest request) {
        // Answers 201 Created with the link rows the service returns for the post and each
        // requested category.
        return new ResponseEntity<>(postAndCategoryService.create(request.getPost_id(), request.getCategory_ids()), HttpStatus.CREATED);
    }

    @PostMapping("/get-post-ids-by-category-ids")
    public ResponseEntity<List<Long>> getPostIdsByCategoryIds(@RequestBody CreatePostCategoryRequest request) {
        return new ResponseEntity<>(postAndCategoryService.getPostIdsByCategoryIds(request.getCategory_ids()), HttpStatus.OK);
    }

    @PostMapping("/get-post-category-list-by-post-ids")
    public ResponseEntity<List<PostCategoryDTO>> getPostCategoryListByPostIds(@RequestBody GetPostCategoryListByPostIdsRequest request) {
        // Answers 200 OK. An empty post_ids set is answered by the repository with an empty list.
        return new ResponseEntity<>(postAndCategoryService.getPostCategoryListByPostIds(request.getPost_ids()), HttpStatus.OK);
    }

}
