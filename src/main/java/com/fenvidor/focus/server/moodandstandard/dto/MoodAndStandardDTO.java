/*
 * Carries one pairing of a mood id with a standard id plus its sort position; Lombok generates
 * accessors, builder and constructors.
 */
package com.fenvidor.focus.server.moodandstandard.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MoodAndStandardDTO {
    private long mood_and_standard_id;
    private long mood_id;
    private long standard_id;
    private int sort_index;
}
