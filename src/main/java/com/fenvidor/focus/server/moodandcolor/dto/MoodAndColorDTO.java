/*
 * Links a mood id to three color strings; Lombok supplies accessors, equality, builder, and no-arg
 * and all-args constructors.
 */
package com.fenvidor.focus.server.moodandcolor.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class MoodAndColorDTO {
    private long mood_and_color_id;
    private long mood_id;
    private String color_primary;
    private String color_secondary;
    private String color_tertiary;
}
