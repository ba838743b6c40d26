/*
 * Names an instructor to sync by a numeric school_id plus a clever_id string; unset values read as
 * 0 and null.
 */
package com.fenvidor.focus.server.clever.request;

public class SyncInstructorRequest {
    private long school_id;
    private String clever_id;

    public long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }

    public String getClever_id() {
        return clever_id;
    }

    public void setClever_id(String clever_id) {
        this.clever_id = clever_id;
    }
}
