/*
 * Holds one section as its only field, data, which is null until set.
 */
package com.fenvidor.focus.server.clever.model;

public class CleverSectionWrapper {
    private CleverSection data;

    public CleverSection getData() {
        return data;
    }

    public void setData(CleverSection data) {
        this.data = data;
    }
}
