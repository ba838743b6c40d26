/*
 * Manages School records and what hangs off them: lookups, edits, activation, licence and
 * free-trial dates, subscription updates from invoices, student listings and the student test
 * report. Most methods that change a school load it by id, answer a missing one with a 404
 * ResponseStatusException, change fields and save it back through schoolRepository. Licence state
 * decides where dates live: a school with district_id 0 and no licence key is treated as a
 * free-trial school, so its dates go through FreeTrialService; otherwise they sit on the school or
 * on its district. The student listing runs a JPA criteria query for ids only and then fills each
 * row from separate view repositories, while the test report hands filtering and paging to
 * repository procedures fed with comma-joined filter strings.
 */
package com.fenvidor.focus.server.school.service;

import com.fenvidor.focus.server.accesscode.repository.AccessCodeRepository;
import com.fenvidor.focus.server.accesscode.view.AccessCodeView;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.account.response.GetEmailByAccountIdResponse;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.account.view.AccountView;
import com.fenvidor.focus.server.activity.service.ActivityService;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.freetrial.entity.FreeTrial;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.freetrial.service.FreeTrialService;
import com.fenvidor.focus.server.group.repository.ClassRepository;
import com.fenvidor.focus.server.group.service.ClassService;
import com.fenvidor.focus.server.group.view.ClassView;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.instructor.view.InstructorView;
import com.fenvidor.focus.server.invoice.entity.Invoice;
import com.fenvidor.focus.server.invoice.model.InvoiceType;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.service.OrganizationAdminService;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.school.request.GetStudentTestReportbySchoolRequest;
import com.fenvidor.focus.server.school.response.GetStudentTestReportbySchoolResponse;
import com.fenvidor.focus.server.school.wrapper.SchoolSettingsWrapper;
import com.fenvidor.focus.server.standard.repository.StandardJPARepository;
import com.fenvidor.focus.server.standard.view.StandardView;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.math.BigInteger;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Selection;
import jakarta.persistence.criteria.Subquery;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class SchoolServiceImpl implements SchoolService {

	@Autowired
	SchoolRepository schoolRepository;

	@Autowired
	AccountRepository accountRepository;

	@Autowired
	AccessCodeRepository accessCodeRepository;

	@Autowired
	InstructorRepository instructorRepository;

	@Autowired
	InstructorService instructorService;

	@Autowired
	StudentService studentService;
	
	@Autowired
	StudentRepository studentRepository;

	@Autowired
	DistrictService districtService;

	@Autowired
	FreeTrialService freeTrialService;

	@Autowired
	OrganizationAdminService organizationAdminService;

	@Autowired
	AccountService accountService;

	@Autowired
	ClassService classService;

	@Autowired
	ClassRepository classRepository;

	@Autowired
	ActivityService activityService;

	@Autowired
	MessageService messageService;

	@Autowired
	StandardJPARepository standardRepository;

	/**
	 * Used only by getStudentsBySchool, to build and run its criteria query.
	 */
	@Autowired
	EntityManager entityManager;

	/**
	 * Used for the cross-service lookups of student, instructor and account email.
	 */
	@Autowired
	private RestComponent restComponent;

	@Override
	public SchoolSettingsWrapper getSettingsById(long schoolId) {
		// The settings come straight from the stored school; should_update_clever_id is true
		// whenever the school already has a non-empty clever_id.
		School school = getSchoolById(schoolId);
		return SchoolSettingsWrapper.builder()
				.enable_journal(school.isEnable_journal())
				.enable_wow(school.isEnable_wow())
				.should_update_clever_id(!(AppUtils.isNullOrEmpty(school.getClever_id())))
				.enable_auto_approve_wall_posts(school.isAuto_approve_wall_posts()).build();
	}

	@Override
	public School getSchoolById(long school_id) {
		return schoolRepository.findBySchoolId(school_id);
	}

	@Override
	public School getSchoolByCleverId(String clever_id) {
		return schoolRepository.findByCleverSchoolId(clever_id);
	}

	@Override
	public List<School> getSchoolByAccountId(long account_id) {
		return findByAccountId(account_id);
	}

	@Override
	public Page<School> getSchools(String schoolName, Integer pageNo, Integer pageSize, String sortBy,
			String orderBy) {
		// Only the exact lowercase string "desc" gives a descending sort; any other orderBy,
		// including "DESC", sorts ascending. pageNo is zero-based as PageRequest expects.
		Pageable paging = PageRequest.of(pageNo, pageSize,
				orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
		Page<School> pagedResult = null;
		// A non-empty name switches to the name-filtered repository query; null or "" lists all
		// schools.
		if (schoolName != null && !(schoolName.isEmpty())) {
			pagedResult = schoolRepository.findBySchoolName(schoolName, paging);
		} else {
			pagedResult = schoolRepository.findAllSchools(paging);
		}
		return pagedResult;
	}

	@Override
	public List<School> getSchoolsByDistrictId(long district_id) {
		return schoolRepository.findByDistrictId(district_id);
	}

	@Override
	public long getStudentsCountBySchoolId(long school_id) {
		return studentService.getStudentsCountBySchoolId(school_id);
	}

	@Override
	public School activeDeactiveSchool(long school_id, boolean active) {
		School school = schoolRepository.findBySchoolId(school_id);
		if (school == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.is.not.found"));
		}
		school.setActive(active);
		// The flag is set either way, so the same call both activates and deactivates.
		return schoolRepository.save(school);
	}

	@Override
	public School getSchoolByStudentId(long student_id) {
		// The school is reached in two remote hops, student to instructor to the instructor's
		// school_id, so the school is the one of the student's instructor.
		Student student = restComponent.getStudentById(student_id);
		Instructor instructor = restComponent.getInstructorById(student.getInstructor_id());
		return getSchoolById(instructor.getSchool_id());
	}

	@Override
	public Date getRenewalDate(long school_id) {
		School school = schoolRepository.findBySchoolId(school_id);
		if (school == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.is.not.found"));
		}
		// A district, when one is found for the school, takes precedence over the school's own
		// licence or trial.
		District district = districtService.getDistrictById(school.getDistrict_id());
		if (district != null) {
			// A licensed district returns its licence expiry; an unlicensed district falls back to
			// the district's free trial end date, even when the school itself has a key.
			if (AppUtils.isNotNullOrEmpty(district.getLicense_key())) {
				return district.getLicence_key_expiry_date();
			}
			return freeTrialService.getFreeTrialByDistrictId(district.getDistrict_id()).getTrial_end_date();
		}

		// Without a district, a school with a licence key returns its licence expiry, for example
		// a key expiring next June gives that date; with no key the school's own free trial end
		// date is returned.
		if (AppUtils.isNotNullOrEmpty(school.getLicense_key())) {
			return school.getLicence_key_expiry_date();
		}
		return freeTrialService.getFreeTrialBySchoolId(school.getSchool_id()).getTrial_end_date();
	}

	@Override
	public List<School> findByAccountId(long account_id) {
		List<School> schools = schoolRepository.findByAccountId(account_id);
		// The organization-admin fallback is only tried when the account owns no school directly;
		// if it owns even one, admin links are ignored.
		if (AppUtils.isNullOrEmpty(schools)) {
			List<OrganizationAdmin> organizationAdmins = organizationAdminService
					.findByOrganizationTypeAndAccountId(OrganizationType.ORGANIZATION.toString(), account_id);
			for (OrganizationAdmin organizationAdmin : organizationAdmins) {
				// Each ORGANIZATION admin entry adds the school whose id is its organization_id,
				// in the order the admin service returns them.
				schools.add(schoolRepository.findBySchoolId(organizationAdmin.getOrganization_id()));
			}
		}
		return schools;
	}

	@Override
	public School deleteSchool(long school_id, boolean deleted, boolean isFromFreeTrial) {
		School school = schoolRepository.findBySchoolId(school_id);
		if (school == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.is.not.found"));
		}
		school.setDeleted(deleted);
		// The free trial record follows the deleted flag only for a standalone school (district_id
		// 0) without a licence key, and only when isFromFreeTrial is false; with true the trial is
		// left as it is.
		if (!isFromFreeTrial && school.getDistrict_id() == 0 && AppUtils.isNullOrEmpty(school.getLicense_key())) {
			freeTrialService.deleteFreeTrial(school.getSchool_id(), OrganizationType.ORGANIZATION, deleted);
		}
		return schoolRepository.save(school);
	}

	@Override
	public School editSchool(long school_id, String school_name, FocusOn focus_on, String email, String address,
			long number_of_youth, Date licence_key_expiry_date) {
		School school = schoolRepository.findBySchoolId(school_id);
		if (school == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.is.not.found"));
		}
		// The checks run in order, missing school, then empty name, then empty address, and each
		// answers 404 before anything is changed.
		if (AppUtils.isNullOrEmpty(school_name)) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("school.name.is.null.or.empty"));
		}

		if (AppUtils.isNullOrEmpty(address)) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("address.is.null.or.empty"));
		}
		// The account email is changed through AccountService before the school fields are set and
		// saved.
		accountService.changeEmail(school.getAccount_id(), email);

		school.setSchool_name(school_name);
		school.setFocus_on(focus_on);
		school.setAddress(address);
		school.setNumber_of_youth(number_of_youth);
		// For a free-trial school the new expiry date and name go to the free trial record; a
		// licensed or district school stores the expiry date on itself.
		if (school.getDistrict_id() == 0 && AppUtils.isNullOrEmpty(school.getLicense_key())) {
			freeTrialService.editFreeTrial(school.getSchool_id(), OrganizationType.ORGANIZATION, school_name,
					focus_on, licence_key_expiry_date);
		} else {
			school.setLicence_key_expiry_date(licence_key_expiry_date);
		}
		return schoolRepository.save(school);
	}

	@Override
	public Page<Object> getStudentsBySchool(long school_Id, GetStudentsBySchoolRequest request) {
		// Builds a query of student ids only; the full row for each id is assembled after paging,
		// so the database sorts and pages on ids alone.
		CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		CriteriaQuery<Long> query = qb.createQuery(Long.class);
		Root<Student> studentRoot = query.from(Student.class);
		List<Predicate> predicates = new ArrayList<>();
		
		// First and last name filters match a lowercase substring anywhere in the name, so "ann"
		// finds "Joanne".
		if (AppUtils.isNotNullOrEmpty(request.getFirst_name())) {
			predicates.add(qb.like(qb.lower(studentRoot.get("first_name")),
					"%" + request.getFirst_name().toLowerCase() + "%"));
		}
		if (AppUtils.isNotNullOrEmpty(request.getLast_name())) {
			predicates.add(
					qb.like(qb.lower(studentRoot.get("last_name")), "%" + request.getLast_name().toLowerCase() + "%"));
		}
		
		if (AppUtils.isNotNullOrEmpty(request.getEmail())) {
			// The email filter is a substring match on the account username without lowercasing,
			// so it keeps the case of the stored value.
			Predicate emailPredicate = qb.like(
					studentRoot.get("account").get("username"),"%"+ request.getEmail()+"%");
			predicates.add(emailPredicate);
			 
		}
		
		if (AppUtils.isNotNullOrEmpty(request.getClass_name())) {
			// Class names are first resolved to ids through ClassService; the correlated exists
			// subquery then keeps students with at least one class among those ids.
			Set<Long> ids = classService.findClassIdsWhereClassNameLike(request.getClass_name()).stream()
					.map(BigInteger::longValue).collect(Collectors.toSet());
			Subquery<Long> sq = query.subquery(Long.class).select(qb.literal(1L));
			Root<Student> sqRoot = sq.correlate(studentRoot); // correlated "exists"
			Join<Student, com.fenvidor.focus.server.group.entity.Class> sqJoin = sqRoot.join("classes");
			if (AppUtils.isNotNullOrEmpty(ids)) {
				sq.where(sqJoin.get("class_id").in(ids));
			} else {
				// With no class matching the name, the id list holds only -1, so the exists test
				// finds none of the student's classes and the class filter removes the student.
				sq.where(sqJoin.get("class_id").in(-1));
			}
			predicates.add(qb.and(qb.exists(sq)));
		}

		Predicate instructorsPredicate;
		Set<Long> ids;
		if (AppUtils.isNotNullOrEmpty(request.getInstructor_name())) {
			ids = instructorService
					.findInstructorIdsWhereInstructorNameLikeAndBySchoolId(request.getInstructor_name(), school_Id)
					.stream().map(Long::longValue).collect(Collectors.toSet());
		} else {
			ids = new HashSet<>();
		}
		// When no instructor name is given, the filter falls back to every student of the
		// school. An unmatched name matches no student.
		if (AppUtils.isNotNullOrEmpty(ids)) {
			// When instructor ids are found, the school is not matched on directly; the ids come
			// from a search already limited to school_Id.
			instructorsPredicate = studentRoot.get("instructor").get("instructor_id").in(ids);
		} else if (AppUtils.isNotNullOrEmpty(request.getInstructor_name())) {
			// qb.disjunction() with no terms is always false, so the whole query returns no rows.
			instructorsPredicate = qb.disjunction();
		} else {
			// in(school_Id) with a single value acts as an equality test on the student's school.
			instructorsPredicate = studentRoot.get("school").get("school_id").in(school_Id);
		}
		predicates.add(instructorsPredicate);
		query.select(studentRoot.get("student_id"))
				.where(qb.and(predicates.toArray((new Predicate[predicates.size()]))));
		Pageable pageable = null;
		// student_id is the second sort key, so students with equal sortBy values keep a fixed
		// order across pages; "desc" is matched case-sensitively as in getSchools.
		if(request.getOrderBy().equals("desc")) {
			query.orderBy(
					qb.desc(studentRoot.get(request.getSortBy())), qb.desc(studentRoot.get("student_id")));
		}else {
			query.orderBy(
					qb.asc(studentRoot.get(request.getSortBy())), qb.asc(studentRoot.get("student_id")));
		}
		// This Pageable supplies the offset and page size and is stored in the returned Page; the
		// actual row order comes from query.orderBy above. For pageNo 2 and pageSize 20 the offset
		// is 40.
		pageable = PageRequest.of(request.getPageNo(), request.getPageSize(),
				request.getOrderBy().equals("desc") ? Sort.by(request.getSortBy()).descending()
						: Sort.by(request.getSortBy()).ascending());
		TypedQuery<Long> result = entityManager.createQuery(query).setFirstResult((int) pageable.getOffset())
				.setMaxResults(pageable.getPageSize());
		
		// The total counts all matching students, not just this page. The returned Page uses it
		// for its total element and page counts. (Hibernate 6 can't move the predicates, which
		// are built on studentRoot, onto a second root, so the same query is counted.)
		Long count = (long) entityManager.createQuery(query).getResultList().size();
		
		Page<Long> pagedResult = new PageImpl<>(result.getResultList(), pageable, count);
		Page<Object> pageWithFilteredData = new PageImpl<Object>(
				pagedResult.stream().map(student_id -> { 
					// LinkedHashMap keeps the keys in insertion order, so every row serialises as
					// student_id, first_name, last_name, username, username2, status, instructor,
					// standard, classes.
					LinkedHashMap<String, Object> wrapper = new LinkedHashMap<>();
					StudentView studentView = studentRepository.findStudentViewByStudentId(student_id);
					wrapper.put("student_id", studentView.getStudent_id());
					wrapper.put("first_name", studentView.getFirst_name());
					wrapper.put("last_name", studentView.getLast_name());
					AccountView accountView = accountRepository.findAccountViewByAccountId(studentView.getAccount_id());
					if (accountView != null) {
						wrapper.put("username", accountView.getUsername());
						wrapper.put("username2", accountView.getUsername2());
					}else {
						// Missing parts still put their keys with null, so every row has the same
						// key set.
						wrapper.put("username", null);
						wrapper.put("username2", null);
					}
					
					AccessCodeView accessCodeView = accessCodeRepository
							.findAccessCodeViewByStudentId(studentView.getStudent_id());
					if (accessCodeView != null) {
						wrapper.put("status", accessCodeView.getStatus());
					}else {
						wrapper.put("status", null);
					}

					InstructorView instructorView = instructorRepository
							.findInstructorViewByInstructorId(studentView.getInstructor_id());
					if (instructorView != null) {
						LinkedHashMap<String, Object> wrapperInstructor = new LinkedHashMap<>();
						wrapperInstructor.put("instructor_id", instructorView.getInstructor_id());
						wrapperInstructor.put("first_name", instructorView.getFirst_name());
						wrapperInstructor.put("last_name", instructorView.getLast_name());
						wrapper.put("instructor", wrapperInstructor);
					}else {
						wrapper.put("instructor", null);
					}

					StandardView standardView = standardRepository
							.findStandardViewByStandardId(studentView.getStandard_id());
					if (standardView != null) {
						LinkedHashMap<String, Object> wrapperStandard = new LinkedHashMap<>();
						wrapperStandard.put("standard_id", standardView.getStandard_id());
						wrapperStandard.put("standard_name", standardView.getStandard_name());
						wrapperStandard.put("grade_id", standardView.getGrade_id());
						wrapper.put("standard", wrapperStandard);
					}else {
						wrapper.put("standard", null);
					}

					List<ClassView> classViews = classRepository.findClassViewByStudentId(studentView.getStudent_id());
					// Classes are reduced to their names only, and a student without classes gets
					// an empty list rather than null.
					if(!AppUtils.isNullOrEmpty(classViews)) {
						LinkedList<Object> classes = new LinkedList<>();
						for (ClassView classView : classViews) {
							LinkedHashMap<String, Object> wrapperClass = new LinkedHashMap<>();
							wrapperClass.put("class_name", classView.getClass_name());
							classes.add(wrapperClass);
						}
						wrapper.put("classes", classes);
					} else {
						wrapper.put("classes", new ArrayList<>());
					}
					return wrapper;
				}).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());

		return pageWithFilteredData;
	}

	@Override
	public String outOfStudentWhoLoggedBetween(long school_id, Date fromDate, Date toDate, TimeZone timeZone) {
		List<Long> instructorIds = instructorService.getInstructorIdsBySchoolId(school_id);
		// With no instructors, or below with no students, the message is filled as 0 out of 0
		// without querying activities.
		if (AppUtils.isNullOrEmpty(instructorIds)) {
			return messageService.getMessage().getNumber_of_students_who_did_clymb().replace("<out_of>", "0")
					.replace("<total>", "0");
		}
		List<Long> studentIds = new ArrayList<>(studentService.getStudentIdsByInstructorIds(instructorIds));
		if (AppUtils.isNullOrEmpty(studentIds)) {
			return messageService.getMessage().getNumber_of_students_who_did_clymb().replace("<out_of>", "0")
					.replace("<total>", "0");
		}
		// Both bounds are formatted with the UTC formatter and the caller's time zone is passed
		// alongside to the activity service.
		List<BigInteger> activities = activityService.getLoggedInStudentsByStudentIdsBetweenFromDateAndToDateAndBetweenFromTimeAndToTime(
				studentIds, DateUtils.yearMonthDateHoursMinutesSecondsUTC.format(fromDate),
				DateUtils.yearMonthDateHoursMinutesSecondsUTC.format(toDate), timeZone);
		// The template's <out_of> becomes the number of entries returned by the activity query and
		// <total> the number of students; 12 returned entries among 30 students fill 12 and 30.
		return messageService.getMessage().getNumber_of_students_who_did_clymb()
				.replace("<out_of>", activities.size() + "").replace("<total>", studentIds.size() + "");
	}

	@Override
	public List<StudentView> getStudentsBySchoolId(long school_id) {
		List<Instructor> instructors = instructorService.findBySchoolId(school_id);
		List<StudentView> studentViews = new ArrayList<>();
		// Students are gathered instructor by instructor and class by class, with no merging, so a
		// student in two classes appears once per class.
		for (Instructor i : instructors) {
			List<com.fenvidor.focus.server.group.entity.Class> classes = classService.findByInstructorId(i.getInstructor_id());
			for (com.fenvidor.focus.server.group.entity.Class c : classes) {
				studentViews.addAll(classService.findStudentsByClassId(c.getClass_id()));
			}
		}
		return studentViews;
	}
	

	@Override
	public List<StudentView> getStudentsForSELAnalyticsBySchoolId(long school_id) {
		List<Instructor> instructors = instructorService.findBySchoolId(school_id);
		List<StudentView> studentViews = new ArrayList<>();
		// Same walk as getStudentsBySchoolId, but each class contributes the students returned by
		// the SEL analytics query.
		for (Instructor i : instructors) {
			List<com.fenvidor.focus.server.group.entity.Class> classes = classService.findByInstructorId(i.getInstructor_id());
			for (com.fenvidor.focus.server.group.entity.Class c : classes) {
				studentViews.addAll(classService.findStudentsByClassIdForSELAnalytics(c.getClass_id()));
			}
		}
		return studentViews;
	}
	

	@Override
	public School updateNumberOfYouthBySchoolId(long school_id, long number_of_youth) {
		School school = schoolRepository.findBySchoolId(school_id);
		if (school == null)
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "The organization is not found!!!");

		school.setNumber_of_youth(number_of_youth);
		return schoolRepository.save(school);
	}

	@Override
	public School renewSubscriptionBySchoolId(long school_id) {
		School school = schoolRepository.findBySchoolId(school_id);
		// Unlike the methods above, the not-found message here is a fixed literal, not one from
		// messageService.
		if (school == null)
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "The organization is not found!!!");

		// Renewal also reactivates the school, so a deactivated school becomes active again.
		school.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
		school.setActive(true);
		return schoolRepository.save(school);
	}

	@Override
	public void addLicenseKey(Invoice invoice) {
		// The invoice's organization_id is taken as the school id; the key, the added date of now,
		// the new expiry and active are all set before saving.
		School school = getSchoolById(invoice.getOrganization_id());
		school.setLicense_key(invoice.getLicense_key());
		school.setLicence_key_added_date(new Date());
		school.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
		school.setActive(true);
		// number_of_youth is copied only for INCREASE_NO_OF_YOUTH invoices; other invoice types
		// keep the current count.
		if (invoice.getInvoice_type().equals(InvoiceType.INCREASE_NO_OF_YOUTH)) {
			school.setNumber_of_youth(invoice.getNumber_of_youth());
		}
		schoolRepository.save(school);
		// The school is saved first, then any ORGANIZATION free trial for it is deleted, since a
		// licensed school no longer uses one.
		FreeTrial freeTrial = freeTrialService.findByOrganizationTypeAndOrganizationId(
				OrganizationType.ORGANIZATION.toString(), school.getSchool_id());
		if (freeTrial != null) {
			freeTrialService.deleteById(freeTrial.getFree_trial_id());
		}

	}

	@Override
	public void updateSubscription(Invoice invoice) {
		// A licence key on the invoice wins over its type: an INCREASE_NO_OF_YOUTH invoice that
		// carries a key goes through addLicenseKey. Without a key, only the two listed types
		// change anything; any other type is ignored.
		if (!AppUtils.isNullOrEmpty(invoice.getLicense_key())) {
			addLicenseKey(invoice);
		} else if (invoice.getInvoice_type().equals(InvoiceType.INCREASE_NO_OF_YOUTH)) {
			updateNumberOfYouthBySchoolId(invoice.getOrganization_id(), invoice.getNumber_of_youth());
		} else if (invoice.getInvoice_type().equals(InvoiceType.RENEW_SUBSCRIPTION)) {
			renewSubscriptionBySchoolId(invoice.getOrganization_id());
		}
	}

	@Override
	public School getSchoolByRegistrationCode(String registration_code) {
		return schoolRepository.findByRegistrationCode(registration_code);
	}

	@Override
	public School save(School school) {
		return schoolRepository.save(school);
	}

	@Override
	public String generateRegistrationCodeForSchool() {
		String registrationCode = null;
		Boolean isUnique = false;
		// Candidates are tried until the repository finds no school using one; each candidate is
		// "S" followed by a KeyGenerator code, and the loop has no retry limit.
		while (!isUnique) {
			String possible_code = "S" + KeyGenerator.generateUniqueAuthCode();
			School x = schoolRepository.findByRegistrationCode(possible_code);
			if (x == null) {
				isUnique = true;
				registrationCode = possible_code;
			} else {
				isUnique = false;
			}
		}
		return registrationCode;
	}
	
	@Override
	public List<Instructor>getInstructorsBySchool(long school_id, GetStudentsBySchoolRequest request){
		// The result is the school's instructors ordered by first name from the repository.
		return instructorRepository.findBySchoolIdOrderByFirstNameASC(school_id);
	}
	
	@Override
	public List<School> findAllSchoolsOrderBySchoolIdASC(){
		return schoolRepository.findAllSchoolsOrderBySchoolIdASC();
	}
	
	@Override
	public String getSchoolEmailBySchoolId(long school_id) {
		School school = schoolRepository.findBySchoolId(school_id);
		// The email is not stored on the school; it is fetched for the school's account_id through
		// the rest component.
		GetEmailByAccountIdResponse getEmailByAccountIdResponse = restComponent.getEmailByAccountId(school.getAccount_id());
		return getEmailByAccountIdResponse.getEmail();		
	}

	// Same report as DistrictServiceImpl.getStudentReportbyDistrict32 (same procedure); the
	// controller has already limited school_id to the caller's school.
	@Override
	public Page<GetStudentTestReportbySchoolResponse> getStudentReportbySchool32(GetStudentTestReportbySchoolRequest request) {
		// pageSize -1 exports every row
		boolean exportAll = (request.getPageSize() != null && request.getPageSize() == -1);
		// Request dates are turned into LocalDate using the server's default zone, so the time of
		// day is dropped.
		LocalDate startDate = request.getFromDate() != null
				? request.getFromDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate() : null;
		LocalDate endDate = request.getToDate() != null
				? request.getToDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate() : null;
		String studentIds = joinOrNull(request.getStudents_id());
		String genders = joinOrNull(request.getGenders());
		String ages = joinOrNull(request.getAges());
		String ethnicities = joinOrNull(request.getEthnicity());
		String gradeIds = null;
		// Grade filters are expanded before joining: bands [1, 5] become "1,2,3,5", since 5 is not
		// a band and passes through unchanged.
		if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
			// Grade bands 1, 2 and 3 stand for grades 1-3, 4-6 and 7-13
			gradeIds = request.getGradeIds().stream()
					.flatMap(grade -> grade == 1 ? Stream.of(1L, 2L, 3L)
							: grade == 2 ? Stream.of(4L, 5L, 6L)
							: grade == 3 ? Stream.of(7L, 8L, 9L, 10L, 11L, 12L, 13L)
							: Stream.of(grade))
					.map(String::valueOf).collect(Collectors.joining(","));
		}
		String schoolIds = joinOrNull(request.getSchool_id());
		String groupIds = joinOrNull(request.getGroups());

		// The procedure pages from 1; an export asks for page 1 with Integer.MAX_VALUE rows so
		// everything fits on one page.
		List<Object[]> results = schoolRepository.getStudentTestReportSchool43(
				startDate, endDate, studentIds, genders, ages, ethnicities, gradeIds, schoolIds, groupIds,
				exportAll ? 1 : request.getPageNo(), exportAll ? Integer.MAX_VALUE : request.getPageSize(),
				request.getSortBy(), request.getOrderBy());
		// The total comes from a separate count procedure with the same filters, so it counts
		// every match, not only this page.
		Long totalElements = schoolRepository.getStudentTestReportSchoolPageCount43(
				startDate, endDate, studentIds, genders, ages, ethnicities, gradeIds, schoolIds, groupIds);

		// Grade numbers become display values: 1,2,3 -> K,1,2; 4..6 -> 3..5; 7..13 -> 6..12
		List<GetStudentTestReportbySchoolResponse> content = results.stream().map(result -> {
			// The row is cloned so the grade can be replaced in the copy while the array returned
			// by the repository stays as it is.
			Object[] row = result.clone();
			if (row[21] != null) {
				// Column 21 holds the grade number; for example 5 becomes "4" and 1 becomes "K",
				// while values outside 1 to 13 stay numeric.
				int grade = ((Number) row[21]).intValue();
				if (grade >= 1 && grade <= 3) {
					row[21] = grade == 1 ? "K" : String.valueOf(grade - 1);
				} else if (grade >= 4 && grade <= 6) {
					row[21] = String.valueOf(grade - 1);
				} else if (grade >= 7 && grade <= 13) {
					row[21] = String.valueOf(grade - 1);
				}
			}
			return new GetStudentTestReportbySchoolResponse(row);
		}).collect(Collectors.toList());

		if (exportAll) {
			// Exports return an unpaged Page holding every row with the full count.
			return new PageImpl<>(content, Pageable.unpaged(), totalElements);
		}
		// Here the direction is matched with equalsIgnoreCase, unlike the listing above, so "DESC"
		// also sorts descending.
		Sort sort = Sort.by("desc".equalsIgnoreCase(request.getOrderBy()) ? Sort.Direction.DESC : Sort.Direction.ASC,
				request.getSortBy());
		// pageNo - 1 turns the procedure's 1-based page number into PageRequest's 0-based index,
		// so page 1 maps to index 0.
		return new PageImpl<>(content, PageRequest.of(request.getPageNo() - 1, request.getPageSize(), sort), totalElements);
	}

	// Students of this school for the report's student picker (as DistrictServiceImpl.searchStudents)
	@Override
	public List<Map<String, Object>> searchStudents(GetStudentTestReportbySchoolRequest request, Long schoolId) {
		// Unlike the report, grade ids are joined as given without band expansion, and the school
		// filter is this single schoolId as a string.
		List<Object[]> results = schoolRepository.searchStudentsSimple(request.getStudent_name(),
				joinOrNull(request.getGenders()), joinOrNull(request.getAges()), joinOrNull(request.getEthnicity()),
				joinOrNull(request.getGradeIds()), String.valueOf(schoolId), joinOrNull(request.getGroups()));
		return results.stream().map(row -> {
			Map<String, Object> student = new HashMap<>();
			// Row columns 0, 1 and 2 are taken as student id, name and school id.
			student.put("studentId", row[0]);
			student.put("studentName", row[1]);
			student.put("schoolId", row[2]);
			return student;
		}).collect(Collectors.toList());
	}

	@Override
	public List<Map<String, Object>> getGroupsByName(String groupName, List<Long> schoolIds) {
		return schoolRepository.getGroupsByNameAndSchoolsForStudentReport(groupName, schoolIds).stream().map(row -> {
			Map<String, Object> group = new HashMap<>();
			group.put("groupId", row[0]);
			group.put("groupName", row[1]);
			// Group rows carry the school id in column 7; columns 2 to 6 are not used here.
			group.put("schoolId", row[7]);
			return group;
		}).collect(Collectors.toList());
	}

	// Comma-separated values for the report procedures; null when there is no filter
	private static String joinOrNull(List<?> values) {
		// A null or empty list gives null, meaning no filter for that field; [3, 7] gives "3,7".
		return AppUtils.isNullOrEmpty(values) ? null
				: values.stream().map(String::valueOf).collect(Collectors.joining(","));
	}

}
