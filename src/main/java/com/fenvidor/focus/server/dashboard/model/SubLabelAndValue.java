/*
 * Labelled double value that can nest further SubLabelAndValue items in sub_emotions, forming a
 * tree of any depth. sub_emotions starts as an empty list, so getSub_emotions returns a non-null
 * list unless null is passed to the setter.
 */
package com.fenvidor.focus.server.dashboard.model;

import java.util.ArrayList;
import java.util.List;

public class SubLabelAndValue {
    private String xLabel;
    private double value;

    private List<SubLabelAndValue> sub_emotions = new ArrayList<>();

    public SubLabelAndValue(String xLabel, double value) {
        this.xLabel = xLabel;
        this.value = value;
    }

    public String getxLabel() {
        return xLabel;
    }

    public void setxLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public List<SubLabelAndValue> getSub_emotions() {
        return sub_emotions;
    }

    public void setSub_emotions(List<SubLabelAndValue> sub_emotions) {
        this.sub_emotions = sub_emotions;
    }
}
