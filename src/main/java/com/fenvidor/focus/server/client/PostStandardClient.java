/*
 * Feign client for the /api/post-standard routes under base.url. It creates post-standard records
 * and reads them back both ways: post ids from standard ids, and standard records from post ids.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.poststandard.dto.PostStandardDTO;
import com.fenvidor.focus.server.poststandard.request.CreatePostStandardRequest;
import com.fenvidor.focus.server.poststandard.request.GetPostStandardListByPostIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the post-standard service.
 */
@FeignClient(value = "post-standard-service",
        url = "${base.url}",
        path = "/api/post-standard")
public interface PostStandardClient {

    /**
     * The reply is a list, so one create request may produce several PostStandardDTO records.
     */
    @PostMapping("/create")
    List<PostStandardDTO> create(final @RequestBody CreatePostStandardRequest request);

    /**
     * Takes the create request type as its body and returns bare post ids as a List, keeping the
     * order and any repeated ids the service sends.
     */
    @PostMapping("/get-post-ids-by-standard-ids")
    List<Long> getPostIdsByStandardIds(final @RequestBody CreatePostStandardRequest request);

    /**
     * Fetches the post-standard records for the post ids named in the request.
     */
    @PostMapping("/get-post-standard-list-by-post-ids")
    List<PostStandardDTO> getPostStandardListByPostIds(final @RequestBody GetPostStandardListByPostIdsRequest request);
}
