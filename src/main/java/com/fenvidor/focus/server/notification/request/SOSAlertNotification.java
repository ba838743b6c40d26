/*
 * Request body holding only a student id; Lombok generates its accessors, builder and both
 * constructors.
 */
package com.fenvidor.focus.server.notification.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SOSAlertNotification {

    private long student_id;
}
