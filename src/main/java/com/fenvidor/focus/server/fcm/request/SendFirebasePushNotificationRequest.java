/*
 * Carries a batch of push notification DTOs as a request body; Lombok generates the builder, both
 * constructors and the accessors.
 */
package com.fenvidor.focus.server.fcm.request;

import com.fenvidor.focus.server.fcm.dto.PushNotificationDTO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class SendFirebasePushNotificationRequest {

    private List<PushNotificationDTO> push_notifications;
}
