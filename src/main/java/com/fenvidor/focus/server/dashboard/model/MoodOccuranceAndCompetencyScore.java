/*
 * Mutable tally for one mood, built with its labels and a starting count through the
 * three-argument constructor, or empty through the no-arg one.
 */
package com.fenvidor.focus.server.dashboard.model;

import java.util.LinkedHashSet;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Per-mood tally: how often the mood was reported, by which students, and their competency score.
 * score starts at 0.0 and studentIds empty.
 */
@Data
@NoArgsConstructor
public class MoodOccuranceAndCompetencyScore {
    private String mood;
    private String mood_es;
    private int count;
    private Double score = 0.0;
    /**
     * Because this is a set, adding a student twice keeps one entry, in the order of first
     * insertion.
     */
    private LinkedHashSet<Long> studentIds = new LinkedHashSet<>();

    public MoodOccuranceAndCompetencyScore(String mood, String mood_es, int count) {
        this.mood = mood;
        this.mood_es = mood_es;
        this.count = count;
    }
}
