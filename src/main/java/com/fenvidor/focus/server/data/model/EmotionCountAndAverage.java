/*
 * Lombok generates the accessors, equals, hashCode, toString, a builder and both constructors. An
 * emotion's id and English and Spanish names sit beside its count, average and nested sub-emotion
 * data.
 */
package com.fenvidor.focus.server.data.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EmotionCountAndAverage {

    private long emotion_id;
    private String emotion;
    private String emotion_es;
    private long count;
    private double average;
    private SubEmotionByEmotionAndStandard sub_emotions;
}
