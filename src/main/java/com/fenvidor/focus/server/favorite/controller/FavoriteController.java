/*
 * REST endpoint under api/favorite that takes a JSON body carrying a student id and answers with
 * that student's favorited post ids. The id from the request's getStudent_id is handed to
 * FavoriteService, and the returned list is wrapped with status 200. Cross-origin calls are
 * accepted from a single configured origin only.
 */
package com.fenvidor.focus.server.favorite.controller;

import com.fenvidor.focus.server.favorite.request.GetPostIdsByStudentIdRequest;
import com.fenvidor.focus.server.favorite.service.FavoriteService;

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
@RequestMapping("api/favorite")
public class FavoriteController {

    @Autowired
    private FavoriteService favoriteService;

    /**
     * POST is used because the student id travels in the request body; whatever list
     * FavoriteService returns, including an empty one, goes back with 200.
     */
    @PostMapping("/get-post-ids-by-student-id")
    public ResponseEntity<List<Long>> getPostIdsByStudentId(@RequestBody GetPostIdsByStudentIdRequest request) {
      return new ResponseEntity<List<Long>> (favoriteService.getPostIdsByStudentId(request.getStudent_id()), HttpStatus.OK);
    }

}
