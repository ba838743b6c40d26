/*
 * Carries one WOW post unacceptable content notification for a student and account, with a demo
 * flag, message and message_es, and a language; Lombok generates accessors and a builder.
 */
package com.fenvidor.focus.server.studentpushnotification.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO class for student WOW post unacceptable content notification
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WOWPostUnacceptableContentNotification {
    
    private long student_id;
    private long account_id;
    private boolean demo;
    private String message;
    private String message_es;
    private String  language;
}
