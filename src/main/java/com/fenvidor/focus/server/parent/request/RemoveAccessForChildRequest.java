/*
 * Holds the id of one student as a nullable Long, through a getter and setter.
 */
package com.fenvidor.focus.server.parent.request;

public class RemoveAccessForChildRequest {
    private Long student_id;

    public Long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(Long student_id) {
        this.student_id = student_id;
    }
}
