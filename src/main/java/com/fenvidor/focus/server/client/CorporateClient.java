/*
 * Feign client for /api/corporate. It pushes new notification settings for a corporate record and
 * reads one record back, decoded straight into the Corporate entity class.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.request.SetNewNotificationsForCorporateRequest;
import com.fenvidor.focus.server.toppicks.request.GetByIdRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "corporate-service", url = "${base.url}", path = "/api/corporate")
public interface CorporateClient {

    @PostMapping("/set-new-notifications")
    void setNewNotifications(@RequestBody SetNewNotificationsForCorporateRequest request);

    /**
     * The request type comes from the toppicks package, not the corporate one. Its serialized
     * fields are what the server receives as the body.
     */
    @PostMapping("/get-by-id")
    Corporate getById(@RequestBody GetByIdRequest request);
}
