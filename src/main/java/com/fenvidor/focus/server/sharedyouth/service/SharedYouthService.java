/*
 * Contract for finding an instructor's same-school colleagues, listing and replacing a student's
 * shares, and testing whether a student is shared with an instructor.
 */
package com.fenvidor.focus.server.sharedyouth.service;

import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.sharedyouth.entity.SharedYouth;

import java.util.List;

public interface SharedYouthService {
	public List<Instructor> getColleagueInstructorsByInstructorId(long instructor_id);
	public List<SharedYouth> getSharedYouthByInstructorId(long instructor_id);
	public void deleteSharedYouthByStudentId(long student_id);
	public List<SharedYouth> shareStudentWithInstructors(long student_id, List<Long> instructor_ids);
	public boolean isStudentSharedWithInstructor(long student_id, long instructor_id);
}
