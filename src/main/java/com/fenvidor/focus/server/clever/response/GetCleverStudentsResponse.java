/*
 * Holds the student wrappers of one response in a list, keeping their order and any duplicates as
 * added.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverStudentWrapper;

import java.util.ArrayList;
import java.util.List;

public class GetCleverStudentsResponse {
    /**
     * Starts as an empty list, so getData returns null only if setData was given null.
     */
    private List<CleverStudentWrapper> data = new ArrayList<>();

    public List<CleverStudentWrapper> getData() {
        return data;
    }

    public void setData(List<CleverStudentWrapper> data) {
        this.data = data;
    }
}
