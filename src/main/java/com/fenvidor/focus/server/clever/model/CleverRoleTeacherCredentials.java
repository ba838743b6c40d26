/*
 * Holds a teacher's district_username as a single string, which stays null until set.
 */
package com.fenvidor.focus.server.clever.model;

public class CleverRoleTeacherCredentials {
    private String district_username;

    public String getDistrict_username() {
        return district_username;
    }

    public void setDistrict_username(String district_username) {
        this.district_username = district_username;
    }
}
