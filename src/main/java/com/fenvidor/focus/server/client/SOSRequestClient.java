/*
 * Feign client that posts to the /api/sos-request routes under base.url to find the SOS request
 * tied to an ask-for-help id.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.sosrequest.dto.SOSRequestDTO;
import com.fenvidor.focus.server.sosrequest.request.GetSOSRequestByAskForHelpId;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the sos-request service.
 */
@FeignClient(value = "sos-request-service",
        url = "${base.url}",
        path = "/api/sos-request")
public interface SOSRequestClient {

    /**
     * Returns a single SOSRequestDTO, so the route yields at most one request per ask-for-help id.
     */
    @PostMapping("/get-sos-request-by-ask-for-help-id")
    SOSRequestDTO getSOSRequestByAskForHelpId(final @RequestBody GetSOSRequestByAskForHelpId request);
}
