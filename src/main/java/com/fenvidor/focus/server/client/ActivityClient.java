/*
 * Feign client for /api/activity that returns keyed mood insight maps for a set of students. Two
 * sibling endpoints take the same request and differ only in how the map values are typed.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.activity.request.GetMoodInsightsPostByStudentIdsRequest;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;

import java.util.LinkedHashMap;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "activity-service", url = "${base.url}", path = "/api/activity")
public interface ActivityClient {

    @PostMapping("/get-mood-insights-post-by-student-ids")
    LinkedHashMap<String, Object> getMoodInsightsPostByStudentIds(@RequestBody GetMoodInsightsPostByStudentIdsRequest request);

    /**
     * Same request as above, but each value is bound to EmotionsByStandards during decoding.
     */
    @PostMapping("/get-mood-insights-post-by-student-ids-2")
    LinkedHashMap<String, EmotionsByStandards> getMoodInsightsPostByStudentIds2(@RequestBody GetMoodInsightsPostByStudentIdsRequest request);
}
