/*
 * saveCleverStudent looks this id up locally; a null or empty value is skipped without a query.
 */
package com.fenvidor.focus.server.clever.model;

/**
 * The student role of a Clever user; school is the Clever id of the student's school.
 */
public class CleverRoleStudent {
    private String school;

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
