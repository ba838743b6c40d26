/*
 * Service contract for classes: lookups by id, name, instructor or school, creation and saving,
 * assignment of students to classes, listings of a class's students, and bulk removal. Results
 * come either as Class entities or as ClassView and StudentView projections.
 */
package com.fenvidor.focus.server.group.service;

import com.fenvidor.focus.server.group.entity.Class;
import com.fenvidor.focus.server.group.view.ClassView;
import com.fenvidor.focus.server.student.view.StudentView;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public interface ClassService {

	List<BigInteger> findClassIdsWhereClassNameLike(String class_name);

	ClassView findByClassId(long class_id);

	/**
	 * Takes the acting instructor's id along with the class and student ids.
	 */
	void assignClassToStudent(long instructor_id, long class_id, long student_id);

	void assignClassToStudents(long instructor_id, long class_id, List<Long> student_ids);

	List<Class> findByInstructorId(long instructor_id);

	Class createClass(long instructor_id, String class_name);

	List<StudentView> findStudentsByClassIdForSELAnalytics(long class_id);

	List<Class> getClassesByInstructorId(long instructor_id);

	List<ClassView> getClassViewsByInstructorId(long instructor_id);

	Class save(Class class_);

	List<Class> saveAll(List<Class> class_);

	List<Class> getClassesBySchoolId(long school_id);

	List<ClassView> getClassViewsBySchoolId(long school_id);

	/**
	 * Bulk form of the assignment, taking lists of class ids and student ids plus the instructor
	 * id.
	 */
	void assignClassesToStudents(long instructor_id, List<Long> class_ids, List<Long> student_ids);

	List<StudentView> findStudentsByClassId(long class_id);

	/**
	 * Takes a class id, a from/to date range and a TimeZone for interpreting those dates, and
	 * returns its result as a String.
	 */
	String outOfStudentWhoLoggedBetween(long class_id, Date fromDate, Date toDate, TimeZone timeZone);

	void syncAllClasses();

	Class getClassByCleverId(String clever_section_id);

	/**
	 * Removes classes given as a list of ids.
	 */
	void removeByIds(List<Long> class_ids);
	

}
