/*
 * Holds parent wrappers in a LinkedHashSet, which keeps insertion order and drops repeated
 * entries.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverParentWrapper;

import java.util.LinkedHashSet;

public class GetCleverParentsResponse {
    /**
     * CleverParentWrapper does not override equals, so only the very same wrapper object counts as
     * a repeat.
     */
    private LinkedHashSet<CleverParentWrapper> data = new LinkedHashSet<>();

    public LinkedHashSet<CleverParentWrapper> getData() {
        return data;
    }

    public void setData(LinkedHashSet<CleverParentWrapper> data) {
        this.data = data;
    }
}
