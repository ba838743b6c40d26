/*
 * Contract for creating an instructor free-trial account under the school identified by school_id.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;
import com.fenvidor.focus.server.instructor.entity.Instructor;

public interface InstructorAuthService {
    Instructor createInstructorTrialAccount(long school_id, FreeTrialAccountRequest request);
}
