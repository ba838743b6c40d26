/*
 * Carries one badge notification for a student and account, with a demo flag, a format_text, title
 * and title_es, and a language; Lombok generates accessors, a builder and both constructors.
 */
package com.fenvidor.focus.server.studentpushnotification.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO class for student badge received notification
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BadgeReceivedNotification {
    
    private long student_id;
    private long account_id;
    private boolean demo;
    private String format_text;
    private String title;
    private String title_es;
    private String  language;
}
