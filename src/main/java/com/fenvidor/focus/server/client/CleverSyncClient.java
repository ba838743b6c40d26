/*
 * Feign client that triggers the sync-all endpoint under /api/clever-sync by posting a
 * SyncAllRequest as JSON, ignoring any response body.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.clever.request.SyncAllRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "clever-sync-service", url = "${base.url}", path ="/api/clever-sync")
public interface CleverSyncClient {
    @PostMapping("/sync-all")
    void syncAll(@RequestBody SyncAllRequest request);
}
