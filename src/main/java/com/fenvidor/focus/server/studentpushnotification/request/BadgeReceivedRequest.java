/*
 * Wraps a list of badge entries in one request, with Lombok accessors, builder and constructors.
 */
package com.fenvidor.focus.server.studentpushnotification.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BadgeReceivedRequest {
    /**
     * No default is set, so this list is null unless it is given.
     */
    private List<BadgeReceivedPushNotification> badge_received_push_notifications;
}
