/*
 * Converts grouped chart data into label and dataset structures for the dashboard.
 * getLabelsAndDatasets flattens each key's list into a typed LabelsAndDatasets.
 * getLabelsAndMultiDatasets builds an untyped map of labels and per-key datasets holding value
 * pairs. Both keep the input maps' iteration order.
 */
package com.fenvidor.focus.server.dashboard.helper;

import com.fenvidor.focus.server.dashboard.model.LabelAndData;
import com.fenvidor.focus.server.dashboard.model.LabelAndValue;
import com.fenvidor.focus.server.dashboard.model.LabelsAndDatasets;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class LabelAndDataHelper {
    private static final String LABELS = "labels";
    private static final String DATASET = "dataset";
    private static final String LABEL = "label";
    private static final String DATA = "data";


    /**
     * Every key yields one dataset entry, and null or empty values give empty data. Labels from
     * all keys go into one ordered set, so repeats are dropped. For example, keys
     * A->[(Mon,1),(Tue,2)] and B->[(Mon,3)] give labels {Mon,Tue} and datasets A:[1,2] and B:[3].
     */
    public static LabelsAndDatasets getLabelsAndDatasets(LinkedHashMap<String, List<LabelAndValue>> graphData) {
        LabelsAndDatasets labelsAndDatasets = new LabelsAndDatasets();
        LinkedList<LabelAndData> dataset = new LinkedList<>();
        for (String key : graphData.keySet()) {
            List<LabelAndValue> values = graphData.get(key);
            LinkedList<Double> data = new LinkedList<>();
            if (AppUtils.isNotNullOrEmpty(values)) {
                for (int i = 0; i < values.size(); i++) {
                    labelsAndDatasets.getLabels().add(values.get(i).getxLabel());
                    data.add(DigitUtils.formatDoubleInTwoDigit(values.get(i).getValue()));
                }
            }
            LabelAndData labelAndData = new LabelAndData(key, data);
            dataset.add(labelAndData);
        }
        labelsAndDatasets.setDataset(dataset);
        return labelsAndDatasets;
    }

    /**
     * Returns a map with "labels", the ordered distinct inner keys across all outer keys, and
     * "dataset", one {label, data} map per outer key. Each inner list must hold at least two
     * values, and only the first two are copied for each inner key.
     */
    public static Object getLabelsAndMultiDatasets(LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> graphData) {
        LinkedHashSet<String> labels = new LinkedHashSet<>();
        LinkedList<Object> dataset = new LinkedList<>();

        for (String demographic : graphData.keySet()) {
            LinkedList<LinkedList<Double>> data = new LinkedList<>();
            for (String mood : graphData.get(demographic).keySet()) {
                labels.add(mood);
                LinkedList<Double> countAndScores =  new LinkedList<>();
                countAndScores.add(graphData.get(demographic).get(mood).get(0));
                countAndScores.add(graphData.get(demographic).get(mood).get(1));
                data.add(countAndScores);
            }
            LinkedHashMap<Object, Object> datasetItem = new LinkedHashMap<>();
            datasetItem.put(LABEL, demographic);
            datasetItem.put(DATA, data);
            dataset.add(datasetItem);
        }

        LinkedHashMap<Object, Object> labelsAndDatasets = new LinkedHashMap<>();
        labelsAndDatasets.put(LABELS, labels);
        labelsAndDatasets.put(DATASET, dataset);

        return labelsAndDatasets;
    }


}
