/*
 * Carries one notification between the service and clients. It holds English and _es variants of
 * title, text and message, separate viewed flags for instructor and parent, and the creation time.
 * Lombok generates the accessors, equals/hashCode, a builder and both constructors.
 */
package com.fenvidor.focus.server.notification.dto;

import com.fenvidor.focus.server.notification.model.NotificationType;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class NotificationDTO {

    private long notification_id;

    private long instructor_id;

    private long parent_id;

    private long student_id;

    private String title;

    private String title_es;

    private String text;

    private String text_es;

    private NotificationType notification_type;

    private String format_text;

    private String message;

    private String message_es;

    /**
     * Primitive booleans default to false, so a DTO built without these flags reads as unviewed by
     * both the instructor and the parent.
     */
    private boolean viewed_instructor;

    private boolean viewed_parent;

    private Date createdAt;

}
