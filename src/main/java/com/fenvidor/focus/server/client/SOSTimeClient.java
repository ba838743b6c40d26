/*
 * Feign client that posts to the /api/sos-time routes under base.url to read the SOS time settings
 * for a school.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.sostime.dto.SOSTimeDTO;
import com.fenvidor.focus.server.sostime.request.GetSOSTimeForSchoolRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the sos-time service.
 */
@FeignClient(value = "sos-time-service",
        url = "${base.url}",
        path = "/api/sos-time")
public interface SOSTimeClient {

    /**
     * The request object is sent as the body, and one SOSTimeDTO is decoded from the reply.
     */
    @PostMapping("/get/for/school")
    SOSTimeDTO getForSchool(final @RequestBody GetSOSTimeForSchoolRequest request);
}
