/*
 * Groups three credential strings with a nested Student entity.
 * ValidationServiceImpl.isValidStudentSignUpRequest checks that student's names and ids, and may
 * fill in its operating_system.
 */
package com.fenvidor.focus.server.auth.request;

import com.fenvidor.focus.server.student.entity.Student;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Student sign-up / first sign-in body: account credentials plus the student details.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StudentSignUpRequest {

    private String username;
    private String username2;
    private String password;
    private Student student;
}
