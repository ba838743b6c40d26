/*
 * Carries one mood record: English and Spanish names, image paths, a weight and sort index,
 * several boolean flags, a color and a PVState. Lombok generates the builder, accessors and both
 * constructors.
 */
package com.fenvidor.focus.server.mood.dto;

import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MoodDTO {
    private long mood_id;
    private String mood;
    private String mood_es;
    private String images_elementary;
    private String images_others;
    private String animated_image;
    private double weight;
    private int sort_index;
    private boolean happiness_altitude;
    private boolean for_elementary_grade_only;
    private boolean ask_for_help;
    private boolean active;
    private String color;
    private PVState pv_state;

    public Date createdAt;
    public Date updatedAt;

}
