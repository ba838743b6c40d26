/*
 * Holds section wrappers in a LinkedHashSet, which keeps insertion order and drops repeated
 * entries.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverSectionWrapper;

import java.util.LinkedHashSet;

public class GetCleverSectionsResponse {
    /**
     * CleverSectionWrapper does not override equals, so two wrappers holding equal sections are
     * both kept.
     */
    private LinkedHashSet<CleverSectionWrapper> data = new LinkedHashSet<>();

    public LinkedHashSet<CleverSectionWrapper> getData() {
        return data;
    }

    public void setData(LinkedHashSet<CleverSectionWrapper> data) {
        this.data = data;
    }
}
