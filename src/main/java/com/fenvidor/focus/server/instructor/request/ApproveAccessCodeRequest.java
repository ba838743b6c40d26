/*
 * Mutable holder pairing an instructor id and an access code id with a Status, exposed only
 * through plain getters and setters.
 */
package com.fenvidor.focus.server.instructor.request;

import com.fenvidor.focus.server.auth.model.Status;

public class ApproveAccessCodeRequest {
    /**
     * Nothing here checks values, so any of the three fields stays null until its setter is
     * called.
     */
    private Long instructor_id;
    private Long access_code_id;
    private Status status;

    public Long getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(Long instructor_id) {
        this.instructor_id = instructor_id;
    }

    public Long getAccess_code_id() {
        return access_code_id;
    }

    public void setAccess_code_id(Long access_code_id) {
        this.access_code_id = access_code_id;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
