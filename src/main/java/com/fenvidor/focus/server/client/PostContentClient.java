/*
 * Feign client for the /api/post-content routes under base.url. It creates post-content records
 * and reads them both ways: post ids from content ids, and content records from post ids.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.postcontent.dto.PostContentDTO;
import com.fenvidor.focus.server.postcontent.request.CreatePostContentRequest;
import com.fenvidor.focus.server.postcontent.request.GetPostContentListByPostIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the post-content service.
 */
@FeignClient(value = "post-content-service",
        url = "${base.url}",
        path = "/api/post-content")
public interface PostContentClient {

    /**
     * The reply is a list, so a single create call can produce more than one PostContentDTO.
     */
    @PostMapping("/create")
    List<PostContentDTO> create(final @RequestBody CreatePostContentRequest request);

    /**
     * Its body uses the create request type, and it answers with plain post ids in a List, so
     * order and repeats follow the service's reply.
     */
    @PostMapping("/get-post-ids-by-content-ids")
    List<Long> getPostIdsByContentIds(final @RequestBody CreatePostContentRequest request);

    /**
     * Loads the content records for the post ids carried by the request.
     */
    @PostMapping("/get-post-content-list-by-post-ids")
    List<PostContentDTO> getPostContentListByPostIds(final @RequestBody GetPostContentListByPostIdsRequest request);
}
