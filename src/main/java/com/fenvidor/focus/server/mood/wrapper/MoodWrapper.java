/*
 * Holds a mood's id, English and Spanish names, two image fields and an elementary-grade flag;
 * Lombok generates accessors, equality, builder and constructors.
 */
package com.fenvidor.focus.server.mood.wrapper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class MoodWrapper {
    private long mood_id;
    private String mood;
    private String mood_es;
    private String images_elementary;
    private String images_others;
    private boolean for_elementary_grade_only;
}
