/*
 * Lombok-built JSON view of a mood with its occurrence counts, average and colour. Jackson leaves
 * out null or empty values.
 */
package com.fenvidor.focus.server.submood.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@ToString
public class SubMoodOccurrence {

    private long mood_id;
    private String text_to_display;
    private String text_to_display_es;
    private double count;
    private String color;
    private long occurrence;
    private double occurrence_average;

    /**
     * Children of the same type, so a response can nest sub-emotions to any depth.
     */
    private List<SubMoodOccurrence> sub_emotions;
}
