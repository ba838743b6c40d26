/*
 * Manages classes (groups) for instructors: it creates them under an instructor and that
 * instructor's school, assigns them to students after ownership checks, lists and filters a
 * class's students, and counts how many of them logged in over a date range. Most reads delegate
 * straight to ClassRepository, while writes that touch students go through StudentService. Every
 * validation failure is raised as a ResponseStatusException with CONFLICT status and a message
 * looked up from MessageService by key. assignClassesToStudents calls assignClassToStudents, which
 * calls the single-student assignClassToStudent, so checks repeat at each level.
 */
package com.fenvidor.focus.server.group.service;

import com.fenvidor.focus.server.accesscode.repository.AccessCodeRepository;
import com.fenvidor.focus.server.accesscode.view.AccessCodeView;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.account.view.AccountView;
import com.fenvidor.focus.server.activity.service.ActivityService;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.group.entity.Class;
import com.fenvidor.focus.server.group.repository.ClassRepository;
import com.fenvidor.focus.server.group.view.ClassView;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.message.repository.MessageRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.standard.repository.StandardJPARepository;
import com.fenvidor.focus.server.standard.view.StandardView;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class ClassServiceImpl implements ClassService {

	private final ClassRepository classRepository;

	private final InstructorService instructorService;

	private final StudentService studentService;

	private final MessageRepository messageRepository;

	private final ActivityService activityService;

	private final SchoolRepository schoolRepository;

	private final MessageService messageService;

	private final AccountRepository accountRepository;

	private final AccessCodeRepository accessCodeRepository;

	private final StandardJPARepository standardRepository;

	public ClassServiceImpl(ClassRepository classRepository, InstructorService instructorService,
							StudentService studentService, MessageRepository messageRepository,
							ActivityService activityService, SchoolRepository schoolRepository,

							MessageService messageService, AccountRepository accountRepository,
							AccessCodeRepository accessCodeRepository, StandardJPARepository standardRepository) {
		this.classRepository = classRepository;
		this.instructorService = instructorService;
		this.studentService = studentService;
		this.messageRepository = messageRepository;
		this.activityService = activityService;
		this.schoolRepository = schoolRepository;
		this.messageService = messageService;
		this.accountRepository = accountRepository;
		this.accessCodeRepository = accessCodeRepository;
		this.standardRepository = standardRepository;
	}

	/**
	 * Returns null without saving when instructor_id is zero or negative. Otherwise the name must
	 * be non-empty and unique for this instructor. The class gets the instructor both as its
	 * single instructor and as a member of its instructors collection, and inherits that
	 * instructor's school.
	 */
	@Override
	public Class createClass(long instructor_id, String class_name) {

		if (instructor_id > 0) {

			if (AppUtils.isNullOrEmpty(class_name)) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.group.name.is.required"));
			} else {
				// Uniqueness is per instructor, so two instructors may each have a class with the
				// same name.
				Class exist_class = classRepository.findByClassNameAndInstructorId(class_name, instructor_id);
				if (exist_class != null) {
					throw new ResponseStatusException(HttpStatus.CONFLICT,
							messageService.getMessage("the.group.is.already.exist"));
				}
			}

			Class _class = new Class();

			_class.setClass_name(class_name);

			Instructor instructor = instructorService.getInstructorById(instructor_id);

			_class.setInstructor(instructor);

			_class.getInstructors().add(instructor);

			// The school comes from the instructor's school_id at creation time; syncAllClasses
			// later recomputes it the same way.
			School school = schoolRepository.findBySchoolId(instructor.getSchool_id());
			_class.setSchool(school);

			return classRepository.save(_class);
		}

		return null;
	}

	@Override
	public List<BigInteger> findClassIdsWhereClassNameLike(String class_name) {
		return classRepository.findClassIdsWhereClassNameLike(class_name);
	}

	@Override
	public ClassView findByClassId(long class_id) {
		return classRepository.findClassViewByClassId(class_id);
	}

	/**
	 * Checks run in a fixed order: class exists, class belongs to the instructor, student exists,
	 * student belongs to the instructor. The first failure throws before anything is written.
	 */
	@Override
	public void assignClassToStudent(long instructor_id, long class_id, long student_id) {

		ClassView class_ = findByClassId(class_id);
		if (class_ == null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.group.is.not.found"));
		}

		if (class_.getInstructor_id().longValue() != instructor_id) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.group.is.not.belong.to.this.instructor"));
		}

		Student student = studentService.getStudentById(student_id);

		if (student == null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.student.is.not.found"));
		}

		if (student.getInstructor_id() != instructor_id) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.student.is.not.belong.to.this.instructor"));
		}

		// Reached only once all four checks pass; how the link is stored is left to
		// StudentService.
		studentService.updateClassIdByStudentId(class_.getClass_id(), student.getStudent_id());
	}

	@Override
	public void assignClassToStudents(long instructor_id, long class_id, List<Long> student_ids) {

		if (AppUtils.isNullOrEmpty(student_ids)) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.student.s.id.list.should.not.be.empty.or.null"));
		}

		// Students are processed one by one, so a failure on the third id throws after the first
		// two have already been passed to updateClassIdByStudentId.
		for (long student_id : student_ids) {
			assignClassToStudent(instructor_id, class_id, student_id);
		}

	}

	@Override
	public List<Class> findByInstructorId(long instructor_id) {
		return classRepository.findByInstructorId(instructor_id);
	}

	@Override
	public List<StudentView> findStudentsByClassId(long class_id) {

		// A student is kept only if their account exists with a non-empty username and their
		// access code exists with status ACCEPTED. Results are ordered by first name. Each student
		// costs two extra repository lookups.
		return classRepository.findStudentViewsByClassId(class_id).stream()
				.filter(student -> {

					AccountView account = accountRepository.findAccountViewByAccountId(student.getAccount_id());
					AccessCodeView accessCode = accessCodeRepository
							.findAccessCodeViewByStudentId(student.getStudent_id());

					return account != null && !AppUtils.isNullOrEmpty(account.getUsername()) && accessCode != null
							&& accessCode.getStatus() == Status.ACCEPTED;

				})
				.sorted(Comparator.comparing(StudentView::getFirst_name))
				.collect(Collectors.toList());
	}

	@Override
	public List<StudentView> findStudentsByClassIdForSELAnalytics(long class_id) {
		return classRepository.findStudentViewsByClassId(class_id).stream()
				.filter(student -> {

					AccountView account = accountRepository.findAccountViewByAccountId(student.getAccount_id());
					AccessCodeView accessCode = accessCodeRepository
							.findAccessCodeViewByStudentId(student.getStudent_id());
					// Same filter as findStudentsByClassId plus a required standard whose grade_id
					// is above 1. A student at grade_id 1 is dropped, one at 2 is kept, and one
					// with no standard is dropped.
					StandardView standard = standardRepository.findStandardViewByStandardId(student.getStandard_id());

					return account != null && !AppUtils.isNullOrEmpty(account.getUsername()) && accessCode != null
							&& accessCode.getStatus() == Status.ACCEPTED && standard != null && standard.getGrade_id() >1;

				})
				.sorted(Comparator.comparing(StudentView::getFirst_name))
				.collect(Collectors.toList());
	}

	/**
	 * Runs the same repository query as findByInstructorId.
	 */
	@Override
	public List<Class> getClassesByInstructorId(long instructor_id) {
		return classRepository.findByInstructorId(instructor_id);
	}

	@Override
	public List<ClassView> getClassViewsByInstructorId(long instructor_id) {
		return classRepository.findClassViewsByInstructorId(instructor_id);
	}

	@Override
	public Class save(Class class_) {
		return classRepository.save(class_);
	}

	@Override
	public List<Class> saveAll(List<Class> class_) {
		return classRepository.saveAll(class_);
	}

	@Override
	public List<Class> getClassesBySchoolId(long school_id) {
		return classRepository.findBySchoolId(school_id);
	}

	@Override
	public List<ClassView> getClassViewsBySchoolId(long school_id) {
		return classRepository.findClassViewsBySchoolId(school_id);
	}

	/**
	 * All students and all classes are validated before any student's groups are cleared, so a bad
	 * id throws while existing assignments are still untouched.
	 */
	@Override
	public void assignClassesToStudents(long instructor_id, List<Long> class_ids, List<Long> student_ids) {

		if (AppUtils.isNullOrEmpty(class_ids)) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("please.select.at.least.one.group.and.save"));
		}
		if (AppUtils.isNullOrEmpty(student_ids)) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.student.s.id.list.should.not.be.empty.or.null"));
		}

		for (long student_id : student_ids) {
			Student student = studentService.getStudentById(student_id);

			if (student == null) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.student.is.not.found"));
			}

			if (student.getInstructor_id() != instructor_id) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.student.is.not.belong.to.this.instructor"));
			}
		}

		for (long class_id : class_ids) {
			ClassView class_ = findByClassId(class_id);
			if (class_ == null) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.group.is.not.found"));
			}
			if (class_.getInstructor_id().longValue() != instructor_id) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.group.is.not.belong.to.this.instructor"));
			}
		}

		// clear the students' current groups before assigning the selected ones

		for (long student_id : student_ids) {
			// Looked up again rather than reused from the validation loop; the earlier loop
			// guarantees it was found.
			Student student = studentService.getStudentById(student_id);
			student.getClasses().clear();
			studentService.save(student);
		}

		// Each class's existence and ownership were checked above before the clearing, and are
		// checked again inside this loop.
		for (long class_id : class_ids) {
			// This re-runs the per-student checks for every class, so with 3 classes and 20
			// students each student is looked up 3 more times.
			assignClassToStudents(instructor_id, class_id, student_ids);
		}

	}

	/**
	 * Fills the message template's <out_of> and <total> placeholders. Only students whose account
	 * has a non-empty username count toward the total; unlike findStudentsByClassId, access-code
	 * status is not checked here.
	 */
	@Override
	public String outOfStudentWhoLoggedBetween(long class_id, Date fromDate, Date toDate, TimeZone timeZone) {

		List<Long> studentIds = classRepository.findStudentViewsByClassId(class_id).stream()
				.filter(student -> {
					AccountView account = accountRepository.findAccountViewByAccountId(student.getAccount_id());
					return account != null && !AppUtils.isNullOrEmpty(account.getUsername());
				})
				.map(StudentView::getStudent_id)
				.collect(Collectors.toList());

		// With no qualifying students the activity query is skipped and both placeholders become
		// 0.
		if (AppUtils.isNullOrEmpty(studentIds))
			return messageRepository.getMessage().getNumber_of_students_who_did_clymb()
					.replace("<out_of>", "0")
					.replace("<total>", "0");

		// Both dates are formatted as UTC strings, and timeZone is passed through separately. Each
		// returned row counts as one logged-in student: with 10 counted students and 4 rows,
		// <out_of> becomes 4 and <total> becomes 10.
		List<BigInteger> activities = activityService.getLoggedInStudentsByStudentIdsBetweenFromDateAndToDateAndBetweenFromTimeAndToTime(studentIds,
				DateUtils.yearMonthDateHoursMinutesSecondsUTC.format(fromDate),
				DateUtils.yearMonthDateHoursMinutesSecondsUTC.format(toDate), timeZone);

		return messageRepository.getMessage().getNumber_of_students_who_did_clymb()
				.replace("<out_of>", activities.size() + "")
				.replace("<total>", studentIds.size() + "");
	}

	@Async
	@Override
	public void syncAllClasses() {

		List<Class> classes = classRepository.findAll();


			for (Class _class : classes) {
				// Errors are caught per class and printed, so one class whose instructor or school
				// lookup fails does not stop the rest from being saved.
				try
				{
				Instructor instructor = instructorService.getInstructorById(_class.getInstructor_id());

				School school = schoolRepository.findBySchoolId(instructor.getSchool_id());

				_class.setSchool(school);

				classRepository.save(_class);
			}catch (Exception e){
					e.printStackTrace();
				}
			}
	}

	@Override
	public Class getClassByCleverId(String clever_section_id) {
		return classRepository.findByCleverId(clever_section_id);
	}

	@Override
	public void removeByIds(List<Long> class_ids) {

		classRepository.deleteByClassIds(class_ids);

	}

}
