/*
 * Data carrier for a sub-mood and standard link that adds an image, a color, a PVState and a sort
 * position, with Lombok-generated accessors, equals, hashCode, builder and constructors.
 */
package com.fenvidor.focus.server.submoodandstandard.dto;

import com.fenvidor.focus.server.pvstate.model.PVState;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SubMoodAndStandardDTO{

    private long sub_mood_and_standard_id;
    private long standard_id;
    private long mood_id;
    private long sub_mood_id;
    private long top_sub_mood_id;
    private String image;
    private String color;
    private PVState pv_state;
    private int sort_index;
}
