/*
 * Holds the one numeric district_id to sync; it reads as 0 if never set.
 */
package com.fenvidor.focus.server.clever.request;

public class SyncDistrictRequest {
    private long district_id;

    public long getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(long district_id) {
        this.district_id = district_id;
    }
}
