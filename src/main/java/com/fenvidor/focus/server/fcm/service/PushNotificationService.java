/*
 * Contract for sending a list of push notifications in one call.
 */
package com.fenvidor.focus.server.fcm.service;

import com.fenvidor.focus.server.fcm.dto.PushNotificationDTO;

import java.util.List;

public interface PushNotificationService {

    void sendPushNotifications(List<PushNotificationDTO> push_notifications);
}
