/*
 * Combines a numeric instructor_id with a student_clever_id string to point at one student under
 * an instructor.
 */
package com.fenvidor.focus.server.clever.request;

public class SearchStudentByInstructorIdAndStudentCleverIdRequest {
    /**
     * An unset instructor_id reads as 0, while an unset student_clever_id reads as null.
     */
    private long instructor_id;
    private String student_clever_id;

    public long getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(long instructor_id) {
        this.instructor_id = instructor_id;
    }

    public String getStudent_clever_id() {
        return student_clever_id;
    }

    public void setStudent_clever_id(String student_clever_id) {
        this.student_clever_id = student_clever_id;
    }
}
