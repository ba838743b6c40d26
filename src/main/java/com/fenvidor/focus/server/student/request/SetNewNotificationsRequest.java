/*
 * Lombok data object pairing a list of student ids with a single new-notifications flag shared by
 * the whole list.
 */
package com.fenvidor.focus.server.student.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SetNewNotificationsRequest {
    private List<Long> student_ids;
    /**
     * Defaults to false when not set.
     */
    private boolean new_notifications;
}
