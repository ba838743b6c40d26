/*
 * Creates free trials together with the trial accounts they cover, reports whether an account's
 * trial is still running, and lists, edits, flags and removes trial records. Creation checks
 * request fields one at a time and throws a ResponseStatusException at the first failure. Only
 * after all checks pass does it create accounts top-down through the auth services (district or
 * school or corporate first, then instructor or parent, then student). It then saves the FreeTrial
 * row, emails the generated passwords and returns an insertion-ordered map of what was built. Each
 * trial is keyed by an organization type string plus the id of the top-level account. The active
 * checks climb from student to instructor to school to district and compare that trial's end date
 * with the current time.
 */
package com.fenvidor.focus.server.freetrial.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.auth.service.CorporateAuthService;
import com.fenvidor.focus.server.auth.service.DistrictAuthService;
import com.fenvidor.focus.server.auth.service.InstructorAuthService;
import com.fenvidor.focus.server.auth.service.ParentAuthService;
import com.fenvidor.focus.server.auth.service.SchoolAuthService;
import com.fenvidor.focus.server.auth.service.StudentAuthService;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.email.service.EmailSenderService;
import com.fenvidor.focus.server.freetrial.entity.FreeTrial;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.freetrial.repository.FreeTrialCoreRepository;
import com.fenvidor.focus.server.freetrial.repository.FreeTrialRepository;
import com.fenvidor.focus.server.freetrial.request.FreeTrialRequest;
import com.fenvidor.focus.server.freetrial.request.GetFreeTrialsRequest;
import com.fenvidor.focus.server.freetrial.wrapper.FreeTrialWrapper;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organization.model.OrganizationDetail;
import com.fenvidor.focus.server.organization.service.OrganizationService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.template.service.TemplateService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import jakarta.mail.MessagingException;
import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class FreeTrialServiceImpl implements FreeTrialService {

	@Autowired
	AccountRepository accountRepository;

	@Autowired
	DistrictAuthService districtAuthService;

	@Autowired
	CorporateAuthService corporateAuthService;
	
	@Autowired
	ParentAuthService parentAuthService;

	@Autowired
	DistrictService districtService;

	@Autowired
	SchoolAuthService schoolAuthService;

	@Autowired
	SchoolService schoolService;

	@Autowired
	InstructorAuthService instructorAuthService;

	@Autowired
	InstructorService instructorService;

	@Autowired
	StudentAuthService studentAuthService;

	@Autowired
	StudentService studentService;

	@Autowired
	FreeTrialRepository freeTrialRepository;

	@Autowired
	EntityManager entityManager;

	@Autowired @Lazy
	OrganizationService organizationService;

	@Autowired
	FreeTrialCoreRepository freeTrialCoreRepository;

	@Autowired
	EmailSenderService emailSenderService;

	@Autowired
	TemplateService templateService;

	@Autowired
	ConfigurationService configurationService;

	@Autowired
	CorporateService corporateService;

	@Autowired
	MessageService messageService;

	@Override
	public LinkedHashMap<String, Object> createFreeTrial(FreeTrialRequest request) {

		// The checks run in this order and the first one that fails ends the call, so a request
		// that lacks both the name and the dates reports only the name. A missing value maps to
		// 404 NOT_FOUND, and the text comes from messageService by key.
		if (AppUtils.isNullOrEmpty(request.getName_of_organization())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.name.of.organization.is.not.found"));
		}

		if (request.getTrial_start_date() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.trial.start.date.is.not.found"));
		}

		if (request.getTrial_end_date() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.trial.end.date.is.not.found"));
		}

		if (request.getCheckpoint_1() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.checkpoint.one.is.not.found"));
		}

		if (request.getCheckpoint_2() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.checkpoint.two.is.not.found"));
		}

		if (request.getDescision_point_date() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.decision.point.date.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getTrial_evaluation_priorities())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.trial.evaluation.priorities.is.not.found"));
		}

		// LARGE_ORGANIZATION builds a district with an optional school beneath it, while
		// ORGANIZATION builds a standalone school.
		if (request.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {

			return createFreeTrialForLargeOrganization(request);

		} else if (request.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {

			return createFreeTrialForOrganization(request);
		}

		// Any other type, CORPORATE included, gets null here; corporate trials are created through
		// createFreeTrialForCorporate.
		return null;
	}

	/**
	 * Builds a school-level trial. The organization block is mandatory, and the instructor and
	 * student blocks are optional, but a block that is partly filled must be complete. Nothing is
	 * written until every check has passed, so a rejected request creates no accounts.
	 */
	private LinkedHashMap<String, Object> createFreeTrialForOrganization(FreeTrialRequest request) {

		if (request.getOrganization() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getOrganization().getEmail())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.s.email.is.not.found"));
		}

		if (!AppUtils.isValidateEmail(request.getOrganization().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.organization.s.email.is.not.valid"));
		}

		// Email addresses serve as account usernames, so an address that already belongs to any
		// account is rejected with 409 CONFLICT.
		if (this.isEmailAlreadyExist(request.getOrganization().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.organization.s.email.is.already.exist"));
		}

		if (AppUtils.isNullOrEmpty(request.getOrganization().getAddress())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.s.address.is.not.found"));
		}

		// The password is stored on the request's organization object, which goes to
		// createSchoolTrialAccount and is read again for the welcome email and the returned map.
		request.getOrganization().setPassword(AppUtils.generatePassword());

		if (AppUtils.isNullOrEmpty(request.getOrganization().getRole_in_organization())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.s.role.in.organization.is.not.found"));
		}

		// Passes true because the organization block has just been validated, so the instructor
		// check can never fail with the missing-organization error on this path.
		boolean hasInstructorDetails = hasInstructorDetails(true, request);

		boolean hasStudentDetails = hasStudentDetails(request);

		// Each address was checked against existing accounts, but not against the other address in
		// the same request. This comparison stops the organization and the instructor from sharing
		// one new username. The student block has no email, so it is not part of the comparison.
		if (hasInstructorDetails) {
			if (request.getOrganization().getEmail().equals(request.getInstructor().getEmail())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService
						.getMessage("the.organization.and.instructor.emails.must.not.match.with.each.other"));
			}
		}

		FreeTrial freeTrial = new FreeTrial();
		freeTrial.setName_of_organization(request.getName_of_organization());
		freeTrial.setOrganization_type(request.getOrganization_type());
		freeTrial.setFocus_on(request.getFocus_on());
		freeTrial.setTrial_start_date(request.getTrial_start_date());
		freeTrial.setTrial_end_date(request.getTrial_end_date());
		freeTrial.setCheck_point_1(request.getCheckpoint_1());
		freeTrial.setCheck_point_2(request.getCheckpoint_2());
		freeTrial.setDescisions_points_date(request.getDescision_point_date());
		freeTrial.setTrial_evaluation_priorities(request.getTrial_evaluation_priorities());

		// The school account takes the trial's name_of_organization, which replaces any name sent
		// in the organization block.
		request.getOrganization().setName(request.getName_of_organization());

		// The first argument is the parent district id, which the large-organization path fills
		// with a real district. Here it is 0, and the focus is passed on to the school account.
		School school = schoolAuthService.createSchoolTrialAccount(0L, request.getOrganization(),
				request.getFocus_on());

		// For ORGANIZATION trials the key is the school id, which is how getFreeTrialBySchoolId
		// and checkTrialActiveBySchoolId find this row later.
		freeTrial.setOrganization_id(school.getSchool_id());

		if (hasInstructorDetails) {

			Instructor instructor = instructorAuthService.createInstructorTrialAccount(school.getSchool_id(),
					request.getInstructor());

			// The registration code is copied back onto the request object so that the instructor
			// entry in the returned map carries it.
			request.getInstructor().setRegistration_code(instructor.getRegistration_code());
			
			if (hasStudentDetails) {
				// The student is linked to the new instructor. The second id slot is the one the
				// corporate path fills with a parent id, so it is 0 here.
				studentAuthService.createStudentTrialAccount(instructor.getInstructor_id(), 0L, request.getStudent());
			}

		} else {

			if (hasStudentDetails) {
				// With no instructor, the student is created with 0 in both the instructor slot
				// and the parent slot.
				studentAuthService.createStudentTrialAccount(0L, 0L, request.getStudent());
			}
		}

		// The trial row is saved only after every account call has returned, so an exception from
		// any creation call means no trial row is written.
		freeTrialRepository.save(freeTrial);

		// A LinkedHashMap keeps insertion order, so the response lists free_trial, organization,
		// instructor and student in that order, each only when present.
		LinkedHashMap<String, Object> freeTrialWapper = new LinkedHashMap<>();

		freeTrialWapper.put("free_trial", freeTrial);
		freeTrialWapper.put("organization", request.getOrganization());
		// Emails go out after the save. A MessagingException is caught inside the send helpers, so
		// a failed send does not stop the map from being returned.
		sendFreeTrailEmailOrganization(request.getOrganization().getEmail(), request.getOrganization().getPassword(),
				request.getOrganization().getName());

		if (hasInstructorDetails) {
			freeTrialWapper.put("instructor", request.getInstructor());
			// The instructor gets the same template as the organization, filled with the
			// instructor configuration values and a subject that has no organization name.
			sendFreeTrailEmailInstructor(request.getInstructor().getEmail(), request.getInstructor().getPassword());
		}

		if (hasStudentDetails) {

			// A student created without an instructor has its class_name set to null before the
			// student is put in the response.
			if (!hasInstructorDetails) {
				request.getStudent().setClass_name(null);
			}
			freeTrialWapper.put("student", request.getStudent());
		}

		return freeTrialWapper;
	}

	/**
	 * Returns false when the student block is null or when first name, last name and role are all
	 * empty, so that such a block counts as absent. If any one of them is filled, all three become
	 * required. For example, first "Ann" with an empty last name gives 404 last-name-not-found. As
	 * a side effect it sets the student's password.
	 */
	private boolean hasStudentDetails(FreeTrialRequest request) {
		if (request.getStudent() == null || (AppUtils.isNullOrEmpty(request.getStudent().getFirst_name())
				&& AppUtils.isNullOrEmpty(request.getStudent().getLast_name())
				&& AppUtils.isNullOrEmpty(request.getStudent().getRole_in_organization()))) {

			return false;
		}

		if (AppUtils.isNullOrEmpty(request.getStudent().getFirst_name())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.student.s.first.name.is.not.found"));
		}
		if (AppUtils.isNullOrEmpty(request.getStudent().getLast_name())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.student.s.last.name.is.not.found"));
		}

		// The password prefix comes from both names joined together: "Ann" and "Lee" give
		// "AnnLee", whose prefix is "ANNL", followed by a generated password.
		request.getStudent().setPassword(getPasswordByNameAndDate(
				request.getStudent().getFirst_name() + request.getStudent().getLast_name(), new Date()));

		if (AppUtils.isNullOrEmpty(request.getStudent().getRole_in_organization())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.student.s.role.in.organization.is.not.found"));
		}

		return true;
	}

	/**
	 * Same absent-or-complete rule as for students, over email, first name, last name and role.
	 * hasSchoolDetails is false only when the large-organization path has no school block; an
	 * instructor given without a school then fails with organization-not-found, because an
	 * instructor is always created under a school.
	 */
	private boolean hasInstructorDetails(boolean hasSchoolDetails, FreeTrialRequest request) {

		if (request.getInstructor() == null || (AppUtils.isNullOrEmpty(request.getInstructor().getEmail())
				&& AppUtils.isNullOrEmpty(request.getInstructor().getFirst_name())
				&& AppUtils.isNullOrEmpty(request.getInstructor().getLast_name())
				&& AppUtils.isNullOrEmpty(request.getInstructor().getRole_in_organization()))) {

			return false;
		}

		if (!hasSchoolDetails) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getInstructor().getEmail())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.instructor.s.email.is.not.found"));
		}

		if (!AppUtils.isValidateEmail(request.getInstructor().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.instructor.s.email.is.not.valid"));
		}

		// The instructor's email must not match any existing account, which is the same rule
		// applied to the organization email.
		if (this.isEmailAlreadyExist(request.getInstructor().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.instructor.s.email.is.already.exist"));
		}

		if (AppUtils.isNullOrEmpty(request.getInstructor().getFirst_name())) {

			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.instructor.s.first.name.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getInstructor().getLast_name())) {

			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.instructor.s.last.name.is.not.found"));
		}

		// The password is generated before the role check, so a request missing the role still
		// fails without any account being created.
		request.getInstructor().setPassword(AppUtils.generatePassword());

		if (AppUtils.isNullOrEmpty(request.getInstructor().getRole_in_organization())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.instructor.s.role.in.organization.is.not.found"));
		}

		return true;
	}

	/**
	 * Builds a district-level trial. The large_organization block is mandatory. The school
	 * (organization) block is optional, an instructor is allowed only when the school block is
	 * present, and a student may stand alone. All checks, including the email-distinctness check,
	 * finish before the district is created.
	 */
	private LinkedHashMap<String, Object> createFreeTrialForLargeOrganization(FreeTrialRequest request) {

		if (request.getLarge_organization() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.large.organization.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getLarge_organization().getEmail())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.large.organization.s.email.is.not.found"));
		}

		if (!AppUtils.isValidateEmail(request.getLarge_organization().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.large.organization.s.email.is.not.valid"));
		}

		if (this.isEmailAlreadyExist(request.getLarge_organization().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.large.organization.s.email.is.already.exist"));
		}

		// Unlike the school-level path, the district must carry a state and a city but no address.
		if (AppUtils.isNullOrEmpty(request.getLarge_organization().getState())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.large.organization.s.state.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getLarge_organization().getCity())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.large.organization.s.city.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getLarge_organization().getRole_in_organization())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.large.organization.s.role.in.organization.is.not.found"));
		}

		request.getLarge_organization().setPassword(AppUtils.generatePassword());

		// These three calls run in this order because hasInstructorDetails needs the result of
		// hasOrganizationDetails. Each call also generates the password for its block when that
		// block is present.
		boolean hasOrganizationDetails = hasOrganizationDetails(request);

		boolean hasInstructorDetails = hasInstructorDetails(hasOrganizationDetails, request);

		boolean hasStudentDetails = hasStudentDetails(request);

		HashSet<String> emails = new HashSet<String>();
		emails.add(request.getLarge_organization().getEmail());

		// Whenever hasInstructorDetails is true, hasOrganizationDetails must also be true, since
		// it would have thrown otherwise. So getOrganization() is non-null and validated in this
		// branch.
		if (hasInstructorDetails) {
			emails.add(request.getOrganization().getEmail());
			emails.add(request.getInstructor().getEmail());

			if (emails.size() != 3) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage(
						"the.large.organization.organization.and.instructor.emails.must.not.match.with.each.other"));
			}
		} else {
			if (hasOrganizationDetails) {

				emails.add(request.getOrganization().getEmail());

				if (emails.size() != 2) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService
							.getMessage("the.large.organization.and.organization.emails.must.not.match.with.each.other"));
				}
			}
		}

		FreeTrial freeTrial = new FreeTrial();
		freeTrial.setName_of_organization(request.getName_of_organization());
		freeTrial.setOrganization_type(request.getOrganization_type());
		freeTrial.setFocus_on(request.getFocus_on());
		freeTrial.setTrial_start_date(request.getTrial_start_date());
		freeTrial.setTrial_end_date(request.getTrial_end_date());
		freeTrial.setCheck_point_1(request.getCheckpoint_1());
		freeTrial.setCheck_point_2(request.getCheckpoint_2());
		freeTrial.setDescisions_points_date(request.getDescision_point_date());
		freeTrial.setTrial_evaluation_priorities(request.getTrial_evaluation_priorities());

		request.getLarge_organization().setName(request.getName_of_organization());

		// The district is created first because its id is needed both as the parent of the school
		// and as the trial's organization_id.
		District district = districtAuthService.createDistrictTrialAccount(request.getLarge_organization(),
				request.getFocus_on());

		freeTrial.setOrganization_id(district.getDistrict_id());

		if (hasInstructorDetails) {

			// The school is placed under the new district with a null focus; only the top-level
			// district gets the request's focus.
			School school = schoolAuthService.createSchoolTrialAccount(district.getDistrict_id(),
					request.getOrganization(), null);

			Instructor instructor = instructorAuthService.createInstructorTrialAccount(school.getSchool_id(),
					request.getInstructor());

			request.getInstructor().setRegistration_code(instructor.getRegistration_code());

			if (hasStudentDetails) {
				studentAuthService.createStudentTrialAccount(instructor.getInstructor_id(), 0L, request.getStudent());
			}
		} else {
			if (hasOrganizationDetails) {

				// A school with no instructor: nothing is attached to it, so its returned entity
				// is not kept, and any student is created with 0 in both id slots.
				schoolAuthService.createSchoolTrialAccount(district.getDistrict_id(), request.getOrganization(), null);

				if (hasStudentDetails) {
					studentAuthService.createStudentTrialAccount(0L, 0L, request.getStudent());
				}
			} else {
				// With neither a school nor an instructor, a student still gets an account with 0
				// in both id slots.
				if (hasStudentDetails) {
					studentAuthService.createStudentTrialAccount(0L, 0L, request.getStudent());
				}
			}
		}

		// As on the school path, the row is saved only after all account creation has returned
		// without an exception.
		freeTrialRepository.save(freeTrial);

		LinkedHashMap<String, Object> freeTrialWapper = new LinkedHashMap<>();

		freeTrialWapper.put("free_trial", freeTrial);
		freeTrialWapper.put("large_organization", request.getLarge_organization());
		// The district is always emailed. The school is emailed in both branches whenever a school
		// block exists. Its name here is the one from the organization block, which
		// hasOrganizationDetails required.
		sendFreeTrailEmailOrganization(request.getLarge_organization().getEmail(),
				request.getLarge_organization().getPassword(), request.getLarge_organization().getName());

		if (hasInstructorDetails) {
			freeTrialWapper.put("organization", request.getOrganization());
			sendFreeTrailEmailOrganization(request.getOrganization().getEmail(),
					request.getOrganization().getPassword(), request.getOrganization().getName());

			freeTrialWapper.put("instructor", request.getInstructor());
			sendFreeTrailEmailInstructor(request.getInstructor().getEmail(), request.getInstructor().getPassword());
		} else {
			if (hasOrganizationDetails) {
				freeTrialWapper.put("organization", request.getOrganization());
				sendFreeTrailEmailOrganization(request.getOrganization().getEmail(),
						request.getOrganization().getPassword(), request.getOrganization().getName());
			}
		}

		if (hasStudentDetails) {

			// A student without an instructor has its class_name set to null, matching the
			// school-level path.
			if (!hasInstructorDetails) {
				request.getStudent().setClass_name(null);
			}

			freeTrialWapper.put("student", request.getStudent());
		}

		return freeTrialWapper;
	}

	/**
	 * Returns false when the block is null or when email, name, address and role are all empty.
	 * Otherwise all four are required. Unlike createFreeTrialForOrganization, the name is required
	 * here because the school is a second account beneath the district and does not take the
	 * trial's name.
	 */
	private boolean hasOrganizationDetails(FreeTrialRequest request) {
		if (request.getOrganization() == null || (AppUtils.isNullOrEmpty(request.getOrganization().getEmail())
				&& AppUtils.isNullOrEmpty(request.getOrganization().getName())
				&& AppUtils.isNullOrEmpty(request.getOrganization().getAddress())
				&& AppUtils.isNullOrEmpty(request.getOrganization().getRole_in_organization()))) {

			return false;
		}

		if (AppUtils.isNullOrEmpty(request.getOrganization().getEmail())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.s.email.is.not.found"));
		}

		if (!AppUtils.isValidateEmail(request.getOrganization().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.organization.s.email.is.not.valid"));
		}

		// The school email must be new across all accounts; later, the email set in the caller
		// also keeps it distinct from the district and instructor emails.
		if (this.isEmailAlreadyExist(request.getOrganization().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.organization.s.email.is.already.exist"));
		}

		if (AppUtils.isNullOrEmpty(request.getOrganization().getName())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.s.name.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getOrganization().getAddress())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.s.address.is.not.found"));
		}

		request.getOrganization().setPassword(AppUtils.generatePassword());

		if (AppUtils.isNullOrEmpty(request.getOrganization().getRole_in_organization())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.organization.s.role.in.organization.is.not.found"));
		}

		return true;
	}

	/**
	 * Sends the welcome mail to a top-level account. The subject is Spanish or English according
	 * to Language.isSpanish(), and in both cases the name and "!" are appended. The HTML body
	 * comes from the template with the password and the two organization configuration values. A
	 * MessagingException is printed and swallowed, so the caller is never told the mail failed.
	 * Other exceptions propagate.
	 */
	public void sendFreeTrailEmailOrganization(String email, String password, String nameOfOrganization) {

		try {
			this.emailSenderService.sendHtmlMail(email,
					(Language.isSpanish() ? "Bienvenido a su juicio Clymb, " : "Welcome to Your Clymb Trial, ")
							+ nameOfOrganization + "!",
					this.templateService.getFreeTrialOrganizationEmail(password,
							configurationService.getConfiguration().getFree_trial_organization_email_get_started(),
							configurationService.getConfiguration().getFree_trial_organization_email_support_center()));
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used for instructors and, on the corporate path, for parents. The subject is fixed, and it
	 * reuses the organization template method filled with the instructor configuration values.
	 * MessagingException is handled the same way as in the organization variant.
	 */
	public void sendFreeTrailEmailInstructor(String email, String password) {

		try {
			this.emailSenderService.sendHtmlMail(email,
					Language.isSpanish() ? "Bienvenido al juicio de Clymb" : "Welcome to Your Clymb Trial!",
					this.templateService.getFreeTrialOrganizationEmail(password,
							configurationService.getConfiguration().getFree_trial_instructor_email_get_started(),
							configurationService.getConfiguration()
									.getFree_trial_instructor_email_support_center()));
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}

	// Builds a password from up to four upper-cased letters of the name followed by a generated random password.
	private String getPasswordByNameAndDate(String name, Date date) {
		String password = null;

		// Whitespace is removed before the prefix is taken, so "Jo" plus " Li" becomes "JoLi" and
		// gives the prefix "JOLI".
		name = name.replaceAll("\\s+", "");

		String password1 = null;
		String password2 = AppUtils.generatePassword();
		// Names longer than three characters give their first four characters; shorter non-empty
		// names are used whole. For example, "AnnLee" gives "ANNL" and "Al" gives "AL". Callers
		// always pass first and last names joined together, and both must be non-empty.
		if (name.length() > 3) {
			password1 = name.substring(0, 4);
		} else if (name.length() > 0) {
			password1 = name;
		}

		password = password1.toUpperCase() + password2;

		return password;
	}

	/**
	 * True when any account already uses this address as its username.
	 */
	private boolean isEmailAlreadyExist(String email) {

		Account account = this.accountRepository.findByUsername(email);

		return account != null;
	}

	@Override
	public boolean checkTrialActiveByDistrictId(long district_id) {
		District district = districtService.getDistrictById(district_id);

		if (district != null) {

			// The type is passed as the enum's toString, which is the same form that
			// getFreeTrialByDistrictId uses.
			FreeTrial freeTrial = freeTrialRepository.findByOrganizationTypeAndOrganizationId(
					OrganizationType.LARGE_ORGANIZATION.toString(), district.getDistrict_id());

			boolean datePassed = DateUtils.checkDateTimeIsPassed(freeTrial.getTrial_end_date());

			if (!datePassed) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean checkTrialActiveBySchoolId(long school_id) {
		School school = schoolService.getSchoolById(school_id);

		if (school == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("school.is.not.found"));
		}

		District district = districtService.getDistrictById(school.getDistrict_id());

		if (district != null) {
			return checkTrialActiveByDistrictId(school.getDistrict_id());
		} else {
			FreeTrial freeTrial = freeTrialRepository
					.findByOrganizationTypeAndOrganizationId(OrganizationType.ORGANIZATION.toString(),
							school.getSchool_id());

			boolean datePassed = DateUtils.checkDateTimeIsPassed(freeTrial.getTrial_end_date());

			if (!datePassed) {
				return true;
			}

			return false;
		}
	}

	@Override
	public boolean checkTrialActiveByInstructorId(long instructor_id) {
		Instructor instructor = instructorService.getInstructorById(instructor_id);

		if (instructor == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("instructor.is.not.found"));
		}

		return checkTrialActiveBySchoolId(instructor.getSchool_id());
	}

	@Override
	public boolean checkTrialActiveByStudentId(long student_id) {
		Student student = this.studentService.getStudentById(student_id);

		if (student == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("student.is.not.found"));
		}

		return checkTrialActiveByInstructorId(student.getInstructor_id());
	}

	@Override
	public Page<FreeTrialWrapper> getFreeTrials(GetFreeTrialsRequest request) {
		Page<FreeTrial> freeTrials = freeTrialCoreRepository.getFreeTrials(request);

		List<FreeTrialWrapper> resultSet = new ArrayList<>();

		Pageable pageable = PageRequest.of(request.getPageNo().intValue(), request.getPageSize().intValue());

		long count = freeTrials.getTotalElements();

		for (FreeTrial freeTrial : freeTrials) {

			FreeTrialWrapper wrapper = new FreeTrialWrapper();
			wrapper.setFree_trial_id(freeTrial.getFree_trial_id());
			wrapper.setName_of_organization(freeTrial.getName_of_organization());
			wrapper.setOrganization_type(freeTrial.getOrganization_type());
			wrapper.setFocus_on(freeTrial.getFocus_on());
			wrapper.setOrganization_id(freeTrial.getOrganization_id());
			wrapper.setTrial_start_date(freeTrial.getTrial_start_date());
			wrapper.setTrial_end_date(freeTrial.getTrial_end_date());
			wrapper.setCheck_point_1(freeTrial.getCheck_point_1());
			wrapper.setCheck_point_2(freeTrial.getCheck_point_2());
			wrapper.setDescisions_points_date(freeTrial.getDescisions_points_date());
			wrapper.setTrial_evaluation_priorities(freeTrial.getTrial_evaluation_priorities());
			wrapper.setStatus(freeTrial.getStatus());
			wrapper.setDeleted(freeTrial.isDeleted());
			wrapper.setCreatedAt(freeTrial.getCreatedAt());
			wrapper.setUpdatedAt(freeTrial.getUpdatedAt());

			// One organization lookup is made per trial on the page, selected by the trial's type
			// string and organization id; the address, city, state, email and youth count come
			// from that result.
			OrganizationDetail organization = this.organizationService.findByOrganizationTypeAndOrganizationId(
					freeTrial.getOrganization_type().toString(), freeTrial.getOrganization_id());

			wrapper.setAddress(organization.getAddress());
			wrapper.setCity(organization.getCity());
			wrapper.setState(organization.getState());
			wrapper.setEmail(organization.getEmail());
			wrapper.setNumber_of_youth(organization.getNumber_of_youth());

			resultSet.add(wrapper);
		}

		Page<FreeTrialWrapper> pagedResult = new PageImpl<>(resultSet, pageable, count);

		return pagedResult;
	}

	@Override
	public FreeTrial getFreeTrial(Long free_trial_id) {
		return freeTrialRepository.findByFreeTrialId(free_trial_id);
	}

	@Override
	public FreeTrial findByOrganizationTypeAndOrganizationId(String organizationType, long organization_id) {
		return freeTrialRepository.findByOrganizationTypeAndOrganizationId(organizationType, organization_id);
	}

	@Override
	public void deleteById(Long free_trial_id) {
		this.freeTrialRepository.deleteById(free_trial_id);
	}

	@Override
	public FreeTrial getFreeTrialByDistrictId(long district_id) {
		return findByOrganizationTypeAndOrganizationId(OrganizationType.LARGE_ORGANIZATION.toString(), district_id);
	}

	@Override
	public FreeTrial getFreeTrialBySchoolId(long school_id) {
		return findByOrganizationTypeAndOrganizationId(OrganizationType.ORGANIZATION.toString(), school_id);
	}

	@Override
	public FreeTrial getFreeTrialByCorporateId(long corporate_id) {
		return findByOrganizationTypeAndOrganizationId(OrganizationType.CORPORATE.toString(), corporate_id);
	}

	@Override
	public FreeTrial editFreeTrial(long organization_id, OrganizationType organization_type,
			String name_of_organization, FocusOn focus_on, Date trial_end_date) {
		FreeTrial freeTrial = this.findByOrganizationTypeAndOrganizationId(organization_type.toString(),
				organization_id);

		if (freeTrial == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.free.trial.is.not.found"));
		}

		freeTrial.setName_of_organization(name_of_organization);
		freeTrial.setFocus_on(focus_on);
		freeTrial.setTrial_end_date(trial_end_date);
		freeTrial.setCreatedAt(freeTrial.getCreatedAt());
		// updatedAt is set to the current time on every edit.
		freeTrial.setUpdatedAt(new Date());

		return freeTrialRepository.save(freeTrial);
	}

	@Override
	public FreeTrial deleteFreeTrial(long organization_id, OrganizationType organization_type, boolean deleted) {
		FreeTrial freeTrial = this.findByOrganizationTypeAndOrganizationId(organization_type.toString(),
				organization_id);

		if (freeTrial == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.free.trial.is.not.found"));
		}

		freeTrial.setDeleted(deleted);
		freeTrial.setCreatedAt(freeTrial.getCreatedAt());
		freeTrial.setUpdatedAt(new Date());

		// Only these three types pass the flag on to an account; for any other type, only the
		// trial row changes.
		if (freeTrial.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {
			this.districtService.deleteDistrict(freeTrial.getOrganization_id(), deleted, true);
		} else if (freeTrial.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {
			this.schoolService.deleteSchool(freeTrial.getOrganization_id(), deleted, true);
		} else if (freeTrial.getOrganization_type().equals(OrganizationType.CORPORATE)) {
			this.corporateService.deleteCorporate(freeTrial.getOrganization_id(), deleted, true);
		}

		return freeTrialRepository.save(freeTrial);
	}

	@Override
	public LinkedHashMap<String, Object> createFreeTrialForCorporate(FreeTrialRequest request) {

		if (AppUtils.isNullOrEmpty(request.getName_of_organization())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.name.of.organization.is.not.found"));
		}

		if (request.getTrial_start_date() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.trial.start.date.is.not.found"));
		}

		if (request.getTrial_end_date() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.trial.end.date.is.not.found"));
		}

		if (request.getCheckpoint_1() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.checkpoint.one.is.not.found"));
		}

		if (request.getCheckpoint_2() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.checkpoint.two.is.not.found"));
		}

		if (request.getDescision_point_date() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.decision.point.date.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getTrial_evaluation_priorities())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.trial.evaluation.priorities.is.not.found"));
		}

		if (request.getCorporate() == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.corporate.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getCorporate().getEmail())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.corporate.s.email.is.not.found"));
		}

		if (!AppUtils.isValidateEmail(request.getCorporate().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.corporate.s.email.is.not.valid"));
		}

		if (this.isEmailAlreadyExist(request.getCorporate().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.corporate.s.email.is.already.exist"));
		}

		// The corporate block needs an email and an address, and unlike the other top-level blocks
		// it has no role check.
		if (AppUtils.isNullOrEmpty(request.getCorporate().getAddress())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.corporate.s.address.is.not.found"));
		}

		request.getCorporate().setPassword(AppUtils.generatePassword());

		// Both optional-block checks run before any account exists, so an incomplete parent or
		// student block rejects the whole request.
		boolean hasParentDetails = hasParentDetails(request);

		boolean hasCorporateStudentDetails = hasCorporateStudentDetails(request);

		// Only the corporate and parent emails could clash within this request, since the
		// corporate student block has no email.
		if (hasParentDetails) {
			if (request.getCorporate().getEmail().equals(request.getParent().getEmail())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.corporate.and.parent.emails.must.not.match.with.each.other"));
			}
		}

		FreeTrial freeTrial = new FreeTrial();
		freeTrial.setName_of_organization(request.getName_of_organization());
		// The type is fixed to CORPORATE, whatever organization_type the request carries, so
		// getFreeTrialByCorporateId finds the row by corporate id.
		freeTrial.setOrganization_type(OrganizationType.CORPORATE);
		freeTrial.setFocus_on(request.getFocus_on());
		freeTrial.setTrial_start_date(request.getTrial_start_date());
		freeTrial.setTrial_end_date(request.getTrial_end_date());
		freeTrial.setCheck_point_1(request.getCheckpoint_1());
		freeTrial.setCheck_point_2(request.getCheckpoint_2());
		freeTrial.setDescisions_points_date(request.getDescision_point_date());
		freeTrial.setTrial_evaluation_priorities(request.getTrial_evaluation_priorities());

		request.getCorporate().setName(request.getName_of_organization());

		Corporate corporate = corporateAuthService.createCorporateTrialAccount(request.getCorporate(),
				request.getFocus_on());

		freeTrial.setOrganization_id(corporate.getCorporate_id());

		if (hasParentDetails) {

			// The parent is created under the corporate account, and its registration code is
			// copied back so the returned map includes it.
			Parent parent = parentAuthService.createParentTrialAccount(corporate.getCorporate_id(),
					request.getParent());

			request.getParent().setRegistration_code(parent.getRegistration_code());

			if (hasCorporateStudentDetails) {
				// Here the student is linked through the parent slot, with 0 in the instructor
				// slot, which mirrors the school paths.
				studentAuthService.createStudentTrialAccount(0L, parent.getParent_id(), request.getStudent());
			}

		} else {

			if (hasCorporateStudentDetails) {
				studentAuthService.createStudentTrialAccount(0L, 0L, request.getStudent());
			}
		}

		// As on the other paths, the trial row is written only after all account creation has
		// returned.
		freeTrialRepository.save(freeTrial);

		LinkedHashMap<String, Object> freeTrialWapper = new LinkedHashMap<>();

		freeTrialWapper.put("free_trial", freeTrial);
		freeTrialWapper.put("corporate", request.getCorporate());
		sendFreeTrailEmailOrganization(request.getCorporate().getEmail(), request.getCorporate().getPassword(),
				request.getCorporate().getName());

		if (hasParentDetails) {
			freeTrialWapper.put("parent", request.getParent());
			// The parent receives the instructor-style welcome mail, filled with the instructor
			// configuration values.
			sendFreeTrailEmailInstructor(request.getParent().getEmail(), request.getParent().getPassword());
		}

		if (hasCorporateStudentDetails) {
			freeTrialWapper.put("student", request.getStudent());
		}

		return freeTrialWapper;
	}

	/**
	 * A corporate student counts as present when either name is filled, and then both names are
	 * required. No role is checked, unlike hasStudentDetails. The password is built from the
	 * joined names, as for other students.
	 */
	private boolean hasCorporateStudentDetails(FreeTrialRequest request) {
		if (request.getStudent() == null || (AppUtils.isNullOrEmpty(request.getStudent().getFirst_name())
				&& AppUtils.isNullOrEmpty(request.getStudent().getLast_name()))) {

			return false;
		}

		if (AppUtils.isNullOrEmpty(request.getStudent().getFirst_name())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.student.s.first.name.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getStudent().getLast_name())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.student.s.last.name.is.not.found"));
		}

		request.getStudent().setPassword(getPasswordByNameAndDate(
				request.getStudent().getFirst_name() + request.getStudent().getLast_name(), new Date()));

		return true;
	}

	/**
	 * A parent counts as present when any of email, first name or last name is filled, and then
	 * all three are required, with the email valid and not used by any existing account. No role
	 * is checked. The password is generated only after every check passes.
	 */
	private boolean hasParentDetails(FreeTrialRequest request) {

		if (request.getParent() == null || (AppUtils.isNullOrEmpty(request.getParent().getEmail())
				&& AppUtils.isNullOrEmpty(request.getParent().getFirst_name())
				&& AppUtils.isNullOrEmpty(request.getParent().getLast_name()))) {

			return false;
		}

		if (AppUtils.isNullOrEmpty(request.getParent().getEmail())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.parent.s.email.is.not.found"));
		}

		if (!AppUtils.isValidateEmail(request.getParent().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.parent.s.email.is.not.valid"));
		}

		if (this.isEmailAlreadyExist(request.getParent().getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.parent.s.email.is.already.exist"));
		}

		if (AppUtils.isNullOrEmpty(request.getParent().getFirst_name())) {

			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.parent.s.first.name.is.not.found"));
		}

		if (AppUtils.isNullOrEmpty(request.getParent().getLast_name())) {

			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.parent.s.last.name.is.not.found"));
		}

		request.getParent().setPassword(AppUtils.generatePassword());

		return true;
	}

	@Override
	public boolean checkTrialActiveByCorporateId(long corporate_id) {
		Corporate corporate = corporateService.getCorporateById(corporate_id);

		if (corporate != null) {

			FreeTrial freeTrial = freeTrialRepository.findByOrganizationTypeAndOrganizationId(
					OrganizationType.CORPORATE.toString(), corporate.getCorporate_id());

			boolean datePassed = DateUtils.checkDateTimeIsPassed(freeTrial.getTrial_end_date());

			if (!datePassed) {
				return true;
			}
		}

		return false;
	}

}
