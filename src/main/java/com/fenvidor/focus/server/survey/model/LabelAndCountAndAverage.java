/*
 * Tally for one survey choice. The count is set at construction, and the percentage can be filled
 * in through the generated setAverage.
 */
package com.fenvidor.focus.server.survey.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One survey choice (label and Spanish label) with how many picked it and its share in percent.
 */
@Data
@NoArgsConstructor
public class LabelAndCountAndAverage {
    private String label;
    private String label_es;
    private long count;
    private double average;

    /**
     * Leaves average at 0.0 until it is set separately.
     */
    public LabelAndCountAndAverage(String label, String label_es, long count) {
        this.label = label;
        this.label_es = label_es;
        this.count = count;
    }
}
