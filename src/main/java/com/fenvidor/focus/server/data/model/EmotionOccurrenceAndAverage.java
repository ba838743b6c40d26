/*
 * Lombok generates the accessors, a builder and both constructors. The holder carries an emotion's
 * id, its English and Spanish names, a color, a count and an average. The standard ids form a Set,
 * so duplicates collapse, and each sub-emotion has its own count and average.
 */
package com.fenvidor.focus.server.data.model;

import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EmotionOccurrenceAndAverage {

    private long emotion_id;
    private String emotion;
    private String emotion_es;
    private String color;
    private long count;
    private double average;
    private Set<Long> standard_ids;
    private List<SubEmotionCountAndAverage> sub_emotions;
}
