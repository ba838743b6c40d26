/*
 * Jackson binding target for a Clever staff response whose JSON object holds the staff records in
 * a "data" array.
 */
package com.fenvidor.focus.server.clever.wrapper;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fenvidor.focus.server.clever.model.CleverStaff;

import java.util.List;

public class CleverStaffWrapper {

    @JsonProperty("data")
    private List<CleverStaff> data;

    public List<CleverStaff> getData() {
        return data;
    }

    public void setData(List<CleverStaff> data) {
        this.data = data;
    }
}
