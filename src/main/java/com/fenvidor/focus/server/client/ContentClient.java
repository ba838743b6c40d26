/*
 * Feign client that posts a set of content ids to /api/content/get-contents-by-ids and decodes the
 * JSON array into ContentDTO objects.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.content.dto.ContentDTO;
import com.fenvidor.focus.server.content.request.GetContentsByIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "content-service", url = "${base.url}", path = "/api/content")
public interface ContentClient {

    /**
     * The list's order and size are whatever the server returns, and nothing here pairs the
     * results with the requested ids.
     */
    @PostMapping("/get-contents-by-ids")
    List<ContentDTO> getContentsByIds(@RequestBody GetContentsByIdsRequest request);
}
