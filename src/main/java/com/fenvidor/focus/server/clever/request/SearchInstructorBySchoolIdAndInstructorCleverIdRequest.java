/*
 * Combines a numeric school_id with an instructor_clever_id string to point at one instructor
 * within a school.
 */
package com.fenvidor.focus.server.clever.request;

public class SearchInstructorBySchoolIdAndInstructorCleverIdRequest {
    /**
     * An unset school_id reads as 0, while an unset instructor_clever_id reads as null.
     */
    private long school_id;
    private String instructor_clever_id;

    public long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }

    public String getInstructor_clever_id() {
        return instructor_clever_id;
    }

    public void setInstructor_clever_id(String instructor_clever_id) {
        this.instructor_clever_id = instructor_clever_id;
    }
}
