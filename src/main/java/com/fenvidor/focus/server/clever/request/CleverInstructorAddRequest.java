/*
 * Pairs an instructor id with a student id, both stored as longs.
 */
package com.fenvidor.focus.server.clever.request;

public class CleverInstructorAddRequest {
    /**
     * Primitive longs default to 0, so a request that never sets either id carries 0 rather than
     * null.
     */
    private long instructor_id;
    private long student_id;

    public long getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(long instructor_id) {
        this.instructor_id = instructor_id;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }
}
