/*
 * Mutable pair of a label and a double value. LabelAndDataHelper adds the label to the chart
 * labels and the value to a dataset.
 */
package com.fenvidor.focus.server.dashboard.model;

public class LabelAndValue {
    private String xLabel;
    private double value;

    public LabelAndValue(String xLabel, double value) {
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
}
