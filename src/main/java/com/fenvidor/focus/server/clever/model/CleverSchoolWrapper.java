/*
 * Holds one school as its only field, data, which is null until set.
 */
package com.fenvidor.focus.server.clever.model;

public class CleverSchoolWrapper {
    private CleverSchool data;

    public CleverSchool getData() {
        return data;
    }

    public void setData(CleverSchool data) {
        this.data = data;
    }
}
