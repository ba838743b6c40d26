/*
 * Holds one district as its data field, which is null until set.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.CleverDistrict;

public class GetDistrictByIdResponse {
    /**
     * Has no access modifier, so other classes in this package can read it directly.
     */
    CleverDistrict data;

    public CleverDistrict getData() {
        return data;
    }

    public void setData(CleverDistrict data) {
        this.data = data;
    }
}
