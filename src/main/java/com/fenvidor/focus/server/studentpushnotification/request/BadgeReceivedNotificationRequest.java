/*
 * Wraps a list of BadgeReceivedNotification items, so that several badge notifications travel in
 * one request; Lombok generates accessors, a builder and both constructors.
 */
package com.fenvidor.focus.server.studentpushnotification.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO class for student badge received notification request
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BadgeReceivedNotificationRequest {

    private List<BadgeReceivedNotification> badge_received_push_notifications;
}
