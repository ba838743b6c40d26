/*
 * Holds chart labels in an insertion-ordered set and datasets in a list. The constructor creates
 * both empty, so callers such as LabelAndDataHelper can add labels through getLabels() without a
 * null check.
 */
package com.fenvidor.focus.server.dashboard.model;

import java.util.LinkedHashSet;
import java.util.LinkedList;

public class LabelsAndDatasets {
    LinkedHashSet<String> labels ;
    LinkedList<LabelAndData> dataset;

    public LabelsAndDatasets(){
         this.labels = new LinkedHashSet<>();
         this.dataset = new LinkedList<>();
    }
    public LinkedHashSet<String> getLabels() {
        return labels;
    }

    public void setLabels(LinkedHashSet<String> labels) {
        this.labels = labels;
    }

    public LinkedList<LabelAndData> getDataset() {
        return dataset;
    }

    public void setDataset(LinkedList<LabelAndData> dataset) {
        this.dataset = dataset;
    }


}
