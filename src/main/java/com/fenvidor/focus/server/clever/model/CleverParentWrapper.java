/*
 * Holds one parent as its only field, data, which is null until set.
 */
package com.fenvidor.focus.server.clever.model;

public class CleverParentWrapper {
    private CleverParent data;

    public CleverParent getData() {
        return data;
    }

    public void setData(CleverParent data) {
        this.data = data;
    }
}
