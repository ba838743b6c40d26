/*
 * Feign client for the /api/parent routes under base.url, where each method maps to one POST whose
 * argument is serialized as the request body. The two reads by id return different shapes: a
 * ParentCoreDTO from one route and a full Parent entity from the other. Create and update both
 * answer with a Parent decoded from the response.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.request.CreateParentRequest;
import com.fenvidor.focus.server.parent.request.GetByParentIdRequest;
import com.fenvidor.focus.server.parent.request.SetNewNotificationsForParentRequest;
import com.fenvidor.focus.server.parent.request.UpdateParentRequest;
import com.fenvidor.focus.server.toppicks.request.GetByIdRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the parent service.
 */
@FeignClient(value = "parent-service",
        url = "${base.url}",
        path = "/api/parent")
public interface ParentClient {

    /**
     * Yields the core DTO view of a parent, which differs from the Parent entity that
     * getParentById decodes.
     */
    @PostMapping("/get-by-id")
    ParentCoreDTO getById(final @RequestBody GetByParentIdRequest request);

    /**
     * Declared void, so any response body is dropped; with Feign's default error handling a
     * failure reaches the caller only as an exception for the error status.
     */
    @PostMapping("/set-new-notifications")
    void setNewNotifications(final @RequestBody SetNewNotificationsForParentRequest request);

    @PostMapping("/get-parent-by-id")
    Parent getParentById(final @RequestBody GetByIdRequest request);

    /**
     * Callers receive the Parent as the service returns it, which may hold values the sent request
     * did not.
     */
    @PostMapping("/create-parent")
    Parent createParent(final @RequestBody CreateParentRequest request);

    @PostMapping("/update-parent")
    Parent updateParent(final @RequestBody UpdateParentRequest request);
}
