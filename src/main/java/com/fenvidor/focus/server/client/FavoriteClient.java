/*
 * Feign client that posts a student id to /api/favorite/get-post-ids-by-student-id and receives a
 * JSON array of post ids, decoded as Long values.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.favorite.request.GetPostIdsByStudentIdRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "favorite-service", url = "${base.url}", path = "/api/favorite")
public interface FavoriteClient {

    @PostMapping("/get-post-ids-by-student-id")
    List<Long> getPostIdsByStudentId(@RequestBody GetPostIdsByStudentIdRequest request);
}
