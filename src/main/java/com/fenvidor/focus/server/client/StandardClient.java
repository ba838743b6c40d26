/*
 * Feign client for the /api/standard routes under base.url. It offers lookups by a set of ids and
 * by one id, the full list, and three routes without parameters that each return a set of standard
 * ids, named K-2, 3-5 and 6-12.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.category.request.GetCategoriesByIdsRequest;
import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.standard.request.GetByStandardIdRequest;

import java.util.List;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the standard service.
 */
@FeignClient(value = "standard-service",
        url = "${base.url}",
        path = "/api/standard")
public interface StandardClient {

    /**
     * The body is a GetCategoriesByIdsRequest from the category package, and the reply is decoded
     * as StandardDTOs.
     */
    @PostMapping("/get-standards-by-ids")
    List<StandardDTO> getStandardsByIds(final @RequestBody GetCategoriesByIdsRequest request);

    @PostMapping("/get-by-id")
    StandardDTO getById(final @RequestBody GetByStandardIdRequest request);

    /**
     * Sends no body and returns every standard in one response, so nothing on the client side
     * limits the size of the list.
     */
    @PostMapping("/get-all-standards")
    List<StandardDTO> getAllStandards();

    /**
     * These three routes return Set<Long>, so any id the service repeats in its array collapses
     * into one entry, and callers get no ordering.
     */
    @PostMapping("/get-k-2-standard-ids")
    Set<Long> getK_2StandardIds();

    @PostMapping("/get-3-5-standard-ids")
    Set<Long> get3_5StandardIds();

    @PostMapping("/get-6-12-standard-ids")
    Set<Long> get6_12StandardIds();
}
