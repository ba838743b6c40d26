/*
 * Mutable bean pairing a feature name and a second feature_es value with a time. time is a boxed
 * Long, so it is null until set.
 */
package com.fenvidor.focus.server.dashboard.model;

public class FeatureAndTime  {
    private String feature;
    private String feature_es;
    private Long time;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getFeature_es() {
        return feature_es;
    }

    public void setFeature_es(String feature_es) {
        this.feature_es = feature_es;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
