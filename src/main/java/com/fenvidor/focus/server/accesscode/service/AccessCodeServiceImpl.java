/*
 * Implements access code handling with a Spring Data repository for entity reads and saves, a core
 * repository for DTO reads and bulk reassignment, and JPA Criteria queries for the paged
 * instructor listing. Creation looks up the student, reuses or builds the code, then settles its
 * status from the parent's corporate id, the student's age and the profile OTP record held by
 * ParentService. Status updates by account resolve the student first, then match the code on both
 * student and instructor ids.
 */
package com.fenvidor.focus.server.accesscode.service;

import com.fenvidor.focus.server.accesscode.dto.AccessCodeDTO;
import com.fenvidor.focus.server.accesscode.entity.AccessCode;
import com.fenvidor.focus.server.accesscode.repository.AccessCodeCoreRepository;
import com.fenvidor.focus.server.accesscode.repository.AccessCodeRepository;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.studentprofileotp.entity.StudentProfileOtp;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class AccessCodeServiceImpl implements AccessCodeService {
	/**
	 * Used only to build and run the Criteria page and count queries.
	 */
	private final EntityManager entityManager;
	private final ParentService parentService;
	private final StudentService studentService;
	private final AccessCodeRepository accessCodeRepository;
	private final AccessCodeCoreRepository accessCodeCoreRepository;
	private final RestComponent restComponent;

	public AccessCodeServiceImpl(EntityManager entityManager, ParentService parentService, StudentService studentService,
								 AccessCodeRepository accessCodeRepository, AccessCodeCoreRepository accessCodeCoreRepository, RestComponent restComponent) {
		this.entityManager = entityManager;
		this.parentService = parentService;
		this.studentService = studentService;
		this.accessCodeRepository = accessCodeRepository;
		this.accessCodeCoreRepository = accessCodeCoreRepository;
		this.restComponent = restComponent;
	}

	/**
	 * Resolves the student from the account id, then matches on student and the student's current
	 * instructor id.
	 */
	@Override
	public AccessCode getAccessCodeByStudentAccountId(long account_id) {
		Student student = studentService.getStudentByAccountId(account_id);
		return accessCodeRepository.findByStudentIdAndInstructorId(student.getStudent_id(), student.getInstructor_id());
	}

	/**
	 * Returns null without saving when no code matches that student and instructor pair.
	 */
	@Override
	public AccessCode updateAccessCodeByAccountIdAndStatus(long account_id, Status status) {
		AccessCode accessCode = getAccessCodeByStudentAccountId(account_id);
		if (accessCode == null) {
			return null;
		}
		accessCode.setStatus(status);
		return accessCodeRepository.save(accessCode);
	}

	/**
	 * Returns null for an unknown student; otherwise reuses the student's code or builds one,
	 * refreshes instructor and parent from the student, and saves it.
	 */
	@Override
	public AccessCode createAccessCode(long student_id, Status status) {
		Student s = studentService.getStudentById(student_id);

		if (s == null) {
			return null;
		}

		AccessCode accessCode = accessCodeRepository.findByStudentId(student_id);
		if (accessCode == null) {
			accessCode = new AccessCode(s, s.getInstructor(), s.getParent());
		}

		accessCode.setInstructor(s.getInstructor());
		accessCode.setParent(s.getParent());

		// Read before any override so an existing OTP record's status can take precedence below.
		StudentProfileOtp studentProfileOtp = parentService.getStudentProfileOtpByAccountId(s.getAccount().getAccount_id());

		// A parent with a positive corporate id forces ACCEPTED whatever status was requested.
		if (s.getParent() != null && (s.getParent().getCorporate_id() > 0))
			status = Status.ACCEPTED;

		// A missing birth date keeps the current status; age 12 keeps it too, while age 13 turns
		// it into ACCEPTED.
		if (s.getDate_of_birth() != null) {
			if (DateUtils.getAge(s.getDate_of_birth()) >= 13) {
				status = Status.ACCEPTED;
			}
		}

		// Acceptance is written to the profile OTP record as well; status must be non-null here.
		if (status.equals(Status.ACCEPTED)) {
			studentProfileOtp = parentService.updateStudentProfileOtpByAccountIdAndStatus(s.getAccount().getAccount_id(), status);
		}

		// Whenever an OTP record exists its status wins, so the requested status applies only
		// without one.
		if (studentProfileOtp != null) {
			accessCode.setStatus(studentProfileOtp.getStatus());
		} else {
			accessCode.setStatus(status);
		}

		return accessCodeRepository.save(accessCode);
	}


	@Override
	public AccessCode getAccessCodeByStudentId(long student_id) {
		return accessCodeRepository.findByStudentId(student_id);
	}

	/**
	 * Filters by instructor id and parsed status, orders by sortBy, fetches one page, then counts
	 * all matches with the same filters to build the Page.
	 */
	@Override
	public Page<AccessCode> getAccessCodesByInstructorIdAndStatus(Long instructor_id, String status, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
		CriteriaBuilder qb = entityManager.getCriteriaBuilder();

		CriteriaQuery<AccessCode> query = qb.createQuery(AccessCode.class);
		Root<AccessCode> root = query.from(AccessCode.class);

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(qb.equal(root.get("instructor").get("instructor_id"), instructor_id));
		// Status.valueOf throws IllegalArgumentException for a name that matches no constant.
		predicates.add(qb.equal(root.get("status"), Status.valueOf(status)));

		query.where(predicates.toArray(new Predicate[0]));

		// The comparison is case-sensitive, so "DESC" sorts ascending.
		if (orderBy.equals("desc")) {
			query.orderBy(qb.desc(root.get(sortBy)));
		} else {
			query.orderBy(qb.asc(root.get(sortBy)));
		}

		// pageNo is zero-based; this Pageable only supplies offset and size and is carried into
		// the Page. For example, pageNo 2 with pageSize 10 gives offset 20.
		Pageable pageable = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());

		List<AccessCode> result = entityManager
				.createQuery(query)
				.setFirstResult((int) pageable.getOffset())
				.setMaxResults(pageable.getPageSize())
				.getResultList();

		// A separate root is needed because a root belongs to the query that created it; both
		// filters are repeated so the total matches the page contents.
		CriteriaQuery<Long> countQuery = qb.createQuery(Long.class);
		Root<AccessCode> booksRootCount = countQuery.from(AccessCode.class);

		countQuery.select(qb.count(booksRootCount))
				.where(qb.equal(booksRootCount.get("instructor").get("instructor_id"), instructor_id),
						qb.equal(booksRootCount.get("status"), Status.valueOf(status)));

		// For example, 45 matching rows with pageSize 10 let the Page report 5 total pages.
		Long count = entityManager.createQuery(countQuery).getSingleResult();
		Page<AccessCode> pagedResult = new PageImpl<>(result, pageable, count);
		return pagedResult;
	}

	@Override
	public void saveAll(List<AccessCode> accessCodes) {
		accessCodeRepository.saveAll(accessCodes);
	}

	@Override
	public void save(AccessCode accessCode) {
		accessCodeRepository.save(accessCode);
	}

	/**
	 * DTO reads go through the core repository, not the entity repository.
	 */
	@Override
	public List<AccessCodeDTO> getAll() {
		return accessCodeCoreRepository.findAll();
	}

	@Override
	public AccessCodeDTO getById(long access_code_id) {
		return accessCodeCoreRepository.findById(access_code_id);
	}

	@Override
	public AccessCodeDTO getByStudentId(long student_id) {
		return accessCodeCoreRepository.findByStudentId(student_id);
	}

	/**
	 * When async is enabled and the call goes through the Spring proxy, it runs on another thread,
	 * so the caller gets neither completion nor exceptions.
	 */
	@Async
	@Override
	public void updateInstructorIdAndParentIdByStudentId(long instructor_id, long parent_id, long student_id) {
		accessCodeCoreRepository.updateInstructorIdAndParentIdByStudentId(instructor_id, parent_id, student_id);
	}
}
