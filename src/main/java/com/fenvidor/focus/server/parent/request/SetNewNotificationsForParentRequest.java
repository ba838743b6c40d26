/*
 * Pairs a list of parent ids with a single flag value that is shared by all of them.
 */
package com.fenvidor.focus.server.parent.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SetNewNotificationsForParentRequest {
    /**
     * Lombok's builder and no-arg constructor leave this null unless it is set, so it is not an
     * empty list by default.
     */
    private List<Long> parent_ids;
    private boolean new_notifications;
}
