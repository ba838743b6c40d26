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

    Logger logger = LoggerFactory.getLogger(PushNotificationService.class);

    /**
     * Runs on another thread, so callers return at once and never see failures. They are only
     * logged here.
     */
    @Override
    @Async
    public void sendPushNotifications(List<PushNotificationDTO> push_notifications) {
        try {
            // The payload comes from the first notification only and is sent for the whole list.
            // An empty list throws here.
            FCMUtil.sendMessages(FCMUtil.getPayloadForPushNotification(push_notifications.get(0)), push_notifications);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
}
