/*
 * Carries one student identifier as a nullable Long, null until its setter is called.
 */
package com.fenvidor.focus.server.student.request;

public class GetStudentProfileRequest {
    private Long student_id;

    public Long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(Long student_id) {
        this.student_id = student_id;
    }
}
