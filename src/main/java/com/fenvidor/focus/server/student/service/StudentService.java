/*
 * Declares the student service contract: lookups by token, account, Clever id, registration code
 * or instructor, profile reads and saves, demographic searches, and batch flag updates. Results
 * come back in three shapes: the Student entity, StudentCoreDTO or StudentDTO copies, and wrapper
 * classes from the student.wrapper package. The interface fixes signatures only, so null handling,
 * paging defaults and the result of a lookup with no match are decided by whichever class
 * implements it.
 */
package com.fenvidor.focus.server.student.service;

import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.dto.StudentDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.request.SearchStudentRequest;
import com.fenvidor.focus.server.student.wrapper.StudentClassWrapper;
import com.fenvidor.focus.server.student.wrapper.StudentDetailWrapper;
import com.fenvidor.focus.server.student.wrapper.StudentIdAndStandardIdWrapper;
import com.fenvidor.focus.server.student.wrapper.StudentProfileWrapper;

import java.sql.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface StudentService {
	StudentCoreDTO getByToken(String token);

	StudentDetailWrapper getDetailByToken(String token);

	void setLanguage(long student_id, String language);

	void setOSAndBrowser(long student_id, String operating_system, String browser);

	StudentCoreDTO getByCleverId(String clever_id);

	/**
	 * The returned wrapper bundles account, student, standard, instructor and parent details for
	 * one student.
	 */
	StudentProfileWrapper getProfile(long student_id);

	/**
	 * Several long ids sit side by side. Swapping two still compiles, so keep the declared order.
	 * date_of_birth is java.sql.Date.
	 */
	StudentCoreDTO saveProfile(long student_id, long school_id, long avatar_id,
			Date date_of_birth, String gender,
			String ethnicity, long standard_id,long instructor_id, long parent_id, boolean share_your_success);

	List<StudentCoreDTO> getAll();

	Student getStudentById(final long student_id);

	/**
	 * One boolean is passed for the whole id list, so students that need different values take
	 * separate calls.
	 */
	void setNewNotifications(final List<Long> student_ids, final boolean has_new_notifications);

	Student getStudentByCleverId(String clever_id);

	Student getStudentByAccountId(long aId);

	List<Student> getStudentsByFirstNameAndLastName(String firstName, String lastName);

	/**
	 * Elements come back typed as Object, so callers must cast each one to whatever type the
	 * implementation puts in the page.
	 */
	Page<Object> searchStudentByInstructorAndDemographic(final Instructor instructor, SearchStudentRequest searchRequest);

	List<Student> searchStudentByDemographicAndIds(final SearchStudentRequest searchStudentRequest, List<Long> authorizedIds);

	long getStudentsCountByInstructorId(long instructor_id);

	Student setParentDetail(long student_id, String country_code, String phone, String email);

	List<Student> getStudentsByInstructorId(long instructor_id);

	List<Long> getStudentIdsByInstructorId(long instructor_id);

	List<Long> getStudentIdsByInstructorIds(List<Long> instructor_ids);

	Student save(Student student);

	List<Student> saveAll(List<Student> all);

    /**
     * class_id comes before student_id, and both are long, so a call with the two swapped still
     * compiles.
     */
    void updateClassIdByStudentId(long class_id, long student_id);

	/**
	 * student_id is the last of three longs here, while most other methods take it first, so check
	 * the order at each call site.
	 */
	void updateStandardIdAndGradeIdByStudentId(long standard_id,long grade_id, long student_id);

    Student isValidStudent(long studentId);

	Student setOperatingSystemAndBrowser(long student_id, String operating_system, String browser);

	Student generateRegistrationCodeForStudent(Student students);

	List<Student> getStudentsByCleverId(List<String> students_clever_ids);

	Student shouldShareWithInstructorAndParents(long student_id, boolean share_with_instructor, boolean share_with_parents);

	long getStudentsCountBySchoolId(long school_id);

	List<Student> getStudentsByCleverIdOrUserName(String clever_id, String username);

	Student findByRegistrationCode(String registration_code);

	/**
	 * inst_id is a boxed Long, unlike the primitive instructor ids elsewhere, so a null can reach
	 * the implementation.
	 */
	List<StudentDTO> getStudentsByInstructorIdAndStudentName(Long inst_id, String query);

	List<Long> getStudentIdsBySchoolId(long school_id);

	List<StudentCoreDTO> getStudentsByIds(List<Long> student_ids);

	/**
	 * Because the ids arrive as a Set, duplicates are gone before the call.
	 */
	List<StudentIdAndStandardIdWrapper> getStudentIdAndStandardIdByStudentIds(Set<Long> student_ids);

	StudentCoreDTO getByAccountId(long accountId);

	StudentCoreDTO getByStudentId(long student_id);

	/**
	 * Ages are Integer values, while the id lists hold Long.
	 */
	List<Long> getStudentIdsByDemographics(long school_id, String name, List<String> genders, List<Integer> ages, List<String> ethnicity,
										   List<Long> gradeIds, List<Long> classIds);

	List<StudentClassWrapper> getByInstructorIdAndStatus(long instructor_id, Set<String> statuses);

	void setShouldForceSocioEmotionalAssessment(List<Long> student_ids, boolean should_force_socio_emotional_assessment);

	List<StudentCoreDTO> getByInstructorId(long instructor_id);
}
