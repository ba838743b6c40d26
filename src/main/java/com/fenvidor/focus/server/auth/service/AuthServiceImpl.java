/*
 * Resolves a JWT to an Account and then to the role record tied to it (admin, instructor, student,
 * school, district, corporate or parent), and builds the login payload for each role. Every token
 * path goes through getAccountByToken, which either returns an account or throws 401. The is*
 * checks turn a missing role into an HTTP error, while getAdmin and the get*ByToken lookups catch
 * any failure and return null; most token-based login-data methods start from those null-returning
 * lookups. Most login-data methods save the value of Language.getLanguage() on the entity, run the
 * matching ValidationService check, and fill an AccountDataWrapper with a role code, subscription
 * state, surveys and feature flags taken from the owning school. The two Clever variants take an
 * already loaded instructor or student instead of a token.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.account.wrapper.AccountDataWrapper;
import com.fenvidor.focus.server.admin.entity.Admin;
import com.fenvidor.focus.server.admin.repository.AdminRepository;
import com.fenvidor.focus.server.admin.service.AdminService;
import com.fenvidor.focus.server.askforhelp.request.GetAskForHelpByStudentIdRequest;
import com.fenvidor.focus.server.assessment.service.AssessmentService;
import com.fenvidor.focus.server.clever.service.data.CleverDataService;
import com.fenvidor.focus.server.client.AskForHelpClient;
import com.fenvidor.focus.server.client.SOSQuestionClient;
import com.fenvidor.focus.server.client.SOSTimeClient;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.instructorsurveychoice.service.InstructorSurveyChoiceService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.largeorganizationsurveychoice.service.LargeOrganizationSurveyChoiceService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organizationsurveychoice.service.OrganizationSurveyChoiceService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.socioemotionaltestresult.service.SocioEmotionalTestService;
import com.fenvidor.focus.server.sosquestion.request.GetActiveQuestionsCount;
import com.fenvidor.focus.server.sostime.dto.SOSTimeDTO;
import com.fenvidor.focus.server.sostime.request.GetSOSTimeForSchoolRequest;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.studentpushnotification.service.StudentPushNotificationService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.youthsurveychoice.service.YouthSurveyChoiceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Spring-managed singleton; it holds no mutable fields of its own, only final injected
 * collaborators and constant role codes.
 */
@Service
public class AuthServiceImpl implements AuthService {

    /**
     * Collaborators used to map an account to its role record and to fill login payloads;
     * accounts, admins and students are read through repositories directly, while instructor,
     * school, district, corporate and parent records go through their services.
     */
    private final MessageService messageService;
    private final AdminService adminService;
    private final ValidationService validationService;
    private final JwtHelper jwtHelper;
    private final SocioEmotionalTestService socioEmotionalTestService;
    private final AssessmentService assessmentService;
    private final AccountRepository accountRepository;
    private final AdminRepository adminRepository;
    private final InstructorService instructorService;
    private final StudentRepository studentRepository;
    private final DistrictService districtService;
    private final SchoolService schoolService;
    private final CorporateService corporateService;
    private final ParentService parentService;
    private final CleverDataService cleverDataService;
    private final YouthSurveyChoiceService youthSurveyChoiceService;
    private final InstructorSurveyChoiceService instructorSurveyChoiceService;
    private final OrganizationSurveyChoiceService organizationSurveyChoiceService;
    private final LargeOrganizationSurveyChoiceService largeOrganizationSurveyChoiceService;
    private final StudentPushNotificationService studentPushNotificationService;

    /**
     * Remote clients used only by the two student login methods, to fetch pending ask-for-help
     * requests and to decide whether the ask-for-help option is shown.
     */
    private final SOSQuestionClient sosQuestionClient;
    private final SOSTimeClient sosTimeClient;
    private final AskForHelpClient askForHelpClient;

    /**
     * Spring injects every collaborator through this single constructor, so a missing bean fails
     * application startup instead of the first login.
     */
    public AuthServiceImpl(
            MessageService messageService,
            AdminService adminService,
            ValidationService validationService,
            JwtHelper jwtHelper,
            SocioEmotionalTestService socioEmotionalTestService,
            AssessmentService assessmentService,
            AccountRepository accountRepository,
            AdminRepository adminRepository,
            InstructorService instructorService,
            StudentRepository studentRepository,
            DistrictService districtService,
            SchoolService schoolService,
            CorporateService corporateService,
            ParentService parentService,
            CleverDataService cleverDataService,
            YouthSurveyChoiceService youthSurveyChoiceService,
            InstructorSurveyChoiceService instructorSurveyChoiceService,
            OrganizationSurveyChoiceService organizationSurveyChoiceService,
            LargeOrganizationSurveyChoiceService largeOrganizationSurveyChoiceService,
            StudentPushNotificationService studentPushNotificationService,
            SOSQuestionClient sosQuestionClient,
            SOSTimeClient sosTimeClient,
            AskForHelpClient askForHelpClient
    ) {
        this.messageService = messageService;
        this.adminService = adminService;
        this.validationService = validationService;
        this.jwtHelper = jwtHelper;
        this.socioEmotionalTestService = socioEmotionalTestService;
        this.assessmentService = assessmentService;
        this.accountRepository = accountRepository;
        this.adminRepository = adminRepository;
        this.instructorService = instructorService;
        this.studentRepository = studentRepository;
        this.districtService = districtService;
        this.schoolService = schoolService;
        this.corporateService = corporateService;
        this.parentService = parentService;
        this.cleverDataService = cleverDataService;
        this.youthSurveyChoiceService = youthSurveyChoiceService;
        this.instructorSurveyChoiceService = instructorSurveyChoiceService;
        this.organizationSurveyChoiceService = organizationSurveyChoiceService;
        this.largeOrganizationSurveyChoiceService = largeOrganizationSurveyChoiceService;
        this.studentPushNotificationService = studentPushNotificationService;
        this.sosQuestionClient = sosQuestionClient;
        this.sosTimeClient = sosTimeClient;
        this.askForHelpClient = askForHelpClient;
    }


    /**
     * Returns the matching account or throws; it never returns null, so callers can dereference
     * the result once this call completes.
     */
    @Override
    public Account getAccountByToken(String token) {
        // A null token, or one whose text contains "undefined", is rejected with a bare 401 that
        // has no message, before the JWT is parsed at all.
        if (token != null && !token.contains("undefined")) {
            var user = jwtHelper.extractUsername(token);
            if (user != null) {
                // The username from the token is tried against findByUsername first and then
                // findByUsername2; only when both return null is a 401 with the
                // "the.user.not.found" message key raised.
                var a = accountRepository.findByUsername(user);
                if (a == null) {
                    a = accountRepository.findByUsername2(user);
                    if (a == null) {
                        throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.not.found"));
                    }
                }
                return a;
            } else {
                throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.not.found"));
            }
        } else {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
        }
    }

    /**
     * Returns true or throws: getAccountByToken already throws for unknown users, so this method
     * never returns false.
     */
    @Override
    public boolean isAuthenticated(String token) {
        var a = getAccountByToken(token);
        if (a != null) {
            return true;
        } else {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.not.found"));
        }
    }

    /**
     * Admin status is decided by looking up the account's username in AdminRepository, not its
     * account id; a missing admin row gives 401 with "the.user.is.not.admin".
     */
    @Override
    public boolean isAdmin(String token) {
        var a = getAccountByToken(token);
        if (a != null) {
            var ad = adminRepository.findByUserName(a.getUsername());
            if (ad != null) {
                return true;
            }
        }
        throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.is.not.admin"));
    }

    /**
     * Resolves the account, looks up the corporate record by account id, and returns it or throws
     * 401 with a role-specific message key; isDistrict, isInstructor and isParent follow the same
     * pattern.
     */
    @Override
    public Corporate isCorporate(String token) {
        var a = getAccountByToken(token);
        if (a != null) {
            var c = corporateService.getCorporateByAccountId(a.getAccount_id());
            if (c != null) {
                return c;
            }
        }
        throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.is.not.corporate"));
    }

    @Override
    public District isDistrict(String token) {
        var a = getAccountByToken(token);
        if (a != null) {
            var d = districtService.getDistrictByAccountId(a.getAccount_id());
            if (d != null) {
                return d;
            }
        }
        throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.is.not.district"));
    }

    /**
     * Returns a list because one account can own several schools; a null or empty list is treated
     * the same as no school and gives 401.
     */
    @Override
    public List<School> isSchool(String token) {
        var a = getAccountByToken(token);
        if (a != null) {
            var s = schoolService.getSchoolByAccountId(a.getAccount_id());
            if (!AppUtils.isNullOrEmpty(s)) {
                return s;
            }
        }
        throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.is.not.school"));
    }

    @Override
    public Instructor isInstructor(String token) {
        var a = getAccountByToken(token);
        if (a != null) {
            var i = instructorService.getInstructorByAccountId(a.getAccount_id());
            if (i != null) {
                return i;
            }
        }
        throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.is.not.instructor"));
    }

    /**
     * Differs from the other role checks: the student is read straight from StudentRepository, and
     * a missing one gives 404 NOT_FOUND rather than 401.
     */
    @Override
    public Student isStudent(String token) {
        var a = getAccountByToken(token);
        Student student = studentRepository.findByAccountId(a.getAccount_id());
        if (student == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.user.is.not.a.student"));
        }
        return student;
    }

    @Override
    public Parent isParent(String token) {
        var a = getAccountByToken(token);
        if (a != null) {
            var p = parentService.getParentByAccountId(a.getAccount_id());
            if (p != null) {
                return p;
            }
        }
        throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.is.not.parent"));
    }

    /**
     * Catches every exception, prints the stack trace and returns null, so a malformed token, an
     * unknown user and a missing admin row all look identical to the caller.
     */
    @Override
    public Admin getAdmin(String token) {
        try {
            var a = getAccountByToken(token);
            if (a == null) {
                return null;
            }
            return adminRepository.findByUserName(a.getUsername());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Login for an instructor already resolved through Clever; a null instructor returns null, and
     * a failed validation gives 409 with the validation message. The language is saved before
     * validation, so it is stored even for an instructor who is then rejected.
     */
    @Override
    public AccountDataWrapper getInstructorAccountLoginDataForClever(Instructor instructor) {
        if (instructor != null) {
            instructor.setLanguage(Language.getLanguage());
            instructorService.save(instructor);
            var validationResponse = validationService.isValidInstructor(instructor.getInstructor_id());
            if (validationResponse.isValid()) {
                var adw = new AccountDataWrapper();
                adw.setI(instructor);
                adw.setType(INSTRUCTOR);
                adw.setSubscriptionActive(true);
                // Surveys are attached before the school lookup; when the school id does not
                // resolve, the journal, wow and auto-approve flags keep the wrapper's defaults.
                adw.setSurveyWrappers(instructorSurveyChoiceService.getSurveyWrappersForInstructor(instructor.getInstructor_id()));
                School school = schoolService.getSchoolById(instructor.getSchool_id());
                if (school != null) {
                    adw.setEnable_journal(school.isEnable_journal());
                    adw.setEnable_wow(school.isEnable_wow());
                    adw.setEnable_auto_approve_wall_posts(school.isAuto_approve_wall_posts());
                }
                return adw;
            } else {
                throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
            }
        } else {
            return null;
        }
    }

    /**
     * Login for a student already resolved through Clever; unlike the token variant it does not
     * update the language, does not run a Clever sync and does not check the youth limit.
     */
    @Override
    public AccountDataWrapper getStudentAccountLoginDataForClever(Student student) {

        if (student != null) {
            // Rejected only when both the account username and the Clever id are empty; a student
            // with either one proceeds, e.g. empty username plus Clever id present passes this
            // check.
            if (AppUtils.isNullOrEmpty(student.getAccount().getUsername())
                    && AppUtils.isNullOrEmpty(student.getClever_id())) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("please.complete.your.profile.using.first.login.option"));
            }
            var validationResponse = validationService.isValidStudent(student.getStudent_id());
            // A failed validation blocks only students without a Clever id; for example
            // valid=false with a non-empty Clever id continues to build the payload.
            if (!validationResponse.isValid()) {
                if (AppUtils.isNullOrEmpty(student.getClever_id())) {
                    throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
                }
            }

            // The notification calls and the save share one try block: if wowPostNotification
            // throws, the new-notification flag and the save are both skipped, but login still
            // continues.
            try {
                studentPushNotificationService.wowPostNotification(student.getStudent_id(), student.getAccount_id(), student.getLanguage());
                student.setNew_notificaitons(studentPushNotificationService.isThereNewNotificationAvailable(student.getStudent_id()));
                studentRepository.save(student);
            } catch (Exception e) {
                e.printStackTrace();
            }

            socioEmotionalTestService.is30DaysPassedToLastSocioEmotionalTest(student);
            // The verified and demo flags are set on the in-memory student after the save above
            // and reach the client through the wrapper; demo students are forced into the
            // socio-emotional assessment with auto-show turned off.
            student.setIsVerified(true);
            if (student.isDemo()) {
                student.setShould_force_socio_emotional_assessment(true);
                student.setShould_auto_show_assessment(false);
            }

            var adw = new AccountDataWrapper();
            adw.setStd(student.getStandard());
            adw.setS(student);
            adw.setType(STUDENT);
            adw.setSubscriptionActive(true);

            // Runs after the student, standard, type and subscription flag are already on the
            // wrapper.
            assessmentService.setAssessmentForToday(adw);

            //youth surveys
            adw.setSurveyWrappers(youthSurveyChoiceService.getSurveyWrappersForStudent(student.getStudent_id()));

            //ask for help
            adw.setAsk_for_help(askForHelpClient.getPendingAskForHelpByStudentId(GetAskForHelpByStudentIdRequest.builder()
                    .student_id(student.getStudent_id())
                    .build()));


            if (student.getSchool() != null) {
                GetActiveQuestionsCount activeQuestionsCount = sosQuestionClient.getActiveQuestionsCount();
                SOSTimeDTO sosTimeDTO = sosTimeClient.getForSchool(
                        GetSOSTimeForSchoolRequest.builder()
                                .school_id(student.getSchool().getSchool_id())
                                .build());


                // True only when at least one SOS question is active, the school has an SOS time,
                // and the current time is strictly inside its window. Example: window 08:00 to
                // 15:00 with 3 active questions gives true at 10:00 and false at 15:30; 0 active
                // questions gives false at any time.
                boolean show_ask_for_help = activeQuestionsCount != null && activeQuestionsCount.getActive_questions_count() > 0
                        && sosTimeDTO != null
                        && sosTimeDTO.getFrom_time().before(new Date())
                        && sosTimeDTO.getTo_time().after(new Date());
                adw.setShow_ask_for_help(show_ask_for_help);
                adw.setEnable_journal(student.getSchool().isEnable_journal());
                adw.setEnable_wow(student.getSchool().isEnable_wow());
            } else {
                adw.setShow_ask_for_help(false);
                adw.setEnable_journal(true);
                adw.setEnable_wow(true);
            }


            return adw;
        } else {
            return null;
        }
    }

    /**
     * Same null-on-any-failure contract as getAdmin; getCorporateAccountLoginData treats the null
     * as "no corporate for this token" and returns null instead of failing.
     */
    @Override
    public Corporate getCorporateByToken(String token) {
        try {
            var a = getAccountByToken(token);
            if (a == null) {
                return null;
            }
            return corporateService.getCorporateByAccountId(a.getAccount_id());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Same contract as getCorporateByToken; a null here makes getDistrictAccountLoginData return
     * null.
     */
    @Override
    public District getDistrictByToken(String token) {
        try {
            var a = getAccountByToken(token);
            if (a == null) {
                return null;
            }
            return districtService.getDistrictByAccountId(a.getAccount_id());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes through whatever SchoolService returns, which may be an empty list;
     * getSchoolAccountLoginData raises 401 only for null, so an empty list yields an empty result.
     */
    @Override
    public List<School> getSchoolByToken(String token) {
        try {
            var a = getAccountByToken(token);
            if (a == null) {
                return null;
            }
            return schoolService.getSchoolByAccountId(a.getAccount_id());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as getCorporateByToken; getInstructorAccountLoginData returns null when this
     * does.
     */
    @Override
    public Instructor getInstructorByToken(String token) {
        try {
            var a = getAccountByToken(token);
            if (a == null) {
                return null;
            }
            return instructorService.getInstructorByAccountId(a.getAccount_id());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the student directly from StudentRepository by account id; any failure, including a
     * rejected token, becomes null.
     */
    @Override
    public Student getStudentByToken(String token) {
        try {
            var a = getAccountByToken(token);
            if (a == null) {
                return null;
            }
            return studentRepository.findByAccountId(a.getAccount_id());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as getCorporateByToken; getParentAccountLoginData returns null when this does.
     */
    @Override
    public Parent getParentByToken(String token) {
        try {
            var a = getAccountByToken(token);
            if (a == null) {
                return null;
            }
            return parentService.getParentByAccountId(a.getAccount_id());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Role codes stored in the wrapper's type field.
     */
    private final int INSTRUCTOR = 2;
    /**
     * These are compile-time constants inlined at each use, so declaring them below the methods
     * that read them does not affect initialisation order.
     */
    private final int STUDENT = 1;
    /**
     * Admin is the only role whose wrapper never gets a subscriptionActive value.
     */
    private final int ADMIN = 3;
    private final int SCHOOL = 4;
    private final int DISTRICT = 5;
    private final int CORPORATE = 6;
    private final int PARENT = 7;


    /**
     * Admin login resolves the account with getAccountByToken directly, so a bad token throws 401
     * here instead of yielding null; no ValidationService check runs, and a non-admin account
     * returns null.
     */
    @Override
    public AccountDataWrapper getAdminAccountLoginData(String token) {

        Account account = getAccountByToken(token);
        var ad = adminService.getAdminByUsername(account.getUsername());

        if (ad != null) {

            var adw = new AccountDataWrapper();
            adw.setType(ADMIN);
            // When the admin's account also has an instructor record, that instructor's language
            // is updated, saved and attached; otherwise the wrapper carries only the ADMIN type.
            Instructor i = instructorService.getInstructorByAccountId(account.getAccount_id());
            if (i != null) {
                i.setLanguage(Language.getLanguage());
                instructorService.save(i);
                adw.setI(i);
            }

            return adw;
        } else {
            return null;
        }
    }

    /**
     * Instructor login by token; returns null when no instructor matches the token, and otherwise
     * either a payload or a 409.
     */
    @Override
    public AccountDataWrapper getInstructorAccountLoginData(String token) {

        Instructor i = getInstructorByToken(token);

        if (i != null) {
            // The language is saved before the Clever sync, and the synced instructor returned by
            // syncInstructor replaces the local one for validation and the payload.
            i.setLanguage(Language.getLanguage());
            instructorService.save(i);
            if (!AppUtils.isNullOrEmpty(i.getClever_id())) {
                i = cleverDataService.syncInstructor(i);
            }

            var validationResponse = validationService.isValidInstructor(i.getInstructor_id());

            if (validationResponse.isValid()) {

                var adw = new AccountDataWrapper();
                adw.setI(i);
                adw.setType(INSTRUCTOR);
                adw.setSubscriptionActive(true);
                School school = schoolService.getSchoolById(i.getSchool_id());
                if (school != null) {
                    adw.setEnable_journal(school.isEnable_journal());
                    adw.setEnable_wow(school.isEnable_wow());
                    // Tells the client to update the Clever id whenever the instructor's school
                    // has a non-empty Clever id.
                    adw.setShould_update_clever_id(!AppUtils.isNullOrEmpty(school.getClever_id()));
                    adw.setEnable_auto_approve_wall_posts(school.isAuto_approve_wall_posts());
                }

                //Instructor surveys
                adw.setSurveyWrappers(instructorSurveyChoiceService.getSurveyWrappersForInstructor(i.getInstructor_id()));

                return adw;
            } else {
                // An invalid but archived instructor gets null, the same result as no instructor,
                // instead of a 409 carrying the validation message.
                if (i.isArchived()) {
                    return null;
                } else {
                    throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());

                }
            }
        } else {
            return null;
        }
    }

    /**
     * Student login by token: notifications, language save, optional Clever sync, profile and
     * validation checks, then the payload; returns null when no student matches the token.
     */
    @Override
    public AccountDataWrapper getStudentAccountLoginData(String token) {

        Student student = getStudentByToken(token);

        if (student != null) {

            // A failure in the notification calls leaves the new-notification flag unchanged and
            // does not stop login; the flag set here is persisted by the save below.
            try {
                studentPushNotificationService.wowPostNotification(student.getStudent_id(), student.getAccount_id(), student.getLanguage());
                student.setNew_notificaitons(studentPushNotificationService.isThereNewNotificationAvailable(student.getStudent_id()));
            } catch (Exception e) {
                e.printStackTrace();
            }


            student.setLanguage(Language.getLanguage());
            studentRepository.save(student);
            // For Clever-linked students the synced student replaces the local one; a null result
            // or one without a school gives 404 with the "unable.to.access.clymb..." message key.
            if (!AppUtils.isNullOrEmpty(student.getClever_id())) {
                student = cleverDataService.syncStudent(student);
                if (student == null || student.getSchool() == null) {
                    throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
                }
            }
            // Unlike the Clever variant, a username is always required here, even for a student
            // who has a Clever id.
            if (AppUtils.isNullOrEmpty(student.getAccount().getUsername())) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("please.complete.your.profile.using.first.login.option"));
            }
            var validationResponse = validationService.isValidStudent(student.getStudent_id());
            if (validationResponse.isValid()) {
                //check if -- this student is from school parent or corporate
                var validationResponse1 = validationService.isOverToNoOfYouthLimit(student);
                if (!validationResponse1.isValid()) {
                    validationResponse.setValid(validationResponse1.isValid());
                    validationResponse.setMessage(validationResponse1.getMessage());
                } else {
                    validationResponse.setFromCorporate(validationResponse1.isFromCorporate());
                    validationResponse.setFromDistrict(validationResponse1.isFromDistrict());
                    validationResponse.setFromSchool(validationResponse1.isFromSchool());
                }
            }
            // An invalid student is let through only when a Clever id is present and no instructor
            // is set; a Clever student with an instructor, or any student without a Clever id,
            // gets 409.
            if (!validationResponse.isValid()) {
                if (AppUtils.isNullOrEmpty(student.getClever_id())
                        || student.getInstructor() != null) {
                    throw new ResponseStatusException(HttpStatus.CONFLICT,validationResponse.getMessage());
                }
            }
            socioEmotionalTestService.is30DaysPassedToLastSocioEmotionalTest(student);

            student.setIsVerified(true);
            if (student.isDemo()) {
                student.setShould_force_socio_emotional_assessment(true);
                student.setShould_auto_show_assessment(false);
            }

            var adw = new AccountDataWrapper();
            adw.setStd(student.getStandard());
            adw.setS(student);
            adw.setType(STUDENT);
            adw.setSubscriptionActive(true);

            assessmentService.setAssessmentForToday(adw);

            // The Clever-id update flag depends on the school's Clever id and is left unset for
            // students without a school, while journal and wow default to enabled.
            if (student.getSchool() != null) {
                adw.setEnable_journal(student.getSchool().isEnable_journal());
                adw.setEnable_wow(student.getSchool().isEnable_wow());
                adw.setShould_update_clever_id(!AppUtils.isNullOrEmpty(student.getSchool().getClever_id()));
            } else {
                adw.setEnable_journal(true);
                adw.setEnable_wow(true);
            }

            //youth surveys
            adw.setSurveyWrappers(youthSurveyChoiceService.getSurveyWrappersForStudent(student.getStudent_id()));

            //ask for help
            adw.setAsk_for_help(askForHelpClient.getPendingAskForHelpByStudentId(GetAskForHelpByStudentIdRequest.builder()
                    .student_id(student.getStudent_id())
                    .build()));
            // Same ask-for-help rule as the Clever variant: active questions must exist and the
            // current time must fall strictly inside the school's SOS window.
            if (student.getSchool() != null) {
                GetActiveQuestionsCount activeQuestionsCount = sosQuestionClient.getActiveQuestionsCount();
                SOSTimeDTO sosTimeDTO = sosTimeClient.getForSchool(
                        GetSOSTimeForSchoolRequest.builder()
                                .school_id(student.getSchool().getSchool_id())
                                .build());
                boolean show_ask_for_help = activeQuestionsCount != null && activeQuestionsCount.getActive_questions_count() > 0
                        && sosTimeDTO != null
                        && sosTimeDTO.getFrom_time().before(new Date())
                        && sosTimeDTO.getTo_time().after(new Date());
                adw.setShow_ask_for_help(show_ask_for_help);
            } else {
                adw.setShow_ask_for_help(false);
            }
            return adw;
        } else {
            return null;
        }
    }

    /**
     * School login returns one wrapper per school owned by the account, validating each school
     * independently.
     */
    @Override
    public List<AccountDataWrapper> getSchoolAccountLoginData(String token) {
        var accountDataWrappers = new ArrayList<AccountDataWrapper>();
        var schools = getSchoolByToken(token);
        // Null also covers any failure in resolving the token; an account with no schools passes
        // here and returns an empty list without an error.
        if (schools == null) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.is.not.school"));
        }


        var errors = new ArrayList<String>();

        for (var school : schools) {
            // The language is saved for every school before validation, including schools that are
            // then rejected.
            school.setLanguage(Language.getLanguage());
            schoolService.save(school);

            var validationResponse = validationService.isValidSchool(school.getSchool_id());

            // A school is rejected when it is not fromSchool and is invalid, deleted or inactive,
            // or when it is both invalid and deleted. Example: fromSchool=true, valid=false,
            // deleted=false is accepted; fromSchool=false, active=false is rejected.
            if (
                    (!validationResponse.isFromSchool()
                            && (!validationResponse.isValid()
                            || validationResponse.isDeleted()
                            || !validationResponse.isActive()))
                            ||
                            (!validationResponse.isValid() && validationResponse.isDeleted())) {
                errors.add(validationResponse.getMessage());
            } else {

                var adw = new AccountDataWrapper();
                // Subscription state comes from validation, so an accepted school may still log in
                // with an inactive subscription.
                adw.setSubscriptionActive(validationResponse.isSubscriptionActive());

                // The username shown to the client is copied from the school's own account record
                // onto the school entity when that account exists.
                Account school_account = accountRepository.findByAccountId(school.getAccount_id());
                if (school_account != null) {
                    school.setUsername(school_account.getUsername());
                }
                adw.setSchool(school);
                adw.setType(SCHOOL);
                District district = districtService.getDistrictById(school.getDistrict_id());
                // The Clever-id update flag depends on the parent district, not on the school, and
                // is false when the district id does not resolve.
                adw.setShould_update_clever_id((district != null && !AppUtils.isNullOrEmpty(district.getClever_id())));

                //school survey
                adw.setSurveyWrappers(organizationSurveyChoiceService.getSurveyWrappersForOrganization(school.getSchool_id()));

                accountDataWrappers.add(adw);
            }
        }

        // Errors are reported only when every school failed; for example two rejected schools with
        // messages "A" and "B" give a 409 with "A,B", while one accepted school discards all
        // errors.
        if (accountDataWrappers.isEmpty() && !errors.isEmpty()) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, String.join(",", errors));
        }

        return accountDataWrappers;
    }

    /**
     * District login blocks only deleted districts: an invalid but not deleted district still gets
     * a payload, with subscriptionActive taken from validation.
     */
    @Override
    public AccountDataWrapper getDistrictAccountLoginData(String token) {

        District district = getDistrictByToken(token);

        if (district != null) {
            district.setLanguage(Language.getLanguage());
            districtService.save(district);

            var validationResponse = validationService.isValidDistrict(district.getDistrict_id());
            if (!validationResponse.isDeleted()) {
                var adw = new AccountDataWrapper();
                adw.setSubscriptionActive(validationResponse.isSubscriptionActive());

                // The district's username is copied from its account record, as for schools.
                Account district_account = accountRepository.findByAccountId(district.getAccount_id());
                if (district_account != null) {
                    district.setUsername(district_account.getUsername());
                }

                adw.setDistrict(district);
                adw.setType(DISTRICT);
                //large org survey
                adw.setSurveyWrappers(largeOrganizationSurveyChoiceService.getSurveyWrappersForLargeOrganization(district.getDistrict_id()));

                return adw;
            } else {
                throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
            }
        } else {
            return null;
        }
    }

    /**
     * Parent login requires a fully valid parent; any validation failure gives 409 with the
     * validation message.
     */
    @Override
    public AccountDataWrapper getParentAccountLoginData(String token) {

        Parent parent = getParentByToken(token);

        if (parent != null) {
            parent.setLanguage(Language.getLanguage());
            parentService.save(parent);
            var validationResponse = validationService.isValidParent(parent.getParent_id());
            if (validationResponse.isValid()) {
                var adw = new AccountDataWrapper();

                // Corporate branding images and name are copied onto the parent so the client can
                // show them without a separate lookup.
                Corporate corporate = corporateService.getCorporateById(parent.getCorporate_id());
                if (corporate != null) {
                    parent.setCorporate_image(corporate.getCorporate_image());
                    parent.setCorporate_image_2(corporate.getCorporate_image_2());
                    parent.setCorporate_name(corporate.getCorporate_name());
                }

                adw.setParent(parent);
                adw.setType(PARENT);
                adw.setSubscriptionActive(true);

                // Feature flags come from the parent's school when it resolves; otherwise they
                // keep the wrapper's defaults.
                School school = schoolService.getSchoolById(parent.getSchool_id());
                if (school != null) {
                    adw.setEnable_journal(school.isEnable_journal());
                    adw.setEnable_wow(school.isEnable_wow());
                    adw.setShould_update_clever_id(!AppUtils.isNullOrEmpty(school.getClever_id()));
                    adw.setEnable_auto_approve_wall_posts(school.isAuto_approve_wall_posts());
                }

                return adw;
            } else {
                throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
            }
        } else {
            return null;
        }
    }

    /**
     * Corporate login mirrors district login: only a deleted corporate is rejected, and
     * subscription state comes from validation; no username copy or surveys are added.
     */
    @Override
    public AccountDataWrapper getCorporateAccountLoginData(String token) {

        Corporate corporate = getCorporateByToken(token);

        if (corporate != null) {
            corporate.setLanguage(Language.getLanguage());
            corporateService.save(corporate);

            var validationResponse = validationService.isValidCorporate(corporate.getCorporate_id());
            if (!validationResponse.isDeleted()) {
                var adw = new AccountDataWrapper();
                adw.setSubscriptionActive(validationResponse.isSubscriptionActive());

                adw.setCorporate(corporate);
                adw.setType(CORPORATE);


                return adw;
            } else {
                throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
            }
        } else {
            return null;
        }
    }
}
