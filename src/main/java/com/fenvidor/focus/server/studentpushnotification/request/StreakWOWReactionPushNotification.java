/*
 * Lombok-generated mutable holder for one push-notification request, with accessors, equality,
 * toString, a builder, and both empty and all-field constructors.
 */
package com.fenvidor.focus.server.studentpushnotification.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class StreakWOWReactionPushNotification {
    /**
     * As primitives, the ids and demo flag hold 0 or false whenever the builder or empty
     * constructor leaves them unset.
     */
    private long student_id;
    private long account_id;
    private boolean demo;
    private String format_text;
    private String reaction;
    private String text;
    private String title_es;
}
