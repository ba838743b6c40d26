/*
 * saveCleverInstructor tries this school before any staff schools when it picks the instructor's
 * local school.
 */
package com.fenvidor.focus.server.clever.model;

/**
 * The teacher role of a Clever user; school is the Clever id of the teacher's primary school.
 */
public class CleverRoleTeacher {
    private String school;

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
