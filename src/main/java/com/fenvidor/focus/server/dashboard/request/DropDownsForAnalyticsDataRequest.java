/*
 * Carries a single nullable school identifier, which stays null until set.
 */
package com.fenvidor.focus.server.dashboard.request;

public class DropDownsForAnalyticsDataRequest {

    private Long school_id;

    public Long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(Long school_id) {
        this.school_id = school_id;
    }
}
