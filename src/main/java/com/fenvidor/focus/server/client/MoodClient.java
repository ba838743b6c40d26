/*
 * Feign client for /api/mood that reads mood lists and emotion summaries. One call is a GET and
 * the rest are POSTs. Only getMoodsByIds sends a body, and only one getAllMoods overload sends an
 * Authorization header.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.request.GetMoodsByIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(value = "mood-service", url = "${base.url}", path = "/api/mood")
public interface MoodClient {

    /**
     * The only GET in this client, sent with no body and no headers.
     */
    @GetMapping("/get-ask-for-help-moods")
    List<MoodDTO> getAskForHelpMoods();

    /**
     * Both getAllMoods overloads hit the same path, and this one sends no Authorization header.
     */
    @PostMapping("/get-all-moods")
    List<MoodDTO> getAllMoods();

    /**
     * Same endpoint as the overload above, but it forwards the caller's Authorization value, so
     * callers choose by whether they hold a token.
     */
    @PostMapping("/get-all-moods")
    List<MoodDTO> getAllMoods(@RequestHeader("Authorization") String authorization);

    /**
     * Decodes a JSON array into EmotionCountAndAverage items, while getAllEmotions below decodes a
     * single EmotionsByStandards object.
     */
    @PostMapping("/get-all-emotions-and-sub-emotions")
    List<EmotionCountAndAverage> getAllEmotionsAndSubEmotions();

    @PostMapping("/get-all-emotions")
    EmotionsByStandards getAllEmotions();

    @PostMapping("/get-moods-by-ids")
    List<MoodDTO> getMoodsByIds(@RequestBody GetMoodsByIdsRequest request);
}
