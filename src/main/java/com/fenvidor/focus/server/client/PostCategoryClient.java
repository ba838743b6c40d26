/*
 * Feign client for the /api/post-category routes under base.url. It creates post-category records
 * and queries them in both directions: post ids from category ids, and the category records for a
 * set of post ids.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.postcategory.dto.PostCategoryDTO;
import com.fenvidor.focus.server.postcategory.request.CreatePostCategoryRequest;
import com.fenvidor.focus.server.postcategory.request.GetPostCategoryListByPostIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the post-category service.
 */
@FeignClient(value = "post-category-service",
        url = "${base.url}",
        path = "/api/post-category")
public interface PostCategoryClient {

    /**
     * Returns a list, so one create request can yield several PostCategoryDTO records.
     */
    @PostMapping("/create")
    List<PostCategoryDTO> create(final @RequestBody CreatePostCategoryRequest request);

    /**
     * Uses the same request type as create for its body and returns bare post ids as a List,
     * keeping the order and any repeats the service sends.
     */
    @PostMapping("/get-post-ids-by-category-ids")
    List<Long> getPostIdsByCategoryIds(final @RequestBody CreatePostCategoryRequest request);

    /**
     * Fetches the post-category records for the post ids in the request, decoded as
     * PostCategoryDTO objects.
     */
    @PostMapping("/get-post-category-list-by-post-ids")
    List<PostCategoryDTO> getPostCategoryListByPostIds(final @RequestBody GetPostCategoryListByPostIdsRequest request);
}
