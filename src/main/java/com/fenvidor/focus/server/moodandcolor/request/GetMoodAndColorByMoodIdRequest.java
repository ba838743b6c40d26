/*
 * Request data naming the mood whose colours to fetch; the boxed Long may be null.
 */
package com.fenvidor.focus.server.moodandcolor.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetMoodAndColorByMoodIdRequest {
    private Long mood_id;
}
