/*
 * Feign client that posts data set ids to /api/data-set/get-pv-states-by-ids and decodes the reply
 * into PVState objects.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.dataset.request.GetPVStatesByDataSetIdsRequest;
import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "data-set-service", url = "${base.url}", path = "/api/data-set")
public interface DataSetClient {

    /**
     * The result is one flat list, so the type alone does not tell callers which data set each
     * PVState came from.
     */
    @PostMapping("/get-pv-states-by-ids")
    List<PVState> getPVStatesByDataSetIds(@RequestBody GetPVStatesByDataSetIdsRequest request);
}
