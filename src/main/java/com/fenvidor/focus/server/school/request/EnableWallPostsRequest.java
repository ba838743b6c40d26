/*
 * Pairs a school id with the enable_wow flag, each exposed through plain getters and setters.
 */
package com.fenvidor.focus.server.school.request;

public class EnableWallPostsRequest {

    private long school_id;
    /**
     * Starts false until setEnable_wow is called.
     */
    private boolean enable_wow = false;


    public long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }

    public boolean isEnable_wow() {
        return enable_wow;
    }

    public void setEnable_wow(boolean enable_wow) {
        this.enable_wow = enable_wow;
    }
}
