/*
 * Carries one streak notification for a student and account, with a demo flag, title and title_es,
 * and a language; it has no format_text field, unlike the badge notification.
 */
package com.fenvidor.focus.server.studentpushnotification.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO class for student streak received notification
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class StreakReceivedNotification {
    
    private long student_id;
    private long account_id;
    private boolean demo;
    private String title;
    private String title_es;
    private String  language;
}
