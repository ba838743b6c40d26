/*
 * Feign client that passes a push notification request to the /api/fcm routes under base.url and
 * returns the service's reply.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.fcm.request.SendFirebasePushNotificationRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the push-notification service.
 */
@FeignClient(value = "push-notification-service",
        url = "${base.url}",
        path = "/api/fcm")
public interface PushNotificationClient {

    /**
     * The reply is decoded into a Message from the auth model package, so that type has to match
     * the body this route returns.
     */
    @PostMapping("/send/firebase/notification")
    Message sendFirebasePushNotification(final @RequestBody SendFirebasePushNotificationRequest request);
}
