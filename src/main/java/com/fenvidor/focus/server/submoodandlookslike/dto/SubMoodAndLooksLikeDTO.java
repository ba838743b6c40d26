/*
 * Links standard, mood, sub-mood and looks-like ids with a sort position; Lombok generates
 * accessors, constructors and a builder.
 */
package com.fenvidor.focus.server.submoodandlookslike.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SubMoodAndLooksLikeDTO {
    /**
     * Primitive fields here read 0 when unset by the builder or no-args constructor.
     */
    private long sub_mood_and_looks_like_id;
    long standard_id;
    long mood_id;
    long sub_mood_id;
    long looks_like_id;
    int sort_index;
}
