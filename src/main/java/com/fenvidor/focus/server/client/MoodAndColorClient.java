/*
 * Feign client that posts a mood id to /api/mood-and-color/get-mood-and-color-by-mood-id and
 * decodes the reply into a MoodAndColorDTO.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.moodandcolor.dto.MoodAndColorDTO;
import com.fenvidor.focus.server.moodandcolor.request.GetMoodAndColorByMoodIdRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "mood-and-color-service", url = "${base.url}", path = "/api/mood-and-color")
public interface MoodAndColorClient {

    /**
     * A single object is decoded rather than a list, so the endpoint must answer with one JSON
     * object per mood id.
     */
    @PostMapping("/get-mood-and-color-by-mood-id")
    MoodAndColorDTO getMoodAndColorByMoodId(@RequestBody GetMoodAndColorByMoodIdRequest request);
}
