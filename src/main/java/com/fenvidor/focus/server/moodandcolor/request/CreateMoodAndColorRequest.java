/*
 * Request data for creating a mood's colour set; Lombok generates accessors, a builder and
 * constructors.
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
public class CreateMoodAndColorRequest {
    /**
     * Being a primitive long, an unset id reads as 0, not null.
     */
    private long mood_id;
    private String color_primary;
    private String color_secondary;
    private String color_tertiary;
}
