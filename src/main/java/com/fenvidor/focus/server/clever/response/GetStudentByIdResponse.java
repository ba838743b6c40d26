/*
 * Holds one student as its data field, which is null until set.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverStudent;

public class GetStudentByIdResponse {
    private CleverStudent data;

    public CleverStudent getData() {
        return data;
    }

    public void setData(CleverStudent data) {
        this.data = data;
    }
}
