/*
 * Holds instructor, student and parent ids plus the student's name and grade, with Lombok
 * supplying accessors, a builder and both constructors.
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
public class SendSOSAlertNotificationToInstructorRequest {
    private long instructor_id;
    private long student_id;
    private long parent_id;
    private String student_name;
    /**
     * The grade is kept as free text, so no range or format is checked here.
     */
    private String grade;
}
