/*
 * Holds the single district_clever_id string that identifies one district; it stays null until
 * set.
 */
package com.fenvidor.focus.server.clever.request;

public class SearchDistrictByIdRequest {
    private String district_clever_id;

    public String getDistrict_clever_id() {
        return district_clever_id;
    }

    public void setDistrict_clever_id(String district_clever_id) {
        this.district_clever_id = district_clever_id;
    }
}
