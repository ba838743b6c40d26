/*
 * Holds its data as a CleverUser rather than a CleverStudent; the field is null until set.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverUser;

public class GetStudentForCodeByIdResponse {
    private CleverUser data;

    public CleverUser getData() {
        return data;
    }

    public void setData(CleverUser data) {
        this.data = data;
    }
}
