/*
 * Holds one school as its data field, which is null until set.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverSchool;

public class GetSchoolByIdResponse {
    private CleverSchool data;

    public CleverSchool getData() {
        return data;
    }

    public void setData(CleverSchool data) {
        this.data = data;
    }
}
