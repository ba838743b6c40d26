/*
 * Holds the instructor wrappers of one response in a list, so their order and any duplicates are
 * kept as added.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverInstructorWrapper;

import java.util.ArrayList;
import java.util.List;

public class GetCleverInstructorsResponse {
    /**
     * Starts as an empty list, so getData returns null only if setData was given null.
     */
    private List<CleverInstructorWrapper> data = new ArrayList<>();

    public List<CleverInstructorWrapper> getData() {
        return data;
    }

    public void setData(List<CleverInstructorWrapper> data) {
        this.data = data;
    }
}
