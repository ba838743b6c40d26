/*
 * Carries per-mood occurrence figures in both display languages, with the nested sub-emotion
 * breakdown, as a Lombok-built data object. When serialised, Jackson omits null and empty values.
 */
package com.fenvidor.focus.server.assessment.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fenvidor.focus.server.data.model.SubMoodByStandardOccurrence;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@NoArgsConstructor
@AllArgsConstructor
public class AssessmentOccurrence {
    private long mood_id;
    private String text_to_display;
    private String text_to_display_es;
    private double count;
    private long occurrence;
    private double occurrence_average;
    private SubMoodByStandardOccurrence sub_emotions;
}
