/*
 * Decides whether a student, instructor, parent, school, district or corporate may use the
 * service, and whether an organization has room for more youths. Each public entry loads its row
 * and turns a missing row into an invalid response with a localized message. Otherwise it walks to
 * the owning organization: student to the instructor's school, own school or parent; instructor to
 * school; parent to corporate, school or district. Each organization check fills its flags, and
 * conclude then picks one failure message. The youth checks add the youths to be onboarded to the
 * current student count and compare the sum with the allowance.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.auth.request.StudentSignUpRequest;
import com.fenvidor.focus.server.auth.response.ValidationResponse;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.repository.CorporateRepository;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.repository.DistrictRepository;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.freetrial.entity.FreeTrial;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.freetrial.repository.FreeTrialRepository;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.message.entity.Message;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organization.service.OrganizationService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.repository.ParentRepository;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.Date;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Deleted / active / subscription / free-trial / number-of-youth checks behind login, sign-up and
 * /api/auth/is-active-user. A school in a district, and its instructors and students, follow the
 * district. An organization with a licence key needs an unexpired licence, one without needs an
 * unexpired free trial. Its active flag is read through OrganizationService/CorporateService,
 * which deactivate it once the licence has expired. valid = not deleted, active and subscribed.
 * The youth cap is the organization's number_of_youth against its student count.
 */
@Service
public class ValidationServiceImpl implements ValidationService {

    /**
     * All collaborators are set once in the constructor and never reassigned. The service holds no
     * other state, so every call reads fresh rows through the repositories.
     */
    private final MessageService messageService;
    private final OrganizationService organizationService;
    private final CorporateService corporateService;
    private final DistrictService districtService;
    private final SchoolService schoolService;
    private final StudentRepository studentRepository;
    private final InstructorRepository instructorRepository;
    private final ParentRepository parentRepository;
    private final SchoolRepository schoolRepository;
    private final DistrictRepository districtRepository;
    private final CorporateRepository corporateRepository;
    private final FreeTrialRepository freeTrialRepository;

    public ValidationServiceImpl(MessageService messageService, OrganizationService organizationService,
                                 CorporateService corporateService, DistrictService districtService,
                                 SchoolService schoolService, StudentRepository studentRepository,
                                 InstructorRepository instructorRepository, ParentRepository parentRepository,
                                 SchoolRepository schoolRepository, DistrictRepository districtRepository,
                                 CorporateRepository corporateRepository, FreeTrialRepository freeTrialRepository) {
        this.messageService = messageService;
        this.organizationService = organizationService;
        this.corporateService = corporateService;
        this.districtService = districtService;
        this.schoolService = schoolService;
        this.studentRepository = studentRepository;
        this.instructorRepository = instructorRepository;
        this.parentRepository = parentRepository;
        this.schoolRepository = schoolRepository;
        this.districtRepository = districtRepository;
        this.corporateRepository = corporateRepository;
        this.freeTrialRepository = freeTrialRepository;
    }

    /**
     * The organization is resolved in a fixed order: the instructor's school, then the student's
     * own school (both through schoolOf), then the parent. A student with none of these is
     * invalid. A school found this way goes through validateSchool, which may defer to its
     * district.
     */
    @Override
    public ValidationResponse isValidStudent(long student_id) {
        Student student = studentRepository.findByStudentId(student_id);
        if (student == null) {
            return invalid(messageService.getMessage("student.is.not.found"));
        }
        School school = schoolOf(student);
        if (school != null) {
            return validateSchool(school);
        }
        if (student.getParent() != null) {
            return validateParent(student.getParent());
        }
        return invalid(messageService.getMessage("please.provide.a.valid.parent.or.instructor"));
    }

    /**
     * Takes two optional ids, where a value of 0 or less means absent. The instructor is checked
     * first, and a failure returns at once. When both pass, the instructor's response is returned,
     * so its fromSchool or fromDistrict flags win. Example: instructor 5 valid and parent 0 gives
     * the instructor's response. Instructor 0 and parent 7 gives the parent's response.
     */
    @Override
    public ValidationResponse isValidInstructorOrParent(long instructor_id, long parent_id) {
        if (instructor_id <= 0 && parent_id <= 0) {
            return invalid(messageService.getMessage("please.provide.a.valid.parent.or.instructor"));
        }
        ValidationResponse response = null;
        if (instructor_id > 0) {
            response = isValidInstructor(instructor_id);
            if (!response.isValid()) {
                return response;
            }
        }
        if (parent_id > 0) {
            ValidationResponse parentResponse = isValidParent(parent_id);
            // A null response means no instructor was checked, so the parent's result is the
            // answer even when it is valid.
            if (!parentResponse.isValid() || response == null) {
                return parentResponse;
            }
        }
        // Reached only when at least one id was positive and every check run has passed.
        return response;
    }

    /**
     * Judges the instructor through the school named by its school_id. The archived flag is
     * applied only after the school passes, so a deleted or expired school reports its own reason
     * first.
     */
    @Override
    public ValidationResponse isValidInstructor(long instructor_id) {
        Instructor instructor = instructorRepository.findByInstructorId(instructor_id);
        if (instructor == null) {
            return invalid(messageService.getMessage("the.instructor.is.not.found"));
        }
        School school = schoolRepository.findBySchoolId(instructor.getSchool_id());
        if (school == null) {
            return invalid(messageService.getMessage("the.school.is.not.found"));
        }
        ValidationResponse response = validateSchool(school);
        // An archived instructor no longer acts as one.
        if (instructor.isArchived() && response.isValid()) {
            response.setValid(false);
            response.setMessage(message().getAdmin_deactivates());
        }
        return response;
    }

    /**
     * Each single-id lookup turns a missing row into an invalid response instead of throwing, so
     * the callers here always receive a non-null response to inspect.
     */
    @Override
    public ValidationResponse isValidSchool(long school_id) {
        School school = schoolRepository.findBySchoolId(school_id);
        if (school == null) {
            return invalid(messageService.getMessage("the.school.is.not.found"));
        }
        return validateSchool(school);
    }

    @Override
    public ValidationResponse isValidDistrict(long district_id) {
        District district = districtRepository.findByDistrictId(district_id);
        if (district == null) {
            return invalid(messageService.getMessage("the.district.is.not.found"));
        }
        return validateDistrict(district);
    }

    @Override
    public ValidationResponse isValidParent(long parent_id) {
        Parent parent = parentRepository.findByParentId(parent_id);
        if (parent == null) {
            return invalid(messageService.getMessage("parent.is.not.found"));
        }
        return validateParent(parent);
    }

    /**
     * Uses the same combining rule as isValidInstructorOrParent, with the corporate first and the
     * school second. When both pass, the corporate's response is returned.
     */
    @Override
    public ValidationResponse isValidCorporateOrSchool(long corporate_id, long school_id) {
        if (corporate_id <= 0 && school_id <= 0) {
            return invalid(messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
        }
        ValidationResponse response = null;
        if (corporate_id > 0) {
            response = isValidCorporate(corporate_id);
            if (!response.isValid()) {
                return response;
            }
        }
        if (school_id > 0) {
            ValidationResponse schoolResponse = isValidSchool(school_id);
            if (!schoolResponse.isValid() || response == null) {
                return schoolResponse;
            }
        }
        return response;
    }

    @Override
    public ValidationResponse isValidCorporate(long corporate_id) {
        Corporate corporate = corporateRepository.findByCorporateId(corporate_id);
        if (corporate == null) {
            return invalid(messageService.getMessage("the.corporate.is.not.found"));
        }
        return validateCorporate(corporate);
    }

    /**
     * The student must come under a valid instructor or parent (the instructor's, else the
     * parent's organization). On first sign-in without either id the stored student's are used.
     */
    @Override
    public void isValidStudentSignUpRequest(StudentSignUpRequest request, String operating_system) {
        // A null request is handled like a missing student, so both fail with 404 and the same
        // message.
        Student student = request == null ? null : request.getStudent();
        if (student == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("student.is.not.found"));
        }
        // The names are checked before any id, so a nameless request fails without touching a
        // repository.
        if (AppUtils.isNullOrEmpty(student.getFirst_name())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("first.name.is.required"));
        }
        if (AppUtils.isNullOrEmpty(student.getLast_name())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("last.name.is.required"));
        }
        // Null boxed ids become 0 through id(), which the checks below treat as absent.
        long instructor_id = id(student.getInstructor_id());
        long parent_id = id(student.getParent_id());
        long student_id = id(student.getStudent_id());
        if (instructor_id <= 0 && parent_id <= 0 && student_id <= 0) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("please.provide.a.valid.parent.or.instructor"));
        }
        // With only a student id, the stored student's instructor or parent decides, through
        // isValidStudent. Any instructor or parent id in the body takes precedence, and the
        // student id is then ignored. Example: instructor 0, parent 0 and student 42 calls
        // isValidStudent(42). Instructor 3 and student 42 calls isValidInstructorOrParent(3, 0).
        ValidationResponse response = instructor_id <= 0 && parent_id <= 0
                ? isValidStudent(student_id)
                : isValidInstructorOrParent(instructor_id, parent_id);
        // A failed organization or account check is raised as 409 with the message chosen by
        // conclude or the lookup, while the input errors above use 404.
        if (!response.isValid()) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, response.getMessage());
        }
        // The operating_system header fills in the student's when the body has none.
        if (AppUtils.isNullOrEmpty(student.getOperating_system()) && AppUtils.isNotNullOrEmpty(operating_system)) {
            student.setOperating_system(operating_system);
        }
    }

    /**
     * Asks whether number_of_youth more youths fit, first under the instructor's school or
     * district, then under the parent's organization. It uses the same precedence as
     * isValidInstructorOrParent and returns the instructor's result when both fit.
     */
    @Override
    public ValidationResponse isReachedToTierNoOfYouthLimitByInstructorIdOrParentId(long instructor_id, long parent_id, long number_of_youth) {
        if (instructor_id <= 0 && parent_id <= 0) {
            return invalid(messageService.getMessage("please.provide.a.valid.parent.or.instructor"));
        }
        ValidationResponse response = null;
        if (instructor_id > 0) {
            response = isReachedToTierNoOfYouthLimitByInstructorId(instructor_id, number_of_youth);
            if (!response.isValid()) {
                return response;
            }
        }
        if (parent_id > 0) {
            // The parent is loaded inline here, so a missing parent returns its own message before
            // any count is taken.
            Parent parent = parentRepository.findByParentId(parent_id);
            if (parent == null) {
                return invalid(messageService.getMessage("parent.is.not.found"));
            }
            ValidationResponse parentResponse = youthLimitOfParent(parent, number_of_youth);
            if (!parentResponse.isValid() || response == null) {
                return parentResponse;
            }
        }
        return response;
    }

    /**
     * Goes from the instructor to its school and then to youthLimitOfSchool, which itself defers
     * to the school's district when it has one.
     */
    @Override
    public ValidationResponse isReachedToTierNoOfYouthLimitByInstructorId(long instructor_id, long number_of_youth) {
        Instructor instructor = instructorRepository.findByInstructorId(instructor_id);
        if (instructor == null) {
            return invalid(messageService.getMessage("the.instructor.is.not.found"));
        }
        School school = schoolRepository.findBySchoolId(instructor.getSchool_id());
        if (school == null) {
            return invalid(messageService.getMessage("the.school.is.not.found"));
        }
        return youthLimitOfSchool(school, number_of_youth);
    }

    /** Room for one more youth under the parent's organization and, if given, the district. */
    @Override
    public ValidationResponse isReachedToTierNoOfYouthLimitByParentId(long district_id, long parent_id) {
        Parent parent = parentRepository.findByParentId(parent_id);
        if (parent == null) {
            return invalid(messageService.getMessage("parent.is.not.found"));
        }
        // Adding exactly one youth asks whether a single new child would still fit.
        ValidationResponse response = youthLimitOfParent(parent, 1);
        // An unknown or non-positive district_id is skipped, not reported. The district cap
        // applies only when the parent's organization already passed.
        District district = district_id > 0 ? districtRepository.findByDistrictId(district_id) : null;
        if (response.isValid() && district != null) {
            response = youthLimitOfDistrict(district, 1);
        }
        return response;
    }

    /** Whether the student's organization already holds more youths than its number_of_youth. */
    @Override
    public ValidationResponse isOverToNoOfYouthLimit(Student student) {
        School school = schoolOf(student);
        if (school != null) {
            // Zero added youths tests the current count alone. Example: 30 students against 30
            // allowed passes, and 31 fails.
            return youthLimitOfSchool(school, 0);
        }
        if (student.getParent() != null) {
            return youthLimitOfParent(student.getParent(), 0);
        }
        // A student with no school and no parent has no cap to exceed, so the result is valid.
        ValidationResponse response = new ValidationResponse();
        response.setValid(true);
        return response;
    }

    // Organizations

    private ValidationResponse validateDistrict(District district) {
        // An empty licence key puts the district on trial, and only then is its free-trial row
        // read under the LARGE_ORGANIZATION type. conclude is told false, so the non-corporate
        // expiry messages are used.
        ValidationResponse response = new ValidationResponse();
        response.setFromDistrict(true);
        response.setDeleted(district.isDeleted());
        response.setOnTrial(AppUtils.isNullOrEmpty(district.getLicense_key()));
        response.setSubscriptionActive(response.isOnTrial()
                ? isTrialActive(OrganizationType.LARGE_ORGANIZATION, district.getDistrict_id())
                : isLicenceActive(district.getLicence_key_expiry_date()));
        response.setActive(organizationService.isActiveDistrict(district.getDistrict_id()));
        return conclude(response, false);
    }

    /**
     * A school inside a district takes the district's whole verdict, including fromDistrict, and
     * leaves fromSchool false. The school's own deleted flag is then layered on top.
     */
    private ValidationResponse validateSchool(School school) {
        District district = districtRepository.findByDistrictId(school.getDistrict_id());
        if (district != null) {
            ValidationResponse response = validateDistrict(district);
            // Needed only when the district is not deleted. A deleted district was already marked
            // invalid by conclude with the same message.
            if (school.isDeleted() && !response.isDeleted()) {
                response.setDeleted(true);
                response.setValid(false);
                response.setMessage(message().getAdmin_deletes());
            }
            return response;
        }
        // A school outside any district is judged on its own licence or trial, and its free trial
        // is looked up under the ORGANIZATION type.
        ValidationResponse response = new ValidationResponse();
        response.setFromSchool(true);
        response.setDeleted(school.isDeleted());
        response.setOnTrial(AppUtils.isNullOrEmpty(school.getLicense_key()));
        response.setSubscriptionActive(response.isOnTrial()
                ? isTrialActive(OrganizationType.ORGANIZATION, school.getSchool_id())
                : isLicenceActive(school.getLicence_key_expiry_date()));
        response.setActive(organizationService.isActiveSchool(school.getSchool_id()));
        return conclude(response, false);
    }

    /**
     * Follows the same steps as the district and school checks, but uses the CORPORATE trial type
     * and reads activity from CorporateService. It passes true to conclude, so the expiry messages
     * use their corporate variants.
     */
    private ValidationResponse validateCorporate(Corporate corporate) {
        ValidationResponse response = new ValidationResponse();
        response.setFromCorporate(true);
        response.setDeleted(corporate.isDeleted());
        response.setOnTrial(AppUtils.isNullOrEmpty(corporate.getLicense_key()));
        response.setSubscriptionActive(response.isOnTrial()
                ? isTrialActive(OrganizationType.CORPORATE, corporate.getCorporate_id())
                : isLicenceActive(corporate.getLicence_key_expiry_date()));
        response.setActive(corporateService.isActiveCorporate(corporate.getCorporate_id()));
        return conclude(response, true);
    }

    /** A parent follows its corporate, else its school, else its district. */
    private ValidationResponse validateParent(Parent parent) {
        boolean ofCorporate = parent.getCorporate_id() > 0;
        // Deletion is checked before the organization, so a deleted parent is rejected even under
        // a valid organization. The corporate message is used only when the parent belongs to a
        // corporate.
        if (parent.isDeleted()) {
            ValidationResponse response = invalid(ofCorporate ? message().getCorporate_deletes() : message().getAdmin_deletes());
            response.setDeleted(true);
            return response;
        }
        // The first positive id wins, so a parent with both corporate_id and school_id is judged
        // by the corporate alone.
        if (ofCorporate) {
            return isValidCorporate(parent.getCorporate_id());
        }
        if (parent.getSchool_id() > 0) {
            return isValidSchool(parent.getSchool_id());
        }
        if (parent.getDistrict_id() > 0) {
            return isValidDistrict(parent.getDistrict_id());
        }
        // No organization, so no licence or trial applies.
        ValidationResponse response = new ValidationResponse();
        response.setActive(true);
        response.setSubscriptionActive(true);
        response.setValid(true);
        return response;
    }

    /**
     * Picks one message by priority: deleted, then an expired subscription or trial, then
     * inactive. An organization that is both deleted and expired reports only the deletion. valid
     * is computed from the three flags, whichever message was set. Example: not deleted, on trial,
     * subscription inactive and active gives the free-trial-expired message and valid false.
     */
    private ValidationResponse conclude(ValidationResponse response, boolean corporate) {
        Message message = message();
        if (response.isDeleted()) {
            response.setMessage(message.getAdmin_deletes());
        } else if (!response.isSubscriptionActive()) {
            if (response.isOnTrial()) {
                response.setMessage(corporate ? message.getFree_trial_expired_corporate() : message.getFree_trial_expired());
            } else {
                response.setMessage(corporate ? message.getSubscription_expired_corporate() : message.getSubscription_expired());
            }
        } else if (!response.isActive()) {
            response.setMessage(message.getAdmin_deactivates());
        }
        response.setValid(!response.isDeleted() && response.isSubscriptionActive() && response.isActive());
        return response;
    }

    /**
     * A missing trial row or a missing end date counts as no trial. An organization with no
     * licence key and no trial row is therefore never subscribed. The type reaches the repository
     * as its toString() value.
     */
    private boolean isTrialActive(OrganizationType organizationType, long organization_id) {
        FreeTrial freeTrial = freeTrialRepository.findByOrganizationTypeAndOrganizationId(organizationType.toString(), organization_id);
        return freeTrial != null && freeTrial.getTrial_end_date() != null
                && !DateUtils.checkDateTimeIsPassed(freeTrial.getTrial_end_date());
    }

    /**
     * A null expiry date means the licence never expires. Otherwise the licence is active until
     * DateUtils reports the date as passed.
     */
    private static boolean isLicenceActive(Date licence_key_expiry_date) {
        return licence_key_expiry_date == null || !DateUtils.checkDateTimeIsPassed(licence_key_expiry_date);
    }

    // Number of youth

    private ValidationResponse youthLimitOfSchool(School school, long number_of_youth) {
        // A school inside a district is counted against the district's student total and
        // allowance, not its own. Only a school outside any district uses its own number_of_youth.
        District district = districtRepository.findByDistrictId(school.getDistrict_id());
        if (district != null) {
            return youthLimitOfDistrict(district, number_of_youth);
        }
        ValidationResponse response = youthLimit(schoolService.getStudentsCountBySchoolId(school.getSchool_id()),
                school.getNumber_of_youth(), number_of_youth);
        response.setFromSchool(true);
        return response;
    }

    /**
     * Sets fromDistrict after the comparison, because youthLimit leaves every source flag false.
     */
    private ValidationResponse youthLimitOfDistrict(District district, long number_of_youth) {
        ValidationResponse response = youthLimit(districtService.getStudentsCountByDistrictId(district.getDistrict_id()),
                district.getNumber_of_youth(), number_of_youth);
        response.setFromDistrict(true);
        return response;
    }

    /**
     * Follows the same corporate, school, district precedence as validateParent. A parent with no
     * organization is always valid, because no cap applies.
     */
    private ValidationResponse youthLimitOfParent(Parent parent, long number_of_youth) {
        if (parent.getCorporate_id() > 0) {
            Corporate corporate = corporateRepository.findByCorporateId(parent.getCorporate_id());
            if (corporate == null) {
                return invalid(messageService.getMessage("the.corporate.is.not.found"));
            }
            ValidationResponse response = youthLimit(corporateService.getStudentsCountByCorporateId(corporate.getCorporate_id()),
                    corporate.getNumber_of_youth(), number_of_youth);
            response.setFromCorporate(true);
            return response;
        }
        if (parent.getSchool_id() > 0) {
            School school = schoolRepository.findBySchoolId(parent.getSchool_id());
            if (school == null) {
                return invalid(messageService.getMessage("the.school.is.not.found"));
            }
            return youthLimitOfSchool(school, number_of_youth);
        }
        if (parent.getDistrict_id() > 0) {
            District district = districtRepository.findByDistrictId(parent.getDistrict_id());
            if (district == null) {
                return invalid(messageService.getMessage("the.district.is.not.found"));
            }
            return youthLimitOfDistrict(district, number_of_youth);
        }
        ValidationResponse response = new ValidationResponse();
        response.setValid(true);
        return response;
    }

    /**
     * Valid when the current count plus the youths to add stays at or below the allowance.
     * Example: count 48 and allowance 50 gives 50 ≤ 50 when adding 2, so valid. Adding 3 gives 51,
     * which is invalid with the onboarding message. An allowance of 0 rejects any addition.
     */
    private ValidationResponse youthLimit(long count, long number_of_youth_allowed, long number_of_youth_added) {
        ValidationResponse response = new ValidationResponse();
        response.setValid(count + number_of_youth_added <= number_of_youth_allowed);
        if (!response.isValid()) {
            response.setMessage(message().getUnable_to_onboard_more_youths());
        }
        return response;
    }

    // Helpers

    /** The instructor's school, else the student's own. */
    private School schoolOf(Student student) {
        Instructor instructor = student.getInstructor();
        if (instructor != null) {
            // An instructor whose school_id resolves to no row falls back to the student's own
            // school, which may also be null.
            School school = schoolRepository.findBySchoolId(instructor.getSchool_id());
            if (school != null) {
                return school;
            }
        }
        return student.getSchool();
    }

    /**
     * Falls back to a new Message when the service returns none, so callers can use its getters
     * without a null check.
     */
    private Message message() {
        Message message = messageService.getMessage();
        return message != null ? message : new Message();
    }

    /**
     * Leaves every flag false, including deleted, so callers such as validateParent set deleted
     * themselves when it is needed.
     */
    private static ValidationResponse invalid(String message) {
        ValidationResponse response = new ValidationResponse();
        response.setValid(false);
        response.setMessage(message);
        return response;
    }

    /**
     * Maps a missing boxed id to 0, the value every check here treats as absent.
     */
    private static long id(Long value) {
        return value == null ? 0 : value;
    }
}
