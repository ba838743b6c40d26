/*
 * Carries one row linking a standard, mood, sub-mood and feels-like entry with its sort position;
 * Lombok generates its accessors, constructors and builder.
 */
package com.fenvidor.focus.server.submoodandfeelslike.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SubMoodAndFeelsLikeDTO {
    private long sub_mood_and_feels_like_id;
    private long standard_id;
    private long mood_id;
    private long sub_mood_id;
    private long feels_like_id;
    private int sort_index;
}
