/*
 * Pairs two ordered maps of named `Double` series, one for "before" and one for "after".
 * `LinkedHashMap` keeps keys in the order they were put in, so series come back in the order the
 * producer added them. The constructor and setters store the given maps directly.
 */
package com.fenvidor.focus.server.data.response;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class MoodInsightsPostBeforeAfterResponse {
    /**
     * A null map is accepted here, since neither the constructor nor the setters check their
     * arguments.
     */
    private LinkedHashMap<String, LinkedList<Double>> before;
    private LinkedHashMap<String, LinkedList<Double>> after;

    public MoodInsightsPostBeforeAfterResponse(LinkedHashMap<String, LinkedList<Double>> before, LinkedHashMap<String, LinkedList<Double>> after) {
        this.before = before;
        this.after = after;
    }

    public LinkedHashMap<String, LinkedList<Double>> getBefore() {
        return before;
    }

    public void setBefore(LinkedHashMap<String, LinkedList<Double>> before) {
        this.before = before;
    }

    public LinkedHashMap<String, LinkedList<Double>> getAfter() {
        return after;
    }

    public void setAfter(LinkedHashMap<String, LinkedList<Double>> after) {
        this.after = after;
    }
}
