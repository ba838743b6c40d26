/*
 * Combines a numeric district_id with a school_clever_id string to point at one school within a
 * district.
 */
package com.fenvidor.focus.server.clever.request;

public class SearchSchoolByDistrictIdAndSchoolCleverIdRequest {
    /**
     * An unset district_id reads as 0, while an unset school_clever_id reads as null.
     */
    private long district_id;
    private String school_clever_id;

    public long getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(long district_id) {
        this.district_id = district_id;
    }

    public String getSchool_clever_id() {
        return school_clever_id;
    }

    public void setSchool_clever_id(String school_clever_id) {
        this.school_clever_id = school_clever_id;
    }
}
