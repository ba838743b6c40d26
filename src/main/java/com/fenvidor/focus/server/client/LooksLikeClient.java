/*
 * Feign client that posts a set of ids to /api/looks-like/get-looks-likes-by-looks-like-ids and
 * decodes the JSON array into LooksLikeDTO objects, in the same shape as the feels-like client.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.lookslike.dto.LooksLikeDTO;
import com.fenvidor.focus.server.lookslike.request.GetLooksLikesByLooksLikeIds;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "looks-like-service", url = "${base.url}", path = "/api/looks-like")
public interface LooksLikeClient {

    /**
     * Result order and size are set by the server, and nothing here pairs the items with the
     * requested ids.
     */
    @PostMapping("/get-looks-likes-by-looks-like-ids")
    List<LooksLikeDTO> getLooksLikesByLooksLikeIds(@RequestBody GetLooksLikesByLooksLikeIds request);
}
