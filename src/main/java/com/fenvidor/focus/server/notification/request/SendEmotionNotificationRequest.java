/*
 * Data holder for a student's ids, name and two text strings, with Lombok-generated accessors,
 * equals, hashCode, toString, builder and constructors.
 */
package com.fenvidor.focus.server.notification.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SendEmotionNotificationRequest {
    private long student_id;
    private String student_name;
    private long instructor_id;
    private long parent_id;
    private long corporate_id;
    private String text;
    private String text_es;
}
