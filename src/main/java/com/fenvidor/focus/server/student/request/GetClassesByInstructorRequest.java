/*
 * Holds one nullable Long instructor identifier, read and written only through its getter and
 * setter.
 */
package com.fenvidor.focus.server.student.request;

public class GetClassesByInstructorRequest {
    private Long instructor_id;

    public Long getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(Long instructor_id) {
        this.instructor_id = instructor_id;
    }
}
