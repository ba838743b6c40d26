/*
 * REST controller under api/clever that connects the app's own district, school, instructor and
 * student records with Clever data. The search and graph endpoints pass request ids to
 * CleverDataService and turn a null result into a 404 with a localized message. The sync endpoints
 * load local entities and read their sync_progressed flags to decide whether to start a sync or
 * just report that one is running. The two login endpoints exchange a Clever code for a
 * CleverUser, pick a student or instructor branch from its roles, and return account data with JWT
 * access and refresh tokens in response headers. The last two endpoints match a Clever student's
 * instructors to local instructors and attach an instructor to a student.
 */
package com.fenvidor.focus.server.clever.controller;

import com.fenvidor.focus.server.account.dto.AccountDTO;
import com.fenvidor.focus.server.account.model.AccountType;
import com.fenvidor.focus.server.account.request.GetEmailByAccountIdRequest;
import com.fenvidor.focus.server.account.wrapper.AccountDataWrapper;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.clever.model.CleverDistrict;
import com.fenvidor.focus.server.clever.model.CleverDistrictGraph;
import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverSchool;
import com.fenvidor.focus.server.clever.model.CleverStudent;
import com.fenvidor.focus.server.clever.model.CleverUser;
import com.fenvidor.focus.server.clever.request.CleverCodeRequest;
import com.fenvidor.focus.server.clever.request.CleverInstructorAddRequest;
import com.fenvidor.focus.server.clever.request.CleverInstructorsRequest;
import com.fenvidor.focus.server.clever.request.SearchDistrictByIdRequest;
import com.fenvidor.focus.server.clever.request.SearchInstructorBySchoolIdAndInstructorCleverIdRequest;
import com.fenvidor.focus.server.clever.request.SearchSchoolByDistrictIdAndSchoolCleverIdRequest;
import com.fenvidor.focus.server.clever.request.SearchStudentByInstructorIdAndStudentCleverIdRequest;
import com.fenvidor.focus.server.clever.request.SyncDistrictRequest;
import com.fenvidor.focus.server.clever.request.SyncInstructorRequest;
import com.fenvidor.focus.server.clever.request.SyncSchoolRequest;
import com.fenvidor.focus.server.clever.service.data.CleverDataService;
import com.fenvidor.focus.server.clever.service.district.CleverDistrictSyncService;
import com.fenvidor.focus.server.clever.service.school.CleverSchoolSyncService;
import com.fenvidor.focus.server.clever.service.student.CleverStudentService;
import com.fenvidor.focus.server.client.AccountClient;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.student.wrapper.StudentDetailWrapper;
import com.fenvidor.focus.server.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browser cross-origin calls are accepted from one fixed origin only, and every mapping below is
 * relative to the api/clever base path.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/clever")
public class CleverController {

    /**
     * All twelve collaborators are final and set once in the constructor, so the controller holds
     * no per-request state and can be shared across requests.
     */
    private final CleverDataService cleverDataService;
    private final CleverDistrictSyncService cleverDistrictSyncService;
    private final CleverSchoolSyncService cleverSchoolSyncService;
    private final DistrictService districtService;
    private final SchoolService schoolService;
    private final AuthService authService;
    private final InstructorService instructorService;
    private final StudentService studentService;
    private final CleverStudentService cleverStudentService;
    private final MessageService messageService;
    private final JwtHelper jwtHelper;
    private final AccountClient accountClient;

    /**
     * Spring calls this single constructor to inject every service. A new dependency has to be
     * added both as a final field and as a parameter here.
     */
    public CleverController(CleverDataService cleverDataService, CleverDistrictSyncService cleverDistrictSyncService, CleverSchoolSyncService cleverSchoolSyncService, DistrictService districtService, SchoolService schoolService, AuthService authService, InstructorService instructorService, StudentService studentService, CleverStudentService cleverStudentService, MessageService messageService, JwtHelper jwtHelper, AccountClient accountClient) {
        this.cleverDataService = cleverDataService;
        this.cleverDistrictSyncService = cleverDistrictSyncService;
        this.cleverSchoolSyncService = cleverSchoolSyncService;
        this.districtService = districtService;
        this.schoolService = schoolService;
        this.authService = authService;
        this.instructorService = instructorService;
        this.studentService = studentService;
        this.cleverStudentService = cleverStudentService;
        this.messageService = messageService;
        this.jwtHelper = jwtHelper;
        this.accountClient = accountClient;
    }

    @PostMapping("/search/district")
    public ResponseEntity<CleverDistrict> searchDistrictById(@RequestBody SearchDistrictByIdRequest request) {

        // The lookup goes only by the Clever id from the body. A missing district is signalled by
        // null, not by an exception.
        CleverDistrict cleverDistrict = cleverDataService.getDistrictByCleverId(request.getDistrict_clever_id());
        if (cleverDistrict == null) {
            // The 404 text is the localized message, a space, and then the requested id, so an id
            // of "d1" ends the text with " d1".
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("clever.district.is.not.found.for.clever.id") + " " + request.getDistrict_clever_id());
        }
        return new ResponseEntity<>(cleverDistrict, HttpStatus.OK);
    }

    @PostMapping("/search/school")
    public ResponseEntity<CleverSchool> searchSchoolByDistrictIdAndSchoolCleverId(@RequestBody SearchSchoolByDistrictIdAndSchoolCleverIdRequest request) {

        // A school is resolved within a district, so the same school Clever id under another
        // district_id can give a different result or none.
        CleverSchool cleverSchool = cleverDataService.getSchoolByDistrictIdAndSchoolCleverId(request.getDistrict_id(), request.getSchool_clever_id());
        if (cleverSchool == null) {
            // Only the school Clever id is added to the error text. The district_id used in the
            // lookup is not shown to the caller.
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("clever.school.is.not.found.for.clever.id") + " " + request.getSchool_clever_id());
        }
        return new ResponseEntity<>(cleverSchool, HttpStatus.OK);
    }

    @PostMapping("/search/instructor")
    public ResponseEntity<CleverInstructor> searchInstructorBySchoolIdAndInstructorCleverId(@RequestBody SearchInstructorBySchoolIdAndInstructorCleverIdRequest request) {

        // An instructor is looked up within one school by its Clever id. The null check below is
        // the only not-found signal handled here.
        CleverInstructor cleverInstructor = cleverDataService.getInstructorBySchoolIdAndInstructorCleverId(request.getSchool_id(), request.getInstructor_clever_id());
        if (cleverInstructor == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("clever.instructor.is.not.found.for.clever.id") + " " + request.getInstructor_clever_id());
        }
        return new ResponseEntity<>(cleverInstructor, HttpStatus.OK);
    }

    @PostMapping("/search/student")
    public ResponseEntity<CleverStudent> searchStudentByInstructorIdAndStudentCleverId(@RequestBody SearchStudentByInstructorIdAndStudentCleverIdRequest request) {

        // A student is looked up within one instructor, so both ids in the body must match for a
        // hit.
        CleverStudent cleverStudent = cleverDataService.getStudentByInstructorIdAndStudentCleverId(request.getInstructor_id(), request.getStudent_clever_id());
        if (cleverStudent == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("clever.student.is.not.found.for.clever.id") + " " + request.getStudent_clever_id());
        }
        return new ResponseEntity<>(cleverStudent, HttpStatus.OK);
    }

    /**
     * This endpoint reuses the district search request type and returns the whole district graph
     * instead of the single district record.
     */
    @PostMapping("/get/district/graph")
    public ResponseEntity<CleverDistrictGraph> getDistrictGraph(@RequestBody SearchDistrictByIdRequest request) {

        CleverDistrictGraph cleverDistrictGraph = cleverDataService.getDistrictGraphById(request.getDistrict_clever_id());
        if (cleverDistrictGraph == null) {
            // This reuses the district-not-found message key, so callers cannot tell from the text
            // alone whether the district or its graph was missing.
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("clever.district.is.not.found.for.clever.id") + " " + request.getDistrict_clever_id());
        }
        return new ResponseEntity<>(cleverDistrictGraph, HttpStatus.OK);
    }

    @PostMapping("/sync/district")
    public ResponseEntity<Message> syncDistrict(@RequestBody SyncDistrictRequest request) throws InterruptedException {

        // The district is loaded first so its sync_progressed flag can block a second sync from
        // starting.
        District district = districtService.getDistrictById(request.getDistrict_id());
        Message message = new Message();
        // A new sync starts only when the flag is false. Otherwise the call returns 200 with an
        // "already syncing" message instead of an error.
        if (!district.isSync_progressed()) {
            // The success message is set only after this call returns, so any exception from the
            // sync service stops the method before a response body is built.
            cleverDistrictSyncService.syncDistrict(request.getDistrict_id());
            message.setMessage(messageService.getMessage("sync.district.is.in.progress"));
        } else {
            message.setMessage(messageService.getMessage("district.is.already.in.syncing.process"));
        }

        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/sync/school")
    public ResponseEntity<Message> syncSchool(@RequestBody SyncSchoolRequest request) throws InterruptedException {

        // The school is loaded to read its own flag and its district_id, which is used to fetch
        // the district on the next line.
        School school = schoolService.getSchoolById(request.getSchool_id());
        District district = districtService.getDistrictById(school.getDistrict_id());
        Message message = new Message();
        // This branch is chosen by the school's flag. The district flag is only printed to
        // standard output.
        if (school.isSync_progressed()) {
            System.out.println("is sync " + district.isSync_progressed());
            message.setMessage(messageService.getMessage("school.is.already.in.syncing.process.please.wait.for.school.to.complete.its.sync"));
        } else {
            // The sync runs by school id only when the school is not already marked as syncing.
            cleverSchoolSyncService.syncSchool(request.getSchool_id());
            message.setMessage(messageService.getMessage("sync.school.is.in.progress"));
        }

        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/sync/instructor")
    public ResponseEntity<Message> syncInstructor(@RequestBody SyncInstructorRequest request) {

        // The school is loaded only to find its district. The guard below reads the district flag,
        // not the school flag.
        School school = schoolService.getSchoolById(request.getSchool_id());
        District district = districtService.getDistrictById(school.getDistrict_id());
        Message message = new Message();
        // While the parent district is syncing, no instructor sync is started and the method
        // returns 200 early with a wait message.
        if (district.isSync_progressed()) {
            System.out.println("is sync " + district.isSync_progressed());
            message.setMessage(messageService.getMessage("district.is.already.in.syncing.process.please.wait.for.district.to.complete.its.sync"));
            return new ResponseEntity<>(message, HttpStatus.OK);
        }

        // The instructor is identified by the Clever id together with the school id from the body.
        cleverDataService.SyncInstructorByCleverId(request.getSchool_id(), request.getClever_id());
        message.setMessage(messageService.getMessage("sync.instructor.is.in.progress"));

        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @GetMapping("/sync/student")
    public ResponseEntity<Message> syncStudent(@RequestHeader(value = HttpHeaders.AUTHORIZATION) String token) {

        // The student comes from the Authorization header value through AuthService, and no
        // request body is read.
        Student student = authService.isStudent(token);
        cleverDataService.syncStudent(student);
        Message message = new Message();
        message.setMessage(messageService.getMessage("sync.student.is.in.progress"));

        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    /**
     * The operating_system and browser headers are optional, so they arrive as null when absent
     * and are passed on as is.
     */
    @PostMapping("/login-with-clever")
    public ResponseEntity<List<AccountDataWrapper>> syncUserFromCleverCode(@RequestBody CleverCodeRequest request, @RequestHeader(value = "operating_system",
            required = false) String operating_system, @RequestHeader(value = "browser",
            required = false) String browser) throws IOException {

        List<AccountDataWrapper> accountDataWrappers = new ArrayList<>();
        // The code in the body is exchanged for the Clever user profile, including its roles and
        // token. Roles decide which branch runs below.
        CleverUser cleverUser = cleverDataService.GetUserInfoFromCleverCode(request);

        // The student role is checked first, so a user who has both student and teacher roles is
        // handled as a student.
        if (cleverUser.getRoles().getStudent() != null) {
            System.out.println("Student Logged in");
            // The student record is created or updated from the Clever user before login data is
            // built.
            Student student = cleverDataService.syncStudentFromRedirectUrl(cleverUser);
            // A null student, or one with no school, ends in 404. A non-null wrapper is needed for
            // the success path.
            if (student != null && student.getSchool() != null) {
                AccountDataWrapper studentAdw = authService.getStudentAccountLoginDataForClever(student);
                if (studentAdw != null) {
                    studentAdw.setClever_token(cleverUser.getToken());
                    // The device details are saved against the student id from the wrapper, not
                    // from the synced entity.
                    studentService.setOperatingSystemAndBrowser(studentAdw.getS().getStudent_id(), operating_system, browser);
                    accountDataWrappers.add(studentAdw);
                    // The access and refresh tokens are both generated from the account username
                    // and returned in response headers, not in the body.
                    String newToken = jwtHelper.generateToken(student.getAccount().getUsername());
                    final HttpHeaders responseHeaders = new HttpHeaders();
                    // The AccountType header lets the client tell the student response from the
                    // instructor response.
                    responseHeaders.set("AccountType", AccountType.STUDENT.toString());
                    responseHeaders.set("Authorization", newToken);
                    responseHeaders.set("Authorization_Refresh_Token",
                            jwtHelper.generateRefreshToken(student.getAccount().getUsername()));

                    return ResponseEntity
                            .ok()
                            .headers(responseHeaders)
                            .body(accountDataWrappers);
                }
            } else {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
            }
        } else if (cleverUser.getRoles().getTeacher() != null || cleverUser.getRoles().getStaff() != null) {
            System.out.println("Teacher Logged in");
            // Unlike the student branch, the synced instructor is not checked for null before its
            // login data is requested.
            Instructor instructor = cleverDataService.syncInstructorFromRedirectUrl(cleverUser);

            AccountDataWrapper instructorAdw = authService.getInstructorAccountLoginDataForClever(instructor);
            if (instructorAdw != null) {
                instructorAdw.setClever_token(cleverUser.getToken());
                instructorService.setOperatingSystemAndBrowser(instructorAdw.getI().getInstructor_id(), operating_system, browser);
                accountDataWrappers.add(instructorAdw);
                String newToken = jwtHelper.generateToken(instructor.getAccount().getUsername());
                final HttpHeaders responseHeaders = new HttpHeaders();
                responseHeaders.set("AccountType", AccountType.INSTRUCTOR.toString());
                responseHeaders.set("Authorization", newToken);
                responseHeaders.set("Authorization_Refresh_Token",
                        jwtHelper.generateRefreshToken(instructor.getAccount().getUsername()));

                return ResponseEntity
                        .ok()
                        .headers(responseHeaders)
                        .body(accountDataWrappers);
            }
        } else {
            // A user with none of the three roles gets 404 with a message asking them to register
            // first.
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.sync.clever.school.at.the.moment.kindly.register.on.clymb.and.enter.your.clever.id.in.order.to.continue"));
        }
        // This is reached only when a login wrapper came back null, and it returns 404 with an
        // empty body and no token headers.
        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
    }

    /**
     * This variant does not sync the student. It logs in only an existing local student, while the
     * instructor branch matches the first login endpoint.
     */
    @PostMapping("/login-with-clever-2")
    public ResponseEntity<List<AccountDataWrapper>> loginWithClever2(@RequestBody CleverCodeRequest request, @RequestHeader(value = "operating_system",
            required = false) String operating_system, @RequestHeader(value = "browser",
            required = false) String browser) throws IOException {

        List<AccountDataWrapper> accountDataWrappers = new ArrayList<>();
        CleverUser cleverUser = cleverDataService.GetUserInfoFromCleverCode(request);

        if (cleverUser.getRoles().getStudent() != null) {
            // check if student exists in db
            String clever_id = cleverUser.getId();
            // The local student is found by the Clever user id. A school_id of 0 is treated the
            // same as having no school.
            StudentCoreDTO student = studentService.getByCleverId(clever_id);
            if (student == null || student.getSchool_id() == 0) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
            } else {
                // Account details come from the account client using the student's account_id,
                // built into a request object.
                AccountDTO account = accountClient.getById(GetEmailByAccountIdRequest.builder().account_id(student.getAccount_id()).build());
                if (account != null) {
                    // A blank username or stored Clever id means the profile is incomplete. The
                    // 409 CONFLICT status tells the client to use the first login flow.
                    if (AppUtils.isNullOrEmpty(account.getUsername()) || AppUtils.isNullOrEmpty(student.getClever_id())) {
                        throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("please.complete.your.profile.using.first.login.option"));
                    } else {
                        AccountDataWrapper accountDataWrapper = new AccountDataWrapper();
                        // The body holds the student DTO and the account data. Unlike the first
                        // endpoint, no operating system or browser is saved for students here.
                        accountDataWrapper.setStudent_detail(StudentDetailWrapper.builder().account(account).student(student).build());
                        accountDataWrapper.setClever_token(cleverUser.getToken());
                        accountDataWrappers.add(accountDataWrapper);
                        // The tokens use the account username fetched from the client, so a
                        // student reaching this point always has a non-blank username.
                        String newToken = jwtHelper.generateToken(account.getUsername());
                        final HttpHeaders responseHeaders = new HttpHeaders();
                        responseHeaders.set("AccountType", AccountType.STUDENT.toString());
                        responseHeaders.set("Authorization", newToken);
                        responseHeaders.set("Authorization_Refresh_Token",
                                jwtHelper.generateRefreshToken(account.getUsername()));

                        return ResponseEntity
                                .ok()
                                .headers(responseHeaders)
                                .body(accountDataWrappers);
                    }
                }
            }
        } else if (cleverUser.getRoles().getTeacher() != null || cleverUser.getRoles().getStaff() != null) {
            System.out.println("Teacher Logged in");
            // The instructor is synced from the Clever profile on each login, just as in the first
            // login endpoint.
            Instructor instructor = cleverDataService.syncInstructorFromRedirectUrl(cleverUser);

            AccountDataWrapper instructorAdw = authService.getInstructorAccountLoginDataForClever(instructor);
            if (instructorAdw != null) {
                instructorAdw.setClever_token(cleverUser.getToken());
                instructorService.setOperatingSystemAndBrowser(instructorAdw.getI().getInstructor_id(), operating_system, browser);
                accountDataWrappers.add(instructorAdw);
                String newToken = jwtHelper.generateToken(instructor.getAccount().getUsername());
                final HttpHeaders responseHeaders = new HttpHeaders();
                responseHeaders.set("AccountType", AccountType.INSTRUCTOR.toString());
                responseHeaders.set("Authorization", newToken);
                responseHeaders.set("Authorization_Refresh_Token",
                        jwtHelper.generateRefreshToken(instructor.getAccount().getUsername()));

                return ResponseEntity
                        .ok()
                        .headers(responseHeaders)
                        .body(accountDataWrappers);
            }
        } else {
            // Users with no recognised role get the same registration message as in the first
            // login endpoint.
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.sync.clever.school.at.the.moment.kindly.register.on.clymb.and.enter.your.clever.id.in.order.to.continue"));
        }
        // This is reached when the account lookup returns null or the instructor wrapper is null,
        // giving 404 with no body.
        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
    }

    @PostMapping("/get-clever-instructors-by-clever-student")
    public ResponseEntity<List<Instructor>> getAllCleverInstructorsByCleverStudent(@RequestBody CleverInstructorsRequest cleverInstructorsRequest) {

        // The request's own Clever token and student Clever id are used to list that student's
        // instructors. The LinkedHashSet keeps their order and removes duplicates.
        LinkedHashSet<CleverInstructor> cleverInstructorsByCleverStudent = cleverStudentService.getCleverInstructorsByCleverStudent(cleverInstructorsRequest.getToken(), cleverInstructorsRequest.getClever_id());
        // An empty or null set means no instructors were found for the student, which is reported
        // apart from the case where none are synced locally.
        if (AppUtils.isNullOrEmpty(cleverInstructorsByCleverStudent)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("instructors.not.found.for.clever.student"));
        }
        List<Instructor> instructors = new ArrayList<>();
        cleverInstructorsByCleverStudent.forEach(cleverInstructor -> {
            // Each Clever instructor is matched to a local instructor by Clever id. Ones with no
            // local match are skipped quietly.
            Instructor instructor = instructorService.getInstructorsByCleverId(cleverInstructor.getId());
            if (instructor != null) {
                instructors.add(instructor);
            }
        });
        // This 404 means instructors were found but none had a local match. For example, three
        // found and zero matched ends here.
        if (AppUtils.isNullOrEmpty(instructors)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("clever.instructors.are.not.synced.with.clymb"));
        }

        return new ResponseEntity<>(instructors, HttpStatus.OK);
    }

    @PostMapping("/add-instructor-for-clever-student")
    public ResponseEntity<Student> addInstructorForCleverStudent(@RequestBody CleverInstructorAddRequest cleverInstructorAddRequest) {

        // The service attaches the instructor and returns the updated student. Failures surface
        // only as exceptions from that call.
        Student student = cleverDataService.addInstructorForStudent(cleverInstructorAddRequest);
        return new ResponseEntity<>(student, HttpStatus.OK);
    }
}
