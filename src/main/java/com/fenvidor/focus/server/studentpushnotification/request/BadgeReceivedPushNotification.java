/*
 * Holds one student's badge entry: two ids, a format text and two titles, with Lombok accessors
 * and builder.
 */
package com.fenvidor.focus.server.studentpushnotification.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BadgeReceivedPushNotification {
    /**
     * Ids left unset by the builder or no-arg constructor stay 0, which looks the same as a real
     * zero.
     */
    private long student_id;
    private long account_id;
    private String format_text;
    private String title;
    private String title_es;
}
