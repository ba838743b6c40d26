/*
 * Declares the checks on ids, sign-up requests and youth limits; most of them report their outcome
 * as a ValidationResponse.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.auth.request.StudentSignUpRequest;
import com.fenvidor.focus.server.auth.response.ValidationResponse;
import com.fenvidor.focus.server.student.entity.Student;

public interface ValidationService {
	
	ValidationResponse isValidStudent(long student_id);
	
	ValidationResponse isValidInstructorOrParent(long instructor_id, long parent_id);
	
	ValidationResponse isValidInstructor(long instructor_id);
	
	ValidationResponse isValidSchool(long school_id);
	
	ValidationResponse isValidDistrict(long district_id);
	
	ValidationResponse isValidParent(long parent_id);
	
	/**
	 * Pairs a corporate id with a school id, as isValidInstructorOrParent pairs an instructor with
	 * a parent.
	 */
	ValidationResponse isValidCorporateOrSchool(long corporate_id, long school_id);
	
	ValidationResponse isValidCorporate(long corporate_id);
	
	/**
	 * Returns nothing, unlike the other checks, and also takes the caller's operating system.
	 */
	void isValidStudentSignUpRequest(StudentSignUpRequest request, String operating_system);
	
	/**
	 * The youth-limit check is scoped by an instructor or a parent, for number_of_youth youths to be added.
	 */
	ValidationResponse isReachedToTierNoOfYouthLimitByInstructorIdOrParentId(long instructor_id, long parent_id, long number_of_youth);
	
	ValidationResponse isReachedToTierNoOfYouthLimitByInstructorId(long instructor_id, long number_of_youth);
	
	/**
	 * Unlike the two variants above, it takes a district id and a parent id and no count of youths
	 * to add.
	 */
	ValidationResponse isReachedToTierNoOfYouthLimitByParentId(long district_id, long parent_id);
	
	ValidationResponse isOverToNoOfYouthLimit(Student student);
}
