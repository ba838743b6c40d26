/*
 * Exposes the instructor-facing HTTP endpoints under api/instructor, each a POST that reads a JSON
 * body and, for most, an Authorization header. Handlers that act on an instructor's own data first
 * resolve the caller through authService and compare that instructor's id with the id in the body;
 * only then do they touch repositories or services. Approving an access code also updates the
 * parent-side profile and may email the student. Editing a profile cross-checks any Clever id
 * against school, district and remote records before saving, then returns fresh tokens. Switching
 * on wall-post auto-approval saves the flag and approves pending posts on a separate thread.
 */
package com.fenvidor.focus.server.instructor.controller;

import com.fenvidor.focus.server.accesscode.entity.AccessCode;
import com.fenvidor.focus.server.accesscode.repository.AccessCodeRepository;
import com.fenvidor.focus.server.accesscode.service.AccessCodeService;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.auth.request.InstructorSignUpRequest;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.clever.model.AccessToken;
import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverSchool;
import com.fenvidor.focus.server.clever.service.CleverService;
import com.fenvidor.focus.server.clever.service.data.CleverDataService;
import com.fenvidor.focus.server.clever.service.instructor.CleverInstructorService;
import com.fenvidor.focus.server.clever.service.school.CleverSchoolService;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.email.service.EmailSenderService;
import com.fenvidor.focus.server.instructor.dto.InstructorDTO;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.instructor.request.ApproveAccessCodeRequest;
import com.fenvidor.focus.server.instructor.request.GetAccessCodesByInstructorIdRequest;
import com.fenvidor.focus.server.instructor.request.GetInstructorByIdRequest;
import com.fenvidor.focus.server.instructor.request.GetInstructorEmailRequest;
import com.fenvidor.focus.server.instructor.request.SendEmailRequest;
import com.fenvidor.focus.server.instructor.request.SetNewNotificationsForInstructorRequest;
import com.fenvidor.focus.server.instructor.response.GetInstructorEmailResponse;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.request.AutoApproveWallPostsRequest;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.standard.service.StandardService;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.template.service.TemplateService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.wallpost.component.WallPostBadWordFilterComponent;
import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpost.request.RespondRequest;
import com.fenvidor.focus.server.wallpost.service.WallPostService;
import com.fenvidor.focus.server.wallpostrequest.entity.WallPostRequest;
import com.fenvidor.focus.server.wallpostrequest.repository.WallPostRequestRepository;

import jakarta.mail.MessagingException;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers may call these routes across origins only from the single origin listed here, and every
 * mapping below is relative to the api/instructor prefix.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/instructor")
public class InstructorController {

    /**
     * These six fields are filled only by the constructor, while the collaborators annotated below
     * are injected into fields after construction, so both sets are ready before any handler runs.
     */
    private AccountRepository accountRepository;
    private StudentRepository studentRepository;
    private InstructorRepository instructorRepository;
    private WallPostRequestRepository wallPostRequestRepository;
    private AccessCodeRepository accessCodeRepository;
    private EmailSenderService emailSenderService;
    @Autowired
    AuthService authService;
    @Autowired
    AccessCodeService accessCodeService;
    @Autowired
    ParentService parentService;
    @Autowired
    ConfigurationService configurationService;
    @Autowired
    TemplateService templateService;
    @Autowired
    StandardService standardService;
    @Autowired
    AccountService accountService;
    @Autowired
    SchoolService schoolService;
    @Autowired
    DistrictService districtService;
    @Autowired
    CleverService cleverService;
    @Autowired
    CleverSchoolService cleverSchoolService;
    @Autowired
    CleverInstructorService cleverInstructorService;
    @Autowired
    CleverDataService cleverDataService;
    @Autowired
    MessageService messageService;
    @Autowired
    WallPostService wallPostService;
    @Autowired
    WallPostBadWordFilterComponent badWordFilterComponent;
    @Autowired
    private InstructorService instructorService;
    @Autowired
    JwtHelper jwtHelper;

    /**
     * Spring calls this constructor with the six repositories and the email sender; it only stores
     * them and performs no lookups.
     */
    public InstructorController(WallPostRequestRepository wallPostRequestRepository, InstructorRepository instructorRepository, StudentRepository studentRepository, AccountRepository accountRepository,
                                AccessCodeRepository accessCodeRepository, EmailSenderService emailSenderService) {
        this.wallPostRequestRepository = wallPostRequestRepository;
        this.instructorRepository = instructorRepository;
        this.studentRepository = studentRepository;
        this.accountRepository = accountRepository;
        this.accessCodeRepository = accessCodeRepository;
        this.emailSenderService = emailSenderService;
    }

    /**
     * Returns one page of the caller's access codes filtered by status, with paging and sorting
     * passed straight through from the body.
     */
    @PostMapping("/get/getAccessCodesByInstructorId")
    public ResponseEntity<Page<AccessCode>> getAccessCodesByInstructorId(@RequestHeader(value = "Authorization") String token, @RequestBody GetAccessCodesByInstructorIdRequest request) {

        // A caller may list only their own codes: if the token resolves to instructor 7 and the
        // body asks for 8, the request ends with 404 and no query is run.
        if (!Objects.equals(authService.isInstructor(token).getInstructor_id(), request.getInstructor_id()))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.instructor.is.not.found"));

        // The status, page number, page size, sort field and order are forwarded unchanged, so
        // their valid ranges and defaults are whatever accessCodeService enforces.
        Page<AccessCode> pagedResult = accessCodeService.getAccessCodesByInstructorIdAndStatus(
                request.getInstructor_id(),
                request.getStatus(),
                request.getPageNo(),
                request.getPageSize(),
                request.getSortBy(),
                request.getOrderBy()
        );

        return new ResponseEntity(pagedResult, new HttpHeaders(), HttpStatus.OK);
    }

    /**
     * Sets the status of one access code belonging to a student of the calling instructor and, on
     * acceptance, emails that student a login link.
     */
    @PostMapping("/approve-access-code")
    public ResponseEntity<AccessCode> approveAccessCode(@RequestHeader(value = "Authorization") String token, @RequestBody ApproveAccessCodeRequest request) throws MessagingException {

        // Unlike the listing endpoint, a mismatch here returns a bare 404 with no message body
        // rather than throwing.
        if (!Objects.equals(authService.isInstructor(token).getInstructor_id(), request.getInstructor_id()))
            return new ResponseEntity(HttpStatus.NOT_FOUND);

        // A missing access code id yields null here, which falls through to the 404 branch at the
        // bottom.
        AccessCode accessCode = accessCodeRepository.findById(request.getAccess_code_id()).orElse(null);

        if (accessCode != null) {

            // The code must belong to a student whose instructor is the one named in the body;
            // otherwise nothing is saved and 404 is returned.
            if (accessCode.getStudent().getInstructor_id() == request.getInstructor_id()) {

                // The new status is saved before the parent-side update and the email, so if a
                // later step throws, the code keeps its new status.
                accessCode.setStatus(request.getStatus());

                accessCodeRepository.save(accessCode);

                // The same status is mirrored onto the student's profile through parentService,
                // keyed by the account id reached through the student.
                parentService.updateStudentProfileOtpByAccountIdAndStatus(
                        accessCode.getStudent().getAccount().getAccount_id(),
                        request.getStatus()
                );

                // The recipient account is looked up by the student's account id, and its username
                // is used as the email address below.
                Account account = accountRepository.findByAccountId(accessCode.getStudent().getAccount_id());

                // The email goes out only when the saved status equals ACCEPTED; any other status
                // updates the records silently.
                if (accessCode.getStatus() == Status.ACCEPTED) {
                    // Subject and template follow the student's language: Spanish gets the Spanish
                    // subject, every other value the English one, and the link is the configured
                    // student base URL with account/login appended.
                    emailSenderService.sendHtmlMail(account.getUsername(),
                            Language.isSpanish(accessCode.getStudent().getLanguage())
                            ? "Éxito de la verificación de la cuenta Clymb"
                            : "Clymb Account Verification Success",
                            templateService.getAccountVerificationEmailText(
                                  configurationService.getConfiguration().getBaseUrlStudent() + "account/login",
                                  accessCode.getStudent().getLanguage()
                            ));
                }

                // The updated access code is returned as the response body.
                return new ResponseEntity(accessCode, HttpStatus.OK);

            } else {
                return new ResponseEntity(HttpStatus.NOT_FOUND);
            }

        } else {
            return new ResponseEntity(HttpStatus.NOT_FOUND);
        }

    }

    /**
     * Lets an administrator send one HTML email, with a given subject and body, to every
     * instructor address on record.
     */
    @PostMapping("/send/email/to/all/instructors")
    public ResponseEntity<Message> sendEmailToAllInstructors(@RequestHeader(value = "Authorization") String token, @RequestBody SendEmailRequest sendEmailRequest) {

        // The admin check runs before validation; its return value is not used here.
        authService.isAdmin(token);

        // Subject and body are both required, and a missing one is reported as 409 CONFLICT before
        // any email is sent.
        if (AppUtils.isNullOrEmpty(sendEmailRequest.getSubject())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.subject.is.required"));
        }
        if (AppUtils.isNullOrEmpty(sendEmailRequest.getBody())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.body.is.required"));
        }

        // All instructor addresses are fetched in one query; null or empty entries are skipped in
        // the loop below.
        List<String> instructorsEmails = instructorRepository.getAllInstructorsEmailAddresses();

        // Each send is wrapped on its own, so a failure for one address is printed and the loop
        // moves on to the next.
        for (int i = 0; i < instructorsEmails.size(); i++) {

            String email = instructorsEmails.get(i);

            if (AppUtils.isNotNullOrEmpty(email)) {
                try {
                    emailSenderService.sendHtmlMail(
                            email,
                            sendEmailRequest.getSubject(),
                            templateService.getSendEmailToAllInstructorEmailText(sendEmailRequest.getBody())
                    );
                } catch (Exception e) {
                    // Failures are only printed, not collected, so the caller still receives the
                    // success message even if some or all sends failed.
                    e.printStackTrace();
                }
            }
        }

        Message message  = new Message(messageService.getMessage("email.has.been.sent.to.all.instructors"));

        return new ResponseEntity(message, HttpStatus.OK);
    }

    /**
     * Updates the calling instructor's name, location, email, Clever id and standards, then
     * returns the saved instructor with newly issued tokens.
     */
    @PostMapping("/edit/profile")
    public ResponseEntity<Instructor> editProfile(@RequestHeader(value = "Authorization") String token, @RequestBody InstructorSignUpRequest request) {
        Instructor i = authService.isInstructor(token);

        // First name, last name, state and city are checked in this order, and the first empty one
        // decides which 409 message is returned.
        if (i == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.instructor.is.not.found"));
        }
        if (AppUtils.isNullOrEmpty(request.getInstructor().getFirst_name())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.first.name.is.required"));
        }
        if (AppUtils.isNullOrEmpty(request.getInstructor().getLast_name())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.last.name.is.required"));
        }
        if (AppUtils.isNullOrEmpty(request.getInstructor().getState())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.state.is.required"));
        }
        if (AppUtils.isNullOrEmpty(request.getInstructor().getCity())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.city.is.required"));
        }
        // A non-empty Clever id starts a chain of checks, each ending in 409 on failure: the
        // school and its district must exist and carry Clever ids, the district's id must yield an
        // access token, and the remote school and teacher records must agree.
        if (!AppUtils.isNullOrEmpty(request.getInstructor().getClever_id())) {
            if (!request.getInstructor().getClever_id().equals(i.getClever_id())) // its own id is not taken by another
                cleverDataService.isCleverIdAlreadyInUse(request.getInstructor().getClever_id());
            // The school comes from the instructor's stored school id, not from the request, so
            // the check is against the current assignment.
            School school = schoolService.getSchoolById(i.getSchool_id());
            if (school == null) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.school.is.not.found"));
            }
            if (AppUtils.isNullOrEmpty(school.getClever_id())) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.school.has.no.valid.clever.id"));
            }
            District district = districtService.getDistrictById(school.getDistrict_id());
            if (district == null) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.is.not.found"));
            }
            if (AppUtils.isNullOrEmpty(district.getClever_id())) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.has.no.valid.clever.id"));
            }
            // This token is used for both remote lookups that follow.
            AccessToken accessToken = cleverService.getAccessTokenByDistrictCleverId(district.getClever_id());
            if (accessToken == null) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.s.clever.id.is.not.valid"));
            }
            CleverSchool cleverSchool = cleverSchoolService.getCleverSchoolById(accessToken.getAccess_token(), school.getClever_id());
            if (cleverSchool == null) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.school.s.clever.id.is.not.valid"));
            }
            // The remote school must belong to the same district Clever id stored locally, which
            // ties the remote and local hierarchies together.
            if (!cleverSchool.getDistrict().equals(district.getClever_id())) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.school.s.clever.district.is.different.than.clymb.district"));
            }
            CleverInstructor cleverInstructor = cleverInstructorService.getCleverInstructorByCleverId(accessToken.getAccess_token(), request.getInstructor().getClever_id());
            if (cleverInstructor == null) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));
            }
            // The remote teacher's school must equal the remote school's id, so a teacher id from
            // another school is refused even inside the same district.
            if (!cleverInstructor.getRoles().getTeacher().getSchool().equals(cleverSchool.getId())) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.clever.primary.school.is.different.than.clymb.primary.school"));
            }
        }

        // The email change is applied through accountService first, and the username stored on the
        // instructor is taken from the returned account rather than from the request.
        Account account = accountService.changeEmail(i.getAccount_id(), request.getInstructor().getUsername());
        i.setFirst_name(request.getInstructor().getFirst_name());
        i.setLast_name(request.getInstructor().getLast_name());
        i.setState(request.getInstructor().getState());
        i.setCity(request.getInstructor().getCity());
        i.setUsername(account.getUsername());
        // An empty Clever id in the request is stored as given, since the validation block above
        // runs only for a non-empty id.
        i.setClever_id(request.getInstructor().getClever_id());
        // Standards are replaced, not merged: the set is cleared, then refilled from the submitted
        // ids, and ids that findByStandardId cannot resolve are skipped without error.
        i.getStandards().clear();
        for (long standard_id : request.getStandard_ids()) {
            Standard standard = standardService.findByStandardId(standard_id);
            if (standard != null) {
                i.getStandards().add(standard);
            }
        }
        // All field changes above are persisted in this single save.
        Instructor instru = instructorRepository.save(i);

        // Both tokens are generated from the account username after the email change, so a client
        // that changed its email receives tokens for the new name.
        String newToken = jwtHelper.generateToken(account.getUsername());

        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set("Authorization", newToken);
        responseHeaders.set("Authorization_Refresh_Token", jwtHelper.generateRefreshToken(account.getUsername()));

        return ResponseEntity.ok()
                .headers(responseHeaders)
                .body(instru);
    }

    /**
     * Stores the caller's auto-approve flag for wall posts and, when it is on, starts approving
     * pending posts in the background.
     */
    @PostMapping("/auto/approve/wall/posts")
    public ResponseEntity<Instructor> autoApproveWallPosts(@RequestHeader(value = "Authorization") String token, @RequestBody AutoApproveWallPostsRequest request) {

        Instructor instructor = authService.isInstructor(token);

        if (instructor == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.instructor.is.not.found"));
        }

        // The flag is saved before the thread starts, so the background pass sees the saved value.
        instructor.setAuto_approve_wall_posts(request.isAuto_approve_wall_posts());
        instructor = instructorRepository.save(instructor);

        Instructor finalInstructor = instructor;
        // The thread runs apart from the request, so the response is returned without waiting for
        // approvals, and approval failures never reach the caller.
        new Thread(() -> approveWallPostsByInstructor(finalInstructor)).start();

        return new ResponseEntity(instructor, new HttpHeaders(), HttpStatus.OK);
    }

    /**
     * Approves pending wall-post requests from this instructor's students whose text passes the
     * bad-word filter.
     */
    private void approveWallPostsByInstructor(Instructor instructor) {
        // Turning auto-approval off returns here at once, so already pending posts are neither
        // approved nor rejected.
        if (instructor == null || !instructor.isAuto_approve_wall_posts()) {
            return;
        }

        // Only students who completed their first login count, and their ids are collected into a
        // set for the membership test below.
        List<StudentView> studentViews = studentRepository.findAllWhoCompletedFirstLoginByInstructorId(instructor.getInstructor_id());
        Set<Long> studentIds = studentViews.stream().distinct().map(StudentView::getStudent_id).collect(Collectors.toSet());

        // Every pending wall-post request is read and checked one by one, each check loading its
        // wall post; a request is kept only if the post exists, its student is in the set and its
        // text has no bad word.
        List<WallPost> requestList = wallPostRequestRepository.findAll()
                .stream()
                .filter(wallPostRequest -> {
                    WallPost wallPost = wallPostService.getByWallPostId(wallPostRequest.getWall_post_id());
                    return wallPost != null &&
                            studentIds.contains(wallPost.getStudent_id()) &&
                            !badWordFilterComponent.isThereAnyBadWordInText(wallPost.getText());
                })
                .map(wallPostRequest -> {
                    // Each kept request is approved by building a RespondRequest with response set
                    // to true and passing it to wallPostService.
                    RespondRequest respondRequest = new RespondRequest();
                    respondRequest.setWall_post_request_id(wallPostRequest.getWall_post_request_id());
                    respondRequest.setResponse(true);
                    try {
                        // An exception from one approval is printed and turned into null, which
                        // the next filter drops, so the remaining requests are still processed.
                        return wallPostService.approveRejectWallPost(respondRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Returns one instructor's email wrapped in a response object; both the instructor id and the
     * caller's token are handed to instructorService, which produces the value.
     */
    @PostMapping("/get/instructor/email")
    public ResponseEntity<GetInstructorEmailResponse> getInstructorEmail(
            @RequestHeader("Authorization") String token,
            @RequestBody GetInstructorEmailRequest request
    ) {
        return new ResponseEntity<>(
            GetInstructorEmailResponse
                .builder()
                    .email(instructorService.getInstructorEmailByInstructorId(request.getInstructor_id(), token))
                .build(),
            HttpStatus.OK
        );
    }

    /**
     * Returns the instructor entity for the body's id; this route takes no Authorization header.
     */
    @PostMapping("/get-instructor-by-id")
    public ResponseEntity<Instructor> getInstructorById(@RequestBody GetInstructorByIdRequest request) {
        return new ResponseEntity<>(instructorService.getInstructorById(request.getId()), HttpStatus.OK);
    }

    /**
     * Sets the instructor's new-notifications flag from the body and returns an empty 200; no
     * token is read here.
     */
    @PostMapping("/set-new-notifications")
    public ResponseEntity<Void> setNewNotificationsForInstructor(@RequestBody SetNewNotificationsForInstructorRequest request) {

        instructorService.setNewNotificationsForInstructor(request.getInstructor_id(), request.isNew_notifications());

        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Returns the InstructorDTO form of the instructor rather than the entity; it accepts the same
     * request type as the route above.
     */
    @PostMapping("/get-by-id")
    public ResponseEntity<InstructorDTO> getById(@RequestBody GetInstructorByIdRequest request) {
        return new ResponseEntity<>(instructorService.getById(request.getId()), HttpStatus.OK);
    }

}
