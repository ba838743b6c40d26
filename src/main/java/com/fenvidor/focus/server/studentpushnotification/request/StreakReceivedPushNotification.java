/*
 * Holds one student's streak entry: two ids, a demo flag and two titles, with Lombok accessors and
 * builder.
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
public class StreakReceivedPushNotification {
    private long student_id;
    private long account_id;
    /**
     * As a primitive, this flag is false when it is not set.
     */
    private boolean demo;
    private String title;
    private String title_es;
}
