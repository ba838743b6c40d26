/*
 * Feign client for /api/mood-and-standard offering two lookups keyed by the same standard-id
 * request. One returns the full MoodAndStandardDTO records and the other returns only the mood
 * ids.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.moodandstandard.dto.MoodAndStandardDTO;
import com.fenvidor.focus.server.standard.request.GetByStandardIdRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "mood-and-standard-service", url = "${base.url}", path = "/api/mood-and-standard")
public interface MoodAndStandardClient {

    @PostMapping("/get-mood-and-standard-by-standard-id")
    List<MoodAndStandardDTO> getMoodAndStandardByStandardId(@RequestBody GetByStandardIdRequest request);

    /**
     * Returns only Long ids, for callers that do not need the full records from the call above.
     */
    @PostMapping("/get-mood-ids-by-standard-id")
    List<Long> getMoodIdsByStandardId(@RequestBody GetByStandardIdRequest request);
}
