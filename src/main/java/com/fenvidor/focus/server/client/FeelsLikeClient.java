/*
 * Feign client that posts a set of ids to /api/feels-like/get-feels-likes-by-feels-like-ids and
 * decodes the JSON array into FeelsLikeDTO objects.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.feelslike.dto.FeelsLikeDTO;
import com.fenvidor.focus.server.feelslike.request.GetFeelsLikesByFeelsLikeIds;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "feels-like-service", url = "${base.url}", path = "/api/feels-like")
public interface FeelsLikeClient {

    /**
     * Result order and size are set by the server, and nothing here pairs the returned items with
     * the requested ids.
     */
    @PostMapping("/get-feels-likes-by-feels-like-ids")
    List<FeelsLikeDTO> getFeelsLikesByFeelsLikeIds(@RequestBody GetFeelsLikesByFeelsLikeIds request);
}
