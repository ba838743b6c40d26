/*
 * Groups two credential strings, a nested Instructor entity and a list of standard ids in one
 * object. Nothing here checks the contents, so the list may arrive null or empty.
 */
package com.fenvidor.focus.server.auth.request;

import com.fenvidor.focus.server.instructor.entity.Instructor;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sign-up / edit-profile body: account credentials, the instructor details and the chosen standards.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InstructorSignUpRequest {

    private String username;
    private String password;
    private Instructor instructor;
    private List<Long> standard_ids;
}
