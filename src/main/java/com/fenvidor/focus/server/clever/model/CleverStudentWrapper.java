/*
 * Holds one student as its only field, data, which is null until set.
 */
package com.fenvidor.focus.server.clever.model;

public class CleverStudentWrapper {
    private CleverStudent data;

    public CleverStudent getData() {
        return data;
    }

    public void setData(CleverStudent data) {
        this.data = data;
    }
}
