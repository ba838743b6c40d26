/*
 * Holds one instructor as its data field, which is null until set.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverInstructor;

public class GetInstructorByIdResponse {
    private CleverInstructor data;

    public CleverInstructor getData() {
        return data;
    }

    public void setData(CleverInstructor data) {
        this.data = data;
    }
}
