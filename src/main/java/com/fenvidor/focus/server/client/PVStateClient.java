/*
 * Feign client that posts to the /api/pv-state routes under the shared base.url and decodes the
 * reply into one state object.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.pvstate.dto.PVStateDTO;
import com.fenvidor.focus.server.pvstate.request.GetAvgPVStateByPVStatesRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the pv-state service.
 */
@FeignClient(value = "pv-state-service",
        url = "${base.url}",
        path = "/api/pv-state")
public interface PVStateClient {

    /**
     * Returns a single PVStateDTO rather than a list, so any averaging across the given states is
     * done by the service, not by this client.
     */
    @PostMapping("/get-avg-pv-state-by-pv-states")
    PVStateDTO getAvgPVStateByPVStates(final @RequestBody GetAvgPVStateByPVStatesRequest request);
}
