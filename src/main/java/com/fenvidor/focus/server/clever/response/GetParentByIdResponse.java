/*
 * Holds one parent as its data field, which is null until set.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverParent;

public class GetParentByIdResponse {
    private CleverParent data;

    public CleverParent getData() {
        return data;
    }

    public void setData(CleverParent data) {
        this.data = data;
    }
}
