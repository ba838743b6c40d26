/*
 * Declares the student account operations: creating a trial student from a sign-up request tied to
 * an instructor id and a parent id, creating a student from already resolved entities, and
 * overwriting an existing student's fields by id.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.avatar.entity.Avatar;
import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.model.AppType;

import java.sql.Date;

public interface StudentAuthService {
	
	Student createStudentTrialAccount(long instructor_id, long parent_id, FreeTrialAccountRequest request);
	
	Student createStudent(String first_name, String last_name, Instructor instructor, Account account, Avatar avatar, Date date_of_birth, String ethnicity, String gender, Standard std, AppType appType, String operating_system, String browser, Parent parent, String clever_id);
	
	/**
	 * Takes the same arguments as createStudent with the student's id first; every field is
	 * replaced, including with nulls.
	 */
	Student updateStudent(long student_id, String first_name, String last_name, Instructor instructor, Account account, Avatar avatar, Date date_of_birth, String ethnicity, String gender, Standard std, AppType appType, String operating_system, String browser, Parent parent, String clever_id);
}
