/*
 * Holds one instructor as its only field, data, which is null until set.
 */
package com.fenvidor.focus.server.clever.model;

public class CleverInstructorWrapper {
    private CleverInstructor data;

    public CleverInstructor getData() {
        return data;
    }

    public void setData(CleverInstructor data) {
        this.data = data;
    }
}
