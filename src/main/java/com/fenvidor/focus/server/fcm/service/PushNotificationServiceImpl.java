/*
 * Sends a batch of push-notification DTOs through FCMUtil, one send per notification; under
 * Spring's async support the caller does not wait for the sends.
 */
package com.fenvidor.focus.server.fcm.service;

import com.fenvidor.focus.server.fcm.dto.PushNotificationDTO;
import com.fenvidor.focus.server.fcm.util.FCMUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class PushNotificationServiceImpl implements PushNotificationService {

    /**
     * The logger is named after the interface, not this class.
     */
    Logger logger = LoggerFactory.getLogger(PushNotificationService.class);

    @Override
    @Async
    public void sendPushNotifications(List<PushNotificationDTO> push_notifications) {
        try {
            // Each notification goes to its topic with the payload built from itself; the first
            // failed send stops the rest.
            for (PushNotificationDTO push_notification : push_notifications) {
                FCMUtil.sendMessages(FCMUtil.getPayloadForPushNotification(push_notification), List.of(push_notification));
            }
        } catch (Exception e) {
            // Only the message is logged, and the method returns void, so the caller never learns
            // of a failure; a null list also ends here.
            logger.error(e.getMessage());
        }
    }
}
