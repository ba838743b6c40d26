/*
 * Holds school wrappers in a LinkedHashSet, which keeps insertion order and drops repeated
 * entries.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverSchoolWrapper;

import java.util.LinkedHashSet;

public class GetCleverSchoolsResponse {
    /**
     * CleverSchoolWrapper does not override equals, so two wrappers holding equal schools are both
     * kept.
     */
    private LinkedHashSet<CleverSchoolWrapper> data = new LinkedHashSet<>();

    public LinkedHashSet<CleverSchoolWrapper> getData() {
        return data;
    }

    public void setData(LinkedHashSet<CleverSchoolWrapper> data) {
        this.data = data;
    }
}
