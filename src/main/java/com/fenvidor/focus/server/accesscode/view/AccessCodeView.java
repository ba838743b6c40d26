/*
 * Read-only view of an access code, its status and the linked student, instructor and parent ids.
 */
package com.fenvidor.focus.server.accesscode.view;

import com.fenvidor.focus.server.auth.model.Status;

public interface AccessCodeView {
    Long getAccess_code_id();
    String getAccessCode();
    Status getStatus();
    Long getStudent_id();
    Long getInstructor_id();
    Long getParent_id();
}
