/*
 * Feign client for the /api/post-mood routes under base.url. It creates post-mood records and
 * queries them in two directions: post ids from mood ids, and mood records from post ids.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.postmood.dto.PostMoodDTO;
import com.fenvidor.focus.server.postmood.request.CreatePostMoodRequest;
import com.fenvidor.focus.server.postmood.request.GetPostMoodListByPostIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the post-mood service.
 */
@FeignClient(value = "post-mood-service",
        url = "${base.url}",
        path = "/api/post-mood")
public interface PostMoodClient {

    /**
     * A list comes back, so one create request may yield several PostMoodDTO records.
     */
    @PostMapping("/create")
    List<PostMoodDTO> create(final @RequestBody CreatePostMoodRequest request);

    /**
     * Sends the create request type as its body and returns post ids as a List in the order the
     * service gives them.
     */
    @PostMapping("/get-post-ids-by-mood-ids")
    List<Long> getPostIdsByMoodIds(final @RequestBody CreatePostMoodRequest request);

    /**
     * Reads the mood records attached to the post ids in the request.
     */
    @PostMapping("/get-post-mood-list-by-post-ids")
    List<PostMoodDTO> getPostMoodListByPostIds(final @RequestBody GetPostMoodListByPostIdsRequest request);
}
