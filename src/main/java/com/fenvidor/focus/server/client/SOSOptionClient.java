/*
 * Feign client for the /api/sos-option routes under base.url. It offers a single-item create and a
 * batch create, plus two reads: by a set of option ids and by question id.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.sosoption.request.GetOptionsByQuestionIdRequest;
import com.fenvidor.focus.server.sosoption.request.GetSOSOptionsByIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the sos-option service.
 */
@FeignClient(value = "sos-option-service",
        url = "${base.url}",
        path = "/api/sos-option")
public interface SOSOptionClient {

    /**
     * Sends one DTO and returns the one the service sends back; createOptions below posts a whole
     * list in a single request instead.
     */
    @PostMapping("/create/option")
    SOSOptionDTO create(final @RequestBody SOSOptionDTO sosOption);

    @PostMapping("/create/options")
    List<SOSOptionDTO> createOptions(final @RequestBody List<SOSOptionDTO> sosOptions);

    /**
     * Reads options by the ids in the request and decodes them as a list.
     */
    @PostMapping("/get-sos-options-by-ids")
    List<SOSOptionDTO> getSOSOptionsByIds(final @RequestBody GetSOSOptionsByIdsRequest request);

    /**
     * The route path uses slashes where the other routes here use hyphens, so the path must be
     * kept exactly as the service exposes it.
     */
    @PostMapping("/get-options/by/question/id")
    List<SOSOptionDTO> getOptionsByQuestionId(final @RequestBody GetOptionsByQuestionIdRequest request);
}
