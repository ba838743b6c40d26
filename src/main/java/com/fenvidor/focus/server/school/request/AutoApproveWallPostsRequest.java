/*
 * Holds a school id and an auto-approval flag as a plain bean with snake_case accessors. Each
 * field is read and written through its own getter and setter.
 */
package com.fenvidor.focus.server.school.request;

public class AutoApproveWallPostsRequest {

    private long school_id;
    /**
     * Stays false unless the setter is called.
     */
    private boolean auto_approve_wall_posts = false;


    public long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }

    public boolean isAuto_approve_wall_posts() {
        return auto_approve_wall_posts;
    }

    public void setAuto_approve_wall_posts(boolean auto_approve_wall_posts) {
        this.auto_approve_wall_posts = auto_approve_wall_posts;
    }
}
