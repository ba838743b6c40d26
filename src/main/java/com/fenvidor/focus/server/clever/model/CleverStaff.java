/*
 * Wraps one StaffData object, and the annotation binds the field to the JSON key data.
 */
package com.fenvidor.focus.server.clever.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CleverStaff {
    @JsonProperty("data")
    private StaffData data;

    public StaffData getData() {
        return data;
    }

    public void setData(StaffData data) {
        this.data = data;
    }
}
