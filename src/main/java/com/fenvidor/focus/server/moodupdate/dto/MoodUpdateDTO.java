/*
 * Plain data holder for one mood update, with no logic of its own; Lombok generates the accessors,
 * equals, hashCode, toString, a builder and both constructors.
 */
package com.fenvidor.focus.server.moodupdate.dto;

import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Getter and setter names keep the snake_case field names, for example getMood_update_id and
 * setLevel_of_focus.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MoodUpdateDTO {

    private long mood_update_id;
    private long student_id;
    private long standard_id;
    private long mood_id;
    private String text;
    private String text_es;
    private float level_of_focus;
    private double score;
    private long sub_mood_id;
    private String sub_mood_text;
    private String sub_mood_text_es;
    private PVState pv_state;
    private String image_elementary;
    private String image_others;
    private String animated_image;
    private Date createdAt;

}
