/*
 * Serves the parent-facing REST endpoints under api/parent and turns each request into calls on
 * the parent, student, school, account and organization-admin services. Most handlers first
 * resolve the caller from the Authorization header through AuthService (isParent or isInstructor).
 * They then delegate to a service and wrap the entity, or a localized MessageService text, in a
 * 200 response. Input problems are raised as ResponseStatusException, so Spring answers with the
 * chosen status and the localized reason. Several endpoints read a token from the request body
 * rather than the header, or take no token at all. editProfile is the only handler that issues new
 * access and refresh tokens.
 */
package com.fenvidor.focus.server.parent.controller;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.request.StudentsSignUpRequest;
import com.fenvidor.focus.server.auth.response.ValidationResponse;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.auth.service.ValidationService;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.service.OrganizationAdminService;
import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.request.AddStudentByRegistrationCodeRequest;
import com.fenvidor.focus.server.parent.request.CreateParentRequest;
import com.fenvidor.focus.server.parent.request.GetByParentIdRequest;
import com.fenvidor.focus.server.parent.request.GetStudentProfileByTokenRequest;
import com.fenvidor.focus.server.parent.request.GetStudentProfileByTokenWrapper;
import com.fenvidor.focus.server.parent.request.ParentDataApiRequest;
import com.fenvidor.focus.server.parent.request.RemoveAccessForChildRequest;
import com.fenvidor.focus.server.parent.request.SetNewNotificationsForParentRequest;
import com.fenvidor.focus.server.parent.request.SetStudentParentDetailRequest;
import com.fenvidor.focus.server.parent.request.TheDailyClymbRequest;
import com.fenvidor.focus.server.parent.request.UpdateParentRequest;
import com.fenvidor.focus.server.parent.request.VerifyStudentProfileByOtpAndTokenRequest;
import com.fenvidor.focus.server.parent.response.TheDailyClymbResponse;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.parent.wrapper.RemoveAccessForChildWrapper;
import com.fenvidor.focus.server.parent.wrapper.VerifyChildProfileWrapper;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.template.service.TemplateService;
import com.fenvidor.focus.server.toppicks.request.GetByIdRequest;
import com.fenvidor.focus.server.twilio.service.SmsService;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.Set;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browser cross-origin calls are allowed only from the single origin named in the annotation;
 * requests from any other origin get no CORS headers.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/parent")
public class ParentController {

    private final AuthService authService;
    private final StudentService studentService;
    private final ParentService parentService;

    private final TemplateService templateService;
    private final SchoolService schoolService;
    private final SmsService smsService;
    private final AccountService accountService;
    private final OrganizationAdminService organizationAdminService;
    private final MessageService messageService;
    private final ValidationService validationService;
    private final JwtHelper jwtHelper;

    /**
     * Spring supplies every collaborator through this one constructor, and the final fields make
     * each assignment happen exactly once.
     */
    public ParentController(AuthService authService, StudentService studentService, ParentService parentService, TemplateService templateService, SchoolService schoolService, SmsService smsService, AccountService accountService, OrganizationAdminService organizationAdminService, MessageService messageService, ValidationService validationService, JwtHelper jwtHelper) {
        this.authService = authService;
        this.studentService = studentService;
        this.parentService = parentService;

        this.templateService = templateService;
        this.schoolService = schoolService;
        this.smsService = smsService;

        this.accountService = accountService;
        this.organizationAdminService = organizationAdminService;
        this.messageService = messageService;
        this.validationService = validationService;
        this.jwtHelper = jwtHelper;
    }


    @PostMapping("/get-by-id")
    public ResponseEntity<ParentCoreDTO> getById(@RequestHeader ("Authorization") String token, @RequestBody GetByParentIdRequest request){
        return new ResponseEntity(parentService.getById(request.getParent_id()),HttpStatus.OK);
    }

    /**
     * Lets an instructor store a student's parent contact details and then notify that parent,
     * answering with a localized confirmation.
     */
    @PostMapping("/set-student-parent-detail")
    @ResponseBody
    public ResponseEntity<Message> setStudentParentDetail(@RequestHeader ("Authorization") String token, @RequestBody SetStudentParentDetailRequest request){
        // The returned value is discarded; the call is made only to check the caller before
        // anything is validated or written.
        authService.isInstructor(token);
        // The phone is checked before any write, so a number rejected by SmsService leaves the
        // student unchanged and produces 409 CONFLICT.
        if(!smsService.isValidPhone(request.getPhone())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("please.enter.a.valid.phone.number"));
        }
        Student student = studentService.setParentDetail(request.getStudent_id(),request.getCountry_code(),request.getPhone(),request.getEmail());
        // Notification uses the student returned by setParentDetail, so the SMS and email go to
        // the country code, phone and email just stored; sending before the save would use the old
        // details.
        parentService.sendSMSandEmailToParent(student);
        Message message =new Message();
        message.setMessage(messageService.getMessage("student.parent.detail.updated"));
        return new ResponseEntity(message ,HttpStatus.OK);
    }

    /**
     * The same endpoint reports either outcome: ParentService decides the student's new access
     * state, and the message is chosen from the returned flag. For example, a student whose
     * access_removed_by_parent comes back true gets "access.removed", and one coming back false
     * gets "access.provided".
     */
    @PostMapping("/remove-access-for-child")
    @ResponseBody
    public ResponseEntity<RemoveAccessForChildWrapper> removeAccessForChild(@RequestHeader ("Authorization") String token, @RequestBody RemoveAccessForChildRequest request) {
        Parent parent = authService.isParent(token);
        Student student = parentService.removeAccessForChild(parent, request.getStudent_id());
        Message message = new Message();
        if(student.isAccess_removed_by_parent()){
            message.setMessage(messageService.getMessage("access.removed"));
        }
        else{
            message.setMessage(messageService.getMessage("access.provided"));
        }
        RemoveAccessForChildWrapper removeAccessForChildWrapper = new RemoveAccessForChildWrapper();
        removeAccessForChildWrapper.setMessage(message);
        removeAccessForChildWrapper.setStudent(student);
        return new ResponseEntity(removeAccessForChildWrapper, HttpStatus.OK);
    }

    /**
     * Needs no Authorization header; the token in the body alone identifies the student.
     */
    @PostMapping("/get/student/profile/by/token")
    @ResponseBody
    public ResponseEntity<GetStudentProfileByTokenWrapper> getStudentProfileByToken(@RequestBody GetStudentProfileByTokenRequest request) {

        GetStudentProfileByTokenWrapper wrapper = new GetStudentProfileByTokenWrapper();
        Student student = parentService.getStudentProfileByToken(request.getToken());
        wrapper.setStudent(student);
        // The school lookup depends on the student_id from the previous call, so the two lookups
        // must stay in this order; only the school's name is copied into the wrapper.
        School school = schoolService.getSchoolByStudentId(student.getStudent_id());
        wrapper.setSchool_name(school.getSchool_name());
        return new ResponseEntity(wrapper, HttpStatus.OK);
    }

    /**
     * Also keyed only by the body token; the confirmation text is fixed and does not depend on
     * what the service found.
     */
    @PostMapping("/delete/student/by/token")
    @ResponseBody
    public ResponseEntity<Message> deleteStudentByToken(@RequestBody GetStudentProfileByTokenRequest request) {
        parentService.deleteStudentByToken(request.getToken());
        Message message = new Message();
        message.setMessage(messageService.getMessage("your.child.will.not.be.able.to.access.clymb.now"));
        return new ResponseEntity(message, HttpStatus.OK);
    }

    @PostMapping("/vefiry/student/profile/by/otp/and/token")
    @ResponseBody
    public ResponseEntity<VerifyChildProfileWrapper> verifyStudentProfileWithOtpAndToken(@RequestBody VerifyStudentProfileByOtpAndTokenRequest request) {
        // All checking of the OTP, token and status happens in ParentService; the controller
        // returns its wrapper unchanged with 200.
        VerifyChildProfileWrapper wrapper = parentService.verifyChildProfileWithOtpAndToken(request.getOtp(), request.getToken(), request.getStatus());
        return new ResponseEntity(wrapper, HttpStatus.OK);
    }
    /**
     * Renders the consent form with fixed literal arguments and the language from
     * Language.getLanguage(), and returns the resulting text as the response body.
     */
    @GetMapping("/read/file")
    public ResponseEntity<String> getCount() {
        String content = templateService.getConsentForm("Takoma Park", "https://google.com", null, Language.getLanguage());
        return new ResponseEntity(content, HttpStatus.OK);
    }

    /**
     * Runs on a plain GET with no Authorization header; ParentService chooses the recipients, and
     * the reply text is the same however many emails went out.
     */
    @GetMapping("send/email/to/parent/did/not/accept/child/profile")
    public ResponseEntity<Message> sendEmailToParentDidNotAcceptChildProfile(){
        parentService.sendEmailToParentDidNotAcceptChildProfile();
        Message message = new Message();
        message.setMessage(messageService.getMessage("emails.have.been.sent"));
        return new ResponseEntity(message, HttpStatus.OK);
    }

    /**
     * Creates a child student under the calling parent. The checks run in order (first name, then
     * last name, then password), and each failure returns 404 with its own message. A request with
     * an empty first name therefore stops at "first.name.is.required" even if the other fields are
     * also empty.
     */
    @PostMapping("/add-children")
    @ResponseBody
    public ResponseEntity<Message> addChildren(@RequestHeader ("Authorization") String token, @RequestBody StudentsSignUpRequest request){
        Parent parent = authService.isParent(token);
        if(AppUtils.isNullOrEmpty(request.getFirst_name())){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("first.name.is.required"));
        }
        if(AppUtils.isNullOrEmpty(request.getLast_name())){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("last.name.is.required"));
        }
        if(AppUtils.isNullOrEmpty(request.getPassword())){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("password.is.required"));
        }
        // The account is created only after every check has passed, so a rejected request leaves
        // no orphan account behind; it must exist before the student is saved because the student
        // refers to it.
        Account account = accountService.createAccountByPassword(request.getPassword());
        Student student = new Student();
        student.setAccount(account);
        student.setFirst_name(request.getFirst_name());
        student.setLast_name(request.getLast_name());
        student.setParent(parent);
        studentService.save(student);
        Message message = new Message();
        message.setMessage(messageService.getMessage("children.added.successfully"));
        return new ResponseEntity(message, HttpStatus.OK);
    }

    /**
     * Passes the parent's stored language, so the report is built for that parent's language
     * rather than the request's.
     */
    @PostMapping("happiness-altitude")
    @ResponseBody
    public ResponseEntity<Object> happinessAltitude(@RequestHeader ("Authorization") String token, @RequestBody ParentDataApiRequest request){
        Parent parent = authService.isParent(token);
        return new ResponseEntity(parentService.happinessAltitude(parent,request, parent.getLanguage()),HttpStatus.OK);
    }

    /**
     * Unlike the neighbouring reports, no language is passed here; the service gets only the
     * parent and the request.
     */
    @PostMapping("the-daily-clymb")
    @ResponseBody
    public ResponseEntity<TheDailyClymbResponse> theDailyClymb(@RequestHeader ("Authorization") String token, @RequestBody TheDailyClymbRequest request){
        Parent parent = authService.isParent(token);
        return new ResponseEntity(parentService.theDailyClymb(parent, request),HttpStatus.OK);
    }

    /**
     * Like happinessAltitude, this hands the parent's own language to the service along with the
     * request filters.
     */
    @PostMapping("comprehensive-report")
    @ResponseBody
    public ResponseEntity<Object> comprehensiveReport(@RequestHeader ("Authorization") String token, @RequestBody ParentDataApiRequest request){
        Parent parent = authService.isParent(token);
        return new ResponseEntity(parentService.comprehensiveReport(parent,request, parent.getLanguage()),HttpStatus.OK);
    }

    /**
     * Passes only the parent and request, with no explicit language.
     */
    @PostMapping("/get/sel/analytics")
    public ResponseEntity<Object> getSELAnalytics(@RequestHeader ("Authorization") String token, @RequestBody ParentDataApiRequest request){
        Parent parent = authService.isParent(token);
        return new ResponseEntity(parentService.getSELAnalytics(parent,request),HttpStatus.OK);
    }

    /**
     * Updates the caller's profile and returns it with fresh tokens in the headers. The required
     * fields are checked in a fixed order (first name, last name, state, city), each giving 409
     * CONFLICT, and nothing is written until all pass. The username in the body becomes the new
     * login email and the subject of the new tokens.
     */
    @PostMapping("/edit/profile")
    public ResponseEntity<Parent> editProfile(@RequestHeader ("Authorization") String token, @RequestBody Parent request){
        Parent p = authService.isParent(token);
        if(p==null){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.parent.is.not.found"));
        }
        if(AppUtils.isNullOrEmpty(request.getFirst_name())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.first.name.is.required"));
        }
        if(AppUtils.isNullOrEmpty(request.getLast_name())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.last.name.is.required"));
        }
        if(AppUtils.isNullOrEmpty(request.getState())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.state.is.required"));
        }
        if(AppUtils.isNullOrEmpty(request.getCity())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.city.is.required"));
        }

        // A parent linked to an organization admin has its details kept on the admin side. Every
        // OrganizationAdmin of type PARENT sharing that admin's account_id is updated, not the
        // Parent row itself.
        if(p.getOrganizationAdmin()!=null){
            for (OrganizationAdmin o : organizationAdminService.findByOrganizationTypeAndAccountId(OrganizationType.PARENT.toString(), p.getOrganizationAdmin().getAccount_id())){
                o.setFirst_name(request.getFirst_name());
                o.setLast_name(request.getLast_name());
                o.setState(request.getState());
                o.setCity(request.getCity());
                // The email change is applied per admin account before that admin row is saved, so
                // each matching account ends up with the new username.
                accountService.changeEmail(o.getAccount_id(), request.getUsername());
                organizationAdminService.save(o);
            }
        }
        else{
            p.setFirst_name(request.getFirst_name());
            p.setLast_name(request.getLast_name());
            p.setState(request.getState());
            p.setCity(request.getCity());
            accountService.changeEmail(p.getAccount_id(), request.getUsername());
            parentService.save(p);
        }
        // The username may have changed, so issue fresh tokens for it
        String newToken = jwtHelper.generateToken(request.getUsername());
        // Both tokens travel in response headers, so the client must read them from the headers to
        // replace the ones it used for this call.
        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set("Authorization", newToken);
        responseHeaders.set("Authorization_Refresh_Token", jwtHelper.generateRefreshToken(request.getUsername()));
        // The body is re-resolved through the new token rather than returning p, so it reflects
        // the saved state as found under the new username.
        return ResponseEntity.ok().headers(responseHeaders).body(authService.isParent(newToken));
    }

    @GetMapping("get-children")
    public ResponseEntity<Set<Student>> getChildren(@RequestHeader ("Authorization") String token){
        // Returns the students collection straight from the parent entity; a parent with no
        // children gets an empty set.
        Parent parent = authService.isParent(token);
        return new ResponseEntity(parent.getStudents(), HttpStatus.OK);
    }



    /**
     * Links an existing student to the caller by registration code. A missing code match gives
     * 404, and a student that ValidationService rejects gives 409 with that service's own message.
     */
    @PostMapping("/add/student/by/registration-code")
    public ResponseEntity<Message> addStudentByRegistrationCode(@RequestHeader ("Authorization") String token, @RequestBody AddStudentByRegistrationCodeRequest request){
        Parent parent = authService.isParent(token);
        Student student = studentService.findByRegistrationCode(request.getRegistration_code());
        if(student==null){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,messageService.getMessage("the.student.is.not.found"));
        }
        ValidationResponse validationResponse = validationService. isValidStudent(student.getStudent_id());
        if(!validationResponse.isValid()){
            throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
        }
        // setParent replaces whatever parent the student was linked to before, so the last parent
        // to submit a valid code holds the link.
        student.setParent(parent);
        studentService.save(student);
        Message message = new Message();
        message.setMessage(messageService.getMessage("the.student.is.added.successfully"));
        return new ResponseEntity(message, HttpStatus.OK);
    }

    /**
     * Takes no Authorization header; the id in the body alone selects the parent.
     */
    @PostMapping("/get-parent-by-id")
    public ResponseEntity<Parent> getParentById(@RequestBody GetByIdRequest request){
        return new ResponseEntity(parentService.getParentById(request.getId()), HttpStatus.OK);
    }

    @PostMapping("/set-new-notifications")
    public ResponseEntity<Void> setNewNotifications(@RequestBody SetNewNotificationsForParentRequest request){
        // The same new_notifications value is applied to every id in the list; the response
        // carries only status 200 and no body.
        parentService.setParentNewNotifications(request.getParent_ids(), request.isNew_notifications());
        return new ResponseEntity(HttpStatus.OK);
    }

    @PostMapping("/create-parent")
    public ResponseEntity<Parent> createParent(@RequestBody CreateParentRequest request){
        // ParentService builds the parent from the school id and contact details; the controller
        // returns whatever entity it gets back.
        Parent parent = parentService.createParent(request.getSchool_id(), request.getCountry_code(), request.getPhone(), request.getEmail());
        return new ResponseEntity(parent, HttpStatus.OK);
    }

    @PostMapping("/update-parent")
    public ResponseEntity<Parent> updateParent(@RequestBody UpdateParentRequest request){
        // The parent to change is chosen by parent_id from the body, and the service applies the
        // new country code, phone and email before returning the updated entity.
        Parent parent = parentService.updateParent(request.getParent_id(), request.getCountry_code(), request.getPhone(), request.getEmail());
        return new ResponseEntity(parent, HttpStatus.OK);
    }

}
