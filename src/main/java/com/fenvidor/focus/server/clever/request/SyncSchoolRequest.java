/*
 * Single-field request body naming a local school by its numeric id.
 */
package com.fenvidor.focus.server.clever.request;

/**
 * school_id is a primitive long, so an absent value reads as 0.
 */
public class SyncSchoolRequest {
    private long school_id;

    public long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }
}
