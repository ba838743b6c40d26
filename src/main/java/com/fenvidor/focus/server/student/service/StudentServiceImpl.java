/*
 * Spring service that reads and updates student records. It uses a core DTO repository, a JPA
 * entity repository and a criteria repository, and fetches related accounts, instructors, parents,
 * avatars, access codes and standards through RestComponent. Token lookups first resolve the
 * account through RestComponent, then find the student by that account id. Two search methods
 * build JPA Criteria queries from SearchStudentRequest filters. The instructor search pages
 * student ids, counts the matches, then expands each id into a map through further per-row
 * lookups. Saving a profile validates the input, writes the row, then runs two follow-up sync
 * calls whose failures are only printed.
 */
package com.fenvidor.focus.server.student.service;

import com.fenvidor.focus.server.accesscode.dto.AccessCodeDTO;
import com.fenvidor.focus.server.account.dto.AccountDTO;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.account.view.AccountView;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.avatar.dto.AvatarDTO;
import com.fenvidor.focus.server.group.repository.ClassRepository;
import com.fenvidor.focus.server.group.view.ClassView;
import com.fenvidor.focus.server.instructor.dto.InstructorDTO;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.standard.repository.StandardJPARepository;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.dto.StudentDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentCoreRepository;
import com.fenvidor.focus.server.student.repository.StudentCriteriaRepository;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.request.SearchStudentRequest;
import com.fenvidor.focus.server.student.wrapper.InstructorDetailWrapper;
import com.fenvidor.focus.server.student.wrapper.ParentDetailWrapper;
import com.fenvidor.focus.server.student.wrapper.StudentClassWrapper;
import com.fenvidor.focus.server.student.wrapper.StudentDetailWrapper;
import com.fenvidor.focus.server.student.wrapper.StudentIdAndStandardIdWrapper;
import com.fenvidor.focus.server.student.wrapper.StudentProfileWrapper;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.math.BigInteger;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Selection;
import jakarta.persistence.criteria.Subquery;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Each collaborator arrives through the constructor, and the class keeps no other state, so each
 * call works only from its arguments and the repositories and RestComponent it reaches.
 */
@Service
public class StudentServiceImpl implements StudentService {
	
	/**
	 * Used only by the two criteria searches, to get the CriteriaBuilder and run the built
	 * queries.
	 */
	private final EntityManager entityManager;
	/**
	 * Read only in the instructor search, to fetch account views with usernames for each student
	 * row and each parent.
	 */
	private final AccountRepository accountRepository;
	private final MessageService messageService;
	private final StandardJPARepository standardJPARepository;
	private final StudentRepository studentRepository;
	private final StudentCriteriaRepository studentCriteriaRepository;
	private final ClassRepository classRepository;
	/**
	 * Remote or cross-module lookups for accounts, standards, instructors, parents, avatars and
	 * access codes, plus the sync and parent create/update calls.
	 */
	private final RestComponent restComponent;
	private final StudentCoreRepository studentCoreRepository;
	
	public StudentServiceImpl(
			EntityManager entityManager,
			AccountRepository accountRepository,
			MessageService messageService,
			StandardJPARepository standardJPARepository,
			StudentRepository studentRepository,
			StudentCriteriaRepository studentCriteriaRepository,
			ClassRepository classRepository,
			RestComponent restComponent,
			StudentCoreRepository studentCoreRepository) {
		this.entityManager = entityManager;
		this.accountRepository = accountRepository;
		this.messageService = messageService;
		this.standardJPARepository = standardJPARepository;
		this.studentRepository = studentRepository;
		this.studentCriteriaRepository = studentCriteriaRepository;
		this.classRepository = classRepository;
		this.restComponent = restComponent;
		this.studentCoreRepository = studentCoreRepository;
	}

	@Override
	public StudentCoreDTO getByToken(String token) {
		// The token is resolved to an account first; a null account gives 404. The student found
		// by that account id is returned as the repository gives it, with no null check.
		AccountDTO accountDTO = restComponent.getAccountByToken(token);
		if (accountDTO == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("student.is.not.found"));
		}
		return studentCoreRepository.findByAccountId(accountDTO.getAccount_id());
	}
	
	@Override
	public StudentDetailWrapper getDetailByToken(String token) {
		AccountDTO accountDTO = restComponent.getAccountByToken(token);
		if (accountDTO == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("student.is.not.found"));
		}
		// Puts the already-fetched account next to the student core record, so the account lookup
		// happens once.
		return StudentDetailWrapper
				.builder()
				.account(accountDTO)
				.student(studentCoreRepository.findByAccountId(accountDTO.getAccount_id()))
				.build();
	}
	
	@Override
	public void setLanguage(long student_id, String language) {
		// Writes straight through the repository; no check here that the student exists.
		studentCoreRepository.setLanguage(student_id, language);
	}

	@Override
	public void setOSAndBrowser(long student_id, String os, String browser) {
		studentCoreRepository.setOSAndBrowser(student_id, os, browser);
	}

	@Override
	public StudentCoreDTO getByCleverId(String clever_id) {
		return studentCoreRepository.findByCleverId(clever_id);
	}
	
	@Override
	public StudentProfileWrapper getProfile(long student_id) {
		// The student from findById is used without a null check, so an unknown id fails at the
		// getAccount_id call below. Account and standard are stored as returned. Instructor and
		// parent are set only when their lookups return non-null.
		StudentProfileWrapper studentProfileWrapper = new StudentProfileWrapper();
		StudentCoreDTO student = studentCoreRepository.findById(student_id);
		studentProfileWrapper.setStudent(student);
		AccountDTO account = restComponent.getAccountById(student.getAccount_id());
		studentProfileWrapper.setAccount(account);
		StandardDTO standardDTO = restComponent.getStandardById(student.getStandard_id());
		studentProfileWrapper.setStandard(standardDTO);
		InstructorDTO instructorDTO = restComponent.getInstructorDTOById(student.getInstructor_id());
		if (instructorDTO != null) {
			// Only id, names and registration code are copied into the slim wrapper; other
			// instructor fields stay out of the profile.
			studentProfileWrapper.setInstructor(InstructorDetailWrapper
					.builder()
					.instructor_id(instructorDTO.getInstructor_id())
					.first_name(instructorDTO.getFirst_name())
					.last_name(instructorDTO.getLast_name())
					.registration_code(instructorDTO.getRegistration_code())
					.build());
		}
		ParentCoreDTO parentDTO = restComponent.getParentCoreDTOById(student.getParent_id());
		if (parentDTO != null) {
			studentProfileWrapper.setParent(ParentDetailWrapper
					.builder()
					.parent_id(parentDTO.getParent_id())
					.first_name(parentDTO.getFirst_name())
					.last_name(parentDTO.getLast_name())
					.registration_code(parentDTO.getRegistration_code())
					.build());
		}
		return studentProfileWrapper;
	}

	@Override
	public StudentCoreDTO saveProfile(long student_id,
			long school_id,
			long avatar_id,
			Date date_of_birth,
			String gender,
			String ethnicity,
			long standard_id,
			long instructor_id,
			long parent_id,
			boolean share_your_success) {
		// A student must be tied to at least one of instructor or parent. Both ids 0 is rejected
		// with status 404.
		if (instructor_id == 0 && parent_id == 0) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("please.provide.a.valid.parent.or.instructor"));
		}
		if(date_of_birth != null) {
			// The age check against the 4 to 19 range runs only when a birth date is supplied; a
			// null date skips it.
			DateUtils.isAgeInRange(date_of_birth, 4, 19);
		}
		// A found instructor must share the student's school. An instructor id that resolves to
		// nothing is reset to 0. For example, instructor_id 12 with no instructor found is saved
		// as 0, and the two sync calls below also receive 0.
		InstructorDTO instructor = restComponent.getInstructorDTOById(instructor_id);
		if (instructor != null) {
			if (school_id != instructor.getSchool_id()) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("instructor.s.school.and.student.s.school.must.be.same"));
			}
		} else {
			instructor_id = 0;
		}
		StudentCoreDTO studentCoreDTO = studentCoreRepository.saveProfile(
				student_id,
				school_id,
				avatar_id,
				date_of_birth,
				gender,
				ethnicity,
				standard_id,
				instructor_id,
				parent_id,
				share_your_success);
		// A null result from the repository save means nothing was written, and it is reported as
		// 409.
		if (studentCoreDTO == null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("student.detail.is.not.updated"));
		}
		// Both syncs run only after the row is saved, so they see the final instructor and parent
		// ids. Each is best-effort: an exception is printed, and the saved DTO is still returned.
		try {
			restComponent.updateAccessCodeInstructorIdAndParentIdByStudentId(instructor_id, parent_id, student_id);
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			restComponent.syncWallPostRequests(student_id, instructor_id, parent_id);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return studentCoreDTO;
	}

	@Override
	public List<StudentCoreDTO> getAll() {
		return studentCoreRepository.findAll();
	}
	
	@Override
	public Student getStudentById(long student_id) {
		return studentRepository.findByStudentId(student_id);
	}

	@Override
	public void setNewNotifications(List<Long> student_ids, boolean new_notifications) {
		studentCoreRepository.setNewNotifications(student_ids, new_notifications);
	}

	@Override
	public Student getStudentByCleverId(String clever_id) {
		return studentRepository.findByStudentCleverId(clever_id);
	}

	@Override
	public Student getStudentByAccountId(long account_id) {
		return studentRepository.findByAccountId(account_id);
	}
	
	@Override
	public List<Student> getStudentsByFirstNameAndLastName(String first_name, String last_name) {
		return studentRepository.findStudentByFirstNameAndLastName(first_name, last_name);
	}
	
	@Override
	public Page<Object> searchStudentByInstructorAndDemographic(Instructor instructor, SearchStudentRequest request) {
		CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		CriteriaQuery<Long> query = qb.createQuery(Long.class);
		Root<Student> s = query.from(Student.class);
		
		List<Predicate> predicates = new ArrayList<>();
		// Base filter: only students whose access code status is ACCEPTED or REJECTED are ever
		// listed by this search.
		predicates.add(qb.in(s.get("accessCode").get("status")).value(Arrays.asList(Status.ACCEPTED, Status.REJECTED)));
		
		// A null instructor drops the instructor restriction, so matching students from every
		// instructor are listed.
		if (instructor != null) {
			Predicate genderPredicate = qb.equal(s.get("instructor").get("instructor_id"), instructor.getInstructor_id());
			predicates.add(genderPredicate);
		}
		if (AppUtils.isNotNullOrEmpty(request.getFirst_name())) {
			// Name and email filters are substring matches, with % on both sides of the request
			// value, and are added only for non-empty values.
			Predicate firstNamePredicate = qb.like(s.get("first_name"), "%" + request.getFirst_name() + "%");
			predicates.add(firstNamePredicate);
		}
		if (AppUtils.isNotNullOrEmpty(request.getLast_name())) {
			Predicate lastNamePredicate = qb.like(s.get("last_name"), "%" + request.getLast_name() + "%");
			predicates.add(lastNamePredicate);
		}
		if (AppUtils.isNotNullOrEmpty(request.getEmail())) {
			// The email filter is matched against the linked account's username.
			Predicate emailPredicate = qb.like(s.get("account").get("username"), "%" + request.getEmail() + "%");
			predicates.add(emailPredicate);
		}
		if (AppUtils.isNotNullOrEmpty(request.getClass_name())) {
			// The class name is first turned into class ids by the class repository, and the
			// BigInteger ids are converted to long for the IN list.
			List<BigInteger> classIds = classRepository.findClassIdsWhereClassNameLike(request.getClass_name());
			if (AppUtils.isNotNullOrEmpty(classIds)) {
				List<Long> ids = new ArrayList<>();
				for(int i=0; i < classIds.size(); i++) {
					ids.add(classIds.get(i).longValue());
				}
				// The correlated EXISTS keeps one outer row per student, even when the student
				// sits in several matching classes. A plain join of classes in the outer query
				// would repeat the student once per match and skew the page and the count.
				Subquery<Long> sq = query.subquery(Long.class).select(qb.literal(1L));
				Root<Student> sqRoot = sq.correlate(s);
				Join<Student, com.fenvidor.focus.server.group.entity.Class> sqJoin = sqRoot.join("classes");
				sq.where(sqJoin.get("class_id").in(ids));
				predicates.add(qb.and(qb.exists(sq)));
			} else {
				// No class matches the name, so no student may match
				Subquery<Long> sq = query.subquery(Long.class).select(qb.literal(1L));
				Root<Student> sqRoot = sq.correlate(s);
				Join<Student, com.fenvidor.focus.server.group.entity.Class> sqJoin = sqRoot.join("classes");
				sq.where(sqJoin.get("class_id").in(-1));
				predicates.add(qb.and(qb.exists(sq)));
			}
		}
		
		// Only student ids are selected, with all predicates ANDed. Full data is loaded per id
		// after paging.
		query.select(s.get("student_id")).where(predicates.toArray(new Predicate[]{}));
		Pageable pageable = null;
		// Any orderBy other than exactly "desc" sorts ascending. A null orderBy throws here.
		// sortBy is used as a Student attribute name, so it must name an existing attribute.
		// student_id is added as a second key so rows with equal sort values keep a stable order
		// across pages.
		if (request.getOrderBy().equals("desc")) {
			query.orderBy(qb.desc(s.get(request.getSortBy())), qb.desc(s.get("student_id")));
		} else {
			query.orderBy(qb.asc(s.get(request.getSortBy())), qb.asc(s.get("student_id")));
		}
		// The offset is pageNo times pageSize: pageNo 2 and pageSize 20 give setFirstResult(40)
		// and at most 20 rows, that is matches 41 to 60. The Sort in the Pageable only describes
		// the page; the SQL order comes from orderBy above.
		pageable = PageRequest.of(request.getPageNo().intValue(), request.getPageSize().intValue(),
				request.getOrderBy().equals("desc") ? Sort.by(request.getSortBy()).descending()
						: Sort.by(request.getSortBy()).ascending());
		TypedQuery<Long> result = entityManager.createQuery(query).setFirstResult((int) pageable.getOffset())
				.setMaxResults(pageable.getPageSize());
		List<Long> pageIds = result.getResultList();
		
		// The count reuses the same CriteriaQuery and root, replacing the selection with count(s)
		// and clearing the ordering. This must happen after the id page has run, because it
		// changes the query object that produced that page.
		CriteriaQuery<Long> countQuery = query;
		Root<Student> studentRootCount = s;
		countQuery.select(qb.count(studentRootCount)).where(qb.and(predicates.toArray(new Predicate[predicates.size()]))).orderBy();
		Long count = entityManager.createQuery(countQuery).getSingleResult();
		// The Page carries the current ids and the total of all matches, so page counts reflect
		// the whole filtered set.
		Page<Long> pagedResult = new PageImpl<>(pageIds, pageable, count);
		System.out.println("Student Count = " + pagedResult.getContent().size());
		
		// Each id on the page becomes an ordered map. Every row issues separate lookups for the
		// core record, avatar, access code, account view, parent, parent account and classes, so
		// cost grows with page size.
		Page<Object> pageWithFilteredData = new PageImpl<>(pagedResult
				.stream()
				.map(student_id -> {
					LinkedHashMap<String, Object> wrapper = new LinkedHashMap<>();
					// The core record is used without a null check; an id from the query with no
					// core row would fail here.
					StudentCoreDTO studentDTO = studentCoreRepository.findById(student_id);
					wrapper.put("student_id", studentDTO.getStudent_id());
					wrapper.put("instructor_id", studentDTO.getInstructor_id());
					wrapper.put("standard_id", studentDTO.getStandard_id());
					wrapper.put("first_name", studentDTO.getFirst_name());
					wrapper.put("last_name", studentDTO.getLast_name());
					wrapper.put("avatar_id", studentDTO.getAvatar_id());
					AvatarDTO avatarDTO = restComponent.getAvatarById(studentDTO.getAvatar_id());
					// Keys such as avatar_url, status, username and username2 are added only when
					// their lookup returns something, so clients must treat them as optional.
					if (avatarDTO != null) {
						wrapper.put("avatar_url", avatarDTO.getPreview_url());
					}
					
					AccessCodeDTO accessCodeDTO = restComponent.getAccessCodeByStudentId(studentDTO.getStudent_id());
					if (accessCodeDTO != null) {
						wrapper.put("status", accessCodeDTO.getStatus());
					}
					
					AccountView accountView = accountRepository.findAccountViewByAccountId(studentDTO.getAccount_id());
					if (accountView != null) {
						wrapper.put("username", accountView.getUsername());
						wrapper.put("username2", accountView.getUsername2());
					}
					
					// parent_id is always written. The nested parent map, built from the parent
					// entity and its account's username, appears only when the parent is found.
					wrapper.put("parent_id", studentDTO.getParent_id());
					Parent parentView = restComponent.getParentById(studentDTO.getParent_id());
					if (parentView != null) {
						LinkedHashMap<String, Object> wrapperParent = new LinkedHashMap<>();
						wrapperParent.put("parent_id", parentView.getParent_id());
						AccountView accountViewParent = accountRepository.findAccountViewByAccountId(parentView.getAccount_id());
						if (accountViewParent != null) {
							wrapperParent.put("username", accountViewParent.getUsername());
						}
						wrapperParent.put("registration_code", parentView.getRegistration_code());
						wrapperParent.put("first_name", parentView.getFirst_name());
						wrapperParent.put("last_name", parentView.getLast_name());
						wrapperParent.put("phone", parentView.getPhone());
						wrapperParent.put("email", parentView.getEmail());
						wrapper.put("parent", wrapperParent);
					}
					
					List<ClassView> classViews = classRepository.findClassViewByStudentId(studentDTO.getStudent_id());
					// The classes key appears only when the student has at least one class. Each
					// entry keeps just id and name.
					if (!AppUtils.isNullOrEmpty(classViews)) {
						LinkedList<Object> classes = new LinkedList<>();
						for(ClassView classView : classViews) {
							LinkedHashMap<String, Object> wrapperClass = new LinkedHashMap<>();
							wrapperClass.put("class_id", classView.getClass_id());
							wrapperClass.put("class_name", classView.getClass_name());
							classes.add(wrapperClass);
						}
						wrapper.put("classes", classes);
					}
					wrapper.put("clever_id", studentDTO.getClever_id());
					wrapper.put("verified", studentDTO.isVerified());
					return wrapper;
				}).collect(Collectors.toList()),
				pagedResult.getPageable(),
				pagedResult.getTotalElements());
		return pageWithFilteredData;
	}
	
	@Override
	public List<Student> searchStudentByDemographicAndIds(SearchStudentRequest request, List<Long> studentIds) {
		CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		CriteriaQuery<Student> c = qb.createQuery(Student.class);
		Root<Student> s = c.from(Student.class);
		// A left join keeps students without an account, until an email filter is given; a null
		// username cannot match LIKE, so those students drop out then.
		Join<Student, Account> ac = s.join("account", JoinType.LEFT);

		List<Predicate> predicates = new ArrayList<>();

		// A null or empty id list applies no id restriction at all, rather than yielding no rows.
		if (AppUtils.isNotNullOrEmpty(studentIds)) {
			predicates.add(qb.in(s.get("student_id")).value(studentIds));
		}
		if (AppUtils.isNotNullOrEmpty(request.getFirst_name())) {
			// Unlike the instructor search, this one has no access code status filter, no paging
			// and no ordering.
			Predicate genderPredicate = qb.like(s.get("first_name"), "%" + request.getFirst_name() + "%");
			predicates.add(genderPredicate);
		}
		if (AppUtils.isNotNullOrEmpty(request.getLast_name())) {
			Predicate genderPredicate = qb.like(s.get("last_name"), "%" + request.getLast_name() + "%");
			predicates.add(genderPredicate);
		}
		if (AppUtils.isNotNullOrEmpty(request.getEmail())) {
			Predicate genderPredicate = qb.like(ac.get("username"), "%" + request.getEmail() + "%");
			predicates.add(genderPredicate);
		}
		if (AppUtils.isNotNullOrEmpty(request.getClass_name())) {
			List<BigInteger> classIds = classRepository.findClassIdsWhereClassNameLike(request.getClass_name());
			if (AppUtils.isNotNullOrEmpty(classIds)) {
				List<Long> ids = new ArrayList<>();
				for(int i=0; i < classIds.size(); i++) {
					ids.add(classIds.get(i).longValue());
				}
				Subquery<Long> sq = c.subquery(Long.class).select(qb.literal(1L));
				Root<Student> sqRoot = sq.correlate(s);
				Join<Student, com.fenvidor.focus.server.group.entity.Class> sqJoin = sqRoot.join("classes");
				sq.where(sqJoin.get("class_id").in(ids));
				predicates.add(qb.and(qb.exists(sq)));
			} else {
				// No class matches the name, so no student may match
				Subquery<Long> sq = c.subquery(Long.class).select(qb.literal(1L));
				Root<Student> sqRoot = sq.correlate(s);
				Join<Student, com.fenvidor.focus.server.group.entity.Class> sqJoin = sqRoot.join("classes");
				sq.where(sqJoin.get("class_id").in(-1));
				predicates.add(qb.and(qb.exists(sq)));
			}
		}
		// With no filters and no ids, every student is returned.
		c.where(predicates.toArray(new Predicate[] {}));

		TypedQuery<Student> typedQuery = entityManager.createQuery(c);
		List<Student> students = typedQuery.getResultList();
		System.out.println("Student Count = " + students.size());
		return students;
	}

	@Override
	public long getStudentsCountByInstructorId(long instructor_id) {
		return studentRepository.getStudentsCountByInstructorId(instructor_id);
	}

	@Override
	public Student setParentDetail(long student_id, String country_code, String phone, String email) {
		// The email is format-checked only when non-empty; an empty email passes through to the
		// parent call.
		if (AppUtils.isNotNullOrEmpty(email) && !AppUtils.isValidateEmail(email)) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
		}
		Student student = getStudentById(student_id);
		if (student == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("student.is.not.found"));
		}
		Parent parent = null;
		// A missing parent is created under the student's school id, or 0L when the student has no
		// school. An existing parent is updated in place by its id.
		if(student.getParent() == null) {
			parent = restComponent.createParent(student.getSchool() != null ? student.getSchool().getSchool_id() : 0L, country_code, phone, email);
		} else {
			parent = restComponent.updateParent(student.getParent().getParent_id(), country_code, phone, email);
		}
		// Two write paths exist. When the account has a non-empty username2, the entity's parent
		// is set and the whole student is saved. Otherwise only the parent id is updated by a
		// repository call. The student's account is assumed to be non-null.
		if ((student.getAccount().getUsername2() != null && (!student.getAccount().getUsername2().isEmpty()))) {
			student.setParent(parent);
			studentRepository.save(student);
		} else {
			studentRepository.updateParentIdByStudentId(parent.getParent_id(), student.getStudent_id());
		}
		// The student is reloaded so the result reflects the update-query path too, since that
		// path does not change the in-memory entity.
		return getStudentById(student_id);
	}

	@Override
	public List<Student> getStudentsByInstructorId(long instructor_id) {
		return studentRepository.findFullStudentByInstructorId(instructor_id);
	}

	@Override
	public List<Long> getStudentIdsByInstructorId(long instructor_id) {
		return studentCriteriaRepository.getStudentIdsByInstructorId(instructor_id);
	}

	@Override
	public List<Long> getStudentIdsByInstructorIds(List<Long> instructor_ids) {
		return studentCriteriaRepository.getStudentIdsByInstructorIds(instructor_ids);
	}

	@Override
	public Student save(Student student) {
		return studentRepository.save(student);
	}

	@Override
	public List<Student> saveAll(List<Student> student) {
		return studentRepository.saveAll(student);
	}

	@Override
	public void updateClassIdByStudentId(long class_id, long student_id) {
		// The student is not null-checked. The class is added only when found, and the save runs
		// in either case.
		Student student = getStudentById(student_id);
		com.fenvidor.focus.server.group.entity.Class class_ = classRepository.findByClassId(class_id);
		if (class_ != null) {
			student.getClasses().add(class_);
		}
		save(student);
	}

	@Override
	public void updateStandardIdAndGradeIdByStudentId(long standard_id, long grade_id, long student_id) {
		Student student = getStudentById(student_id);
		// The standard is set to whatever the repository returns for standard_id, with no null
		// check on the student or the standard.
		student.setStandard(standardJPARepository.findByStandardId(standard_id));
		save(student);
	}

	@Override
	public Student isValidStudent(long student_id) {
		// Unlike getStudentById, a missing student becomes a 404 instead of a null return.
		Student student = getStudentById(student_id);
		if (student == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("student.is.not.found"));
		}
		return student;
	}

	@Override
	public Student setOperatingSystemAndBrowser(long student_id, String operating_system, String browser) {
		// The entity is loaded, changed and saved in full; a missing student gives 404.
		Student student = getStudentById(student_id);
		if (student == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("student.is.not.found"));
		}
		student.setOperating_system(operating_system);
		student.setBrowser(browser);
		return studentRepository.save(student);
	}

	@Override
	public List<Student> getStudentsByCleverIdOrUserName(String clever_id, String username) {
		return studentRepository.findStudentsByCleverIdOrUserName(clever_id, username);
	}

	@Override
	public Student findByRegistrationCode(String possible_code) {
		return studentRepository.findByRegistrationCode(possible_code);
	}

	@Override
	public Student generateRegistrationCodeForStudent(Student student) {
		try {
			// A code is made only when none exists, so calling this again on a student who has one
			// saves nothing. Candidates are "ST" plus a generated key, drawn again until no
			// student holds that code, so the loop runs until a free code turns up.
			if (AppUtils.isNullOrEmpty(student.getRegistration_code())) {
				boolean isUnique = false;
				while (!isUnique) {
					String possible_code = "ST" + KeyGenerator.generateUniqueAuthCode();
					Student x = findByRegistrationCode(possible_code);
					if (x == null) {
						isUnique = true;
						student.setRegistration_code(possible_code);
					} else {
						isUnique = false;
					}
				}
				student = save(student);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return student;
	}

	@Override
	public List<Student> getStudentsByCleverId(List<String> students_clever_ids) {
		return studentRepository.findByCleverId(students_clever_ids);
	}

	@Override
	public Student shouldShareWithInstructorAndParents(long student_id, boolean share_journal_with_instructor,
			boolean share_journal_with_parents) {
		// No null check: an unknown id fails at the first setter.
		Student student = getStudentById(student_id);
		student.setShare_journal_with_instructor(share_journal_with_instructor);
		student.setShare_journal_with_parents(share_journal_with_parents);
		return save(student);
	}
	
	@Override
	public long getStudentsCountBySchoolId(long school_id) {
		return studentRepository.getStudentsCountBySchoolId(school_id);
	}
	
	@Override
	public List<StudentDTO> getStudentsByInstructorIdAndStudentName(Long instructor_id, String student_name) {
		return studentCriteriaRepository.findByInstructorIdAndStudentName(instructor_id, student_name);
	}

	@Override
	public List<Long> getStudentIdsBySchoolId(long school_id) {
		return studentCriteriaRepository.getStudentIdsBySchoolId(school_id);
	}
	
	@Override
	public List<StudentCoreDTO> getStudentsByIds(List<Long> ids) {
		return studentCoreRepository.findByIds(ids);
	}
	
	@Override
	public List<Long> getStudentIdsByDemographics(long school_id, String name, List<String> genders, List<Integer> ages,
			List<String> ethnicity, List<Long> gradeIds, List<Long> classIds) {
		// When class ids were given but no students matched, -1 is added so the criteria
		// repository receives a non-empty set rather than an empty one. An empty or null classIds
		// list leaves the set as returned.
		Set<Long> student_ids_by_class_ids = restComponent.getStudentIdsByClassIds(classIds);
		if(!AppUtils.isNullOrEmpty(classIds) && AppUtils.isNullOrEmpty(student_ids_by_class_ids)) {
			student_ids_by_class_ids.add(-1L);
		}
		return studentCriteriaRepository.findStudentIdsByDemographics(school_id, name, genders, ages, ethnicity, gradeIds, student_ids_by_class_ids);
	}

	@Override
	public List<StudentIdAndStandardIdWrapper> getStudentIdAndStandardIdByStudentIds(Set<Long> student_ids) {
		return studentCoreRepository.findStudentIdAndStandardIdByStudentIds(student_ids);
	}

	@Override
	public StudentCoreDTO getByAccountId(long account_id) {
		return studentCoreRepository.findByAccountId(account_id);
	}

	@Override
	public StudentCoreDTO getByStudentId(long student_id) {
		return studentCoreRepository.findById(student_id);
	}

	@Override
	public List<StudentClassWrapper> getByInstructorIdAndStatus(long instructor_id, Set<String> status) {
		List<StudentClassWrapper> list = new ArrayList<>();
		// Each matching student is wrapped with its parent entity, which may be null when no
		// parent is linked.
		List<Student> list_students = studentRepository.findIdsByInstructorIdAndStatus(instructor_id, status);
		for (Student student : list_students) {
			StudentClassWrapper w = new StudentClassWrapper();
			w.setStudent(student);
			w.setParent(student.getParent());
			list.add(w);
		}
		return list;
	}

	@Override
	public void setShouldForceSocioEmotionalAssessment(List<Long> student_ids, boolean should_force_socio_emotional_assessment) {
		studentCoreRepository.setShouldForceSocioEmotionalAssessment(student_ids, should_force_socio_emotional_assessment);
	}

	@Override
	public List<StudentCoreDTO> getByInstructorId(long instructor_id) {
		return studentCoreRepository.findByInstructorId(instructor_id);
	}
	
}
