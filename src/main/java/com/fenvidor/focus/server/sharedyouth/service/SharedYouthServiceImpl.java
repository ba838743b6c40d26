/*
 * Implements sharing by reading and writing shared_youth rows through SharedYouthRepository, and
 * uses InstructorService to find colleagues by school. Replacing a student's shares first clears
 * every existing row for that student, then writes one row per requested instructor. After a full
 * run, the stored set matches the latest request.
 */
package com.fenvidor.focus.server.sharedyouth.service;

import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.sharedyouth.entity.SharedYouth;
import com.fenvidor.focus.server.sharedyouth.repository.SharedYouthRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SharedYouthServiceImpl implements SharedYouthService {
	private final InstructorService instructorService;
	private final SharedYouthRepository sharedYouthRepository;
	
	public SharedYouthServiceImpl(InstructorService instructorService, SharedYouthRepository sharedYouthRepository) {
		super();
		this.instructorService = instructorService;
		this.sharedYouthRepository = sharedYouthRepository;
	}

	@Override
	public List<Instructor> getColleagueInstructorsByInstructorId(long instructor_id) {
		// Colleagues are everyone at the requesting instructor's school except that instructor,
		// e.g. a school with instructors 3, 5 and 8 and instructor_id 5 gives [3, 8].
		Instructor instructor = instructorService.getInstructorById(instructor_id);
		List<Instructor> instructors = instructorService.getInstructorsBySchoolId(instructor.getSchool_id());
		return instructors.stream().filter(i -> i.getInstructor_id() != instructor_id).collect(Collectors.toList());
	}

	@Override
	public List<SharedYouth> getSharedYouthByInstructorId(long instructor_id) {
		return sharedYouthRepository.findByInstructorId(instructor_id);
	}

	@Override
	public void deleteSharedYouthByStudentId(long student_id) {
		List<SharedYouth> sharedYouths = sharedYouthRepository.findByStudentId(student_id);
		// Loads the rows and deletes them as entities through JPA rather than using the
		// repository's native bulk delete.
		sharedYouthRepository.deleteAll(sharedYouths);
	}

	@Override
	public List<SharedYouth> shareStudentWithInstructors(long student_id, List<Long> instructor_ids) {
		// Clearing first makes this a replace rather than an append: an empty list leaves the
		// student shared with no one, and repeated ids produce repeated rows.
		deleteSharedYouthByStudentId(student_id);
		
		for(long instructor_id : instructor_ids) {
			SharedYouth sharedYouth = new SharedYouth();
			sharedYouth.setStudent_id(student_id);
			sharedYouth.setInstructor_id(instructor_id);
			sharedYouthRepository.save(sharedYouth);
		}
		// Re-reads the student's rows, newest first, instead of returning the objects just saved.
		return sharedYouthRepository.findByStudentId(student_id);
	}

	@Override
	public boolean isStudentSharedWithInstructor(long student_id, long instructor_id) {
		// True when at least one row links the pair; the query's LIMIT means duplicate rows don't
		// matter.
		SharedYouth sharedYouth = sharedYouthRepository.findByStudentIdAndInstructorId(student_id, instructor_id);
		if(sharedYouth == null) {
			return false;
		}
		return true;
	}

}
