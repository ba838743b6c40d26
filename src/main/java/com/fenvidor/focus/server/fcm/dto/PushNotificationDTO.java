/*
 * Carries push notification data between layers as a plain Lombok bean. It holds English and
 * Spanish title and message text, a screen type, a topic or device token, and the ids and language
 * that the entity does not store.
 */
package com.fenvidor.focus.server.fcm.dto;

import com.fenvidor.focus.server.notification.model.NotificationType;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PushNotificationDTO {
    private long push_notification_id;
    private long notification_id;
    private long account_id;
    private String format_text;
    private String title;
    private String title_es;
    private String message;
    private String message_es;
    /**
     * Typed as the NotificationType enum, so only its constants can be carried, not free-form
     * screen names.
     */
    private NotificationType screen_type;
    private String topic;
    private String token;
    private String language;
    private Date createdAt;
}
