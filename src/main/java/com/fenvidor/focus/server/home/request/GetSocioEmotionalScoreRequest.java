/*
 * Request holder with one boxed student id, which stays null until the setter is called.
 */
package com.fenvidor.focus.server.home.request;

public class GetSocioEmotionalScoreRequest {
    private Long student_id;

    public Long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(Long student_id) {
        this.student_id = student_id;
    }
}
