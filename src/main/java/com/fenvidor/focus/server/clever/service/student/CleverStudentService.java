/*
 * Contract for looking up Clever users, students and a student's teachers, fulfilled by
 * CleverStudentServiceImpl.
 */
package com.fenvidor.focus.server.clever.service.student;

import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverMeInfo;
import com.fenvidor.focus.server.clever.model.CleverStudent;
import com.fenvidor.focus.server.clever.model.CleverUser;

import java.util.LinkedHashSet;

/**
 * Reads Clever students and the user behind a token. Tokens are passed bare; the implementation
 * adds the Bearer prefix and returns null on any failure.
 */
public interface CleverStudentService {

    /**
     * Returns the whole response rather than only its data, so the caller can read the token's
     * owner from it.
     */
    CleverMeInfo getCleverMe(String access_token);

    CleverUser getCleverUserById(String access_token, String id);

    CleverStudent getCleverStudentByCleverId(String access_token, String student_clever_id);

    /**
     * Null means the request failed; an empty set means the student has no teachers.
     */
    LinkedHashSet<CleverInstructor> getCleverInstructorsByCleverStudent(String access_token, String student_clever_id);
}
