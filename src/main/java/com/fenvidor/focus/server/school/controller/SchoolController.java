/*
 * Serves REST endpoints under api/school for reading school records, listing a school's students
 * and instructors, editing a school's profile, toggling its wall-post and journal settings, and
 * querying student test reports. Most write endpoints get the caller's schools from the
 * Authorization token through authService.isSchool and act only on the school whose id matches the
 * request body. Student and instructor listings also accept a district account that owns the
 * requested school. A profile edit may replace the name and address with values from a remote
 * school record, changes the account email and returns freshly issued tokens in headers. Enabling
 * auto-approval starts a background thread that approves pending wall-post requests from that
 * school's students whose text passes the bad-word filter.
 */
package com.fenvidor.focus.server.school.controller;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.request.SchoolSignUpRequest;
import com.fenvidor.focus.server.auth.request.SearchSchoolRequest;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.clever.model.AccessToken;
import com.fenvidor.focus.server.clever.model.CleverSchool;
import com.fenvidor.focus.server.clever.service.CleverService;
import com.fenvidor.focus.server.clever.service.data.CleverDataService;
import com.fenvidor.focus.server.clever.service.school.CleverSchoolService;
import com.fenvidor.focus.server.clever.service.school.CleverSchoolSyncService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.request.AutoApproveWallPostsRequest;
import com.fenvidor.focus.server.school.request.EnableJournalRequest;
import com.fenvidor.focus.server.school.request.EnableWallPostsRequest;
import com.fenvidor.focus.server.school.request.GetSchoolByIdRequest;
import com.fenvidor.focus.server.school.request.GetSchoolByStudentIdRequest;
import com.fenvidor.focus.server.school.request.GetSchoolEmailRequest;
import com.fenvidor.focus.server.school.request.GetStudentTestReportbySchoolRequest;
import com.fenvidor.focus.server.school.response.GetSchoolEmailResponse;
import com.fenvidor.focus.server.school.response.GetStudentTestReportbySchoolResponse;
import com.fenvidor.focus.server.school.service.GetStudentsBySchoolRequest;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.school.wrapper.SchoolSettingsWrapper;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.wallpost.component.WallPostBadWordFilterComponent;
import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpost.request.RespondRequest;
import com.fenvidor.focus.server.wallpost.service.WallPostService;
import com.fenvidor.focus.server.wallpostrequest.entity.WallPostRequest;
import com.fenvidor.focus.server.wallpostrequest.repository.WallPostRequestRepository;

import jakarta.validation.Valid;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * The controller keeps no mutable state of its own: every read and write goes through the injected
 * services and repositories. So concurrent requests and the background approval threads share only
 * what those collaborators share.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/school")
public class SchoolController {
    private final AuthService authService;
    private final DistrictService districtService;
    private final SchoolService schoolService;
    private final CleverService cleverService;
    private final CleverSchoolService cleverSchoolService;
    private final AccountService accountService;
    private final CleverSchoolSyncService cleverSchoolSyncService;
    private final CleverDataService cleverDataService;
    private final WallPostService wallPostService;
    private final WallPostRequestRepository wallPostRequestRepository;
    private final WallPostBadWordFilterComponent badWordFilterComponent;
    private final StudentRepository studentRepository;
    private final MessageService messageService;
    private final JwtHelper jwtHelper;

    public SchoolController(AuthService authService, DistrictService districtService, SchoolService schoolService, CleverService cleverService, CleverSchoolService cleverSchoolService, AccountService accountService, CleverSchoolSyncService cleverSchoolSyncService, CleverDataService cleverDataService, WallPostService wallPostService, WallPostRequestRepository wallPostRequestRepository, WallPostBadWordFilterComponent badWordFilterComponent, StudentRepository studentRepository, MessageService messageService, JwtHelper jwtHelper) {
        this.authService = authService;
        this.districtService = districtService;
        this.schoolService = schoolService;
        this.cleverService = cleverService;
        this.cleverSchoolService = cleverSchoolService;
        this.accountService = accountService;
        this.cleverSchoolSyncService = cleverSchoolSyncService;
        this.cleverDataService = cleverDataService;
        this.wallPostService = wallPostService;
        this.wallPostRequestRepository = wallPostRequestRepository;
        this.badWordFilterComponent = badWordFilterComponent;
        this.studentRepository = studentRepository;
        this.messageService = messageService;
        this.jwtHelper = jwtHelper;
    }

    /**
     * Spring rejects the request before this runs if the Authorization header is absent. The
     * settings wrapper is then built by schoolService from the body's school_id.
     */
    @PostMapping("/get-settings-by-id")
    public ResponseEntity<SchoolSettingsWrapper> getSettingsById(@RequestHeader("Authorization") String token, @RequestBody GetSchoolByIdRequest request){
        return new ResponseEntity<>(schoolService.getSettingsById(request.getSchool_id()), HttpStatus.OK);
    }

    /**
     * The result of authService.isAuthenticated is discarded. The page is built from the query
     * parameters, which default to an empty name filter, page 0, 10 rows and ascending sort on
     * school_id.
     */
    @GetMapping("/get/schools")
    public ResponseEntity<Page<School>> getSchools(@RequestHeader("Authorization") String token,
                                                   @RequestParam(value = "school_name", defaultValue = "") String schoolName,
                                                   @RequestParam(value = "pageNo", defaultValue = "0") Integer pageNo,
                                                   @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize,
                                                   @RequestParam(value = "sortBy", defaultValue = "school_id") String sortBy,
                                                   @RequestParam(value = "orderBy", defaultValue = "asc") String orderBy) {
        authService.isAuthenticated(token);
        return new ResponseEntity<>(schoolService.getSchools(schoolName, pageNo, pageSize, sortBy, orderBy), new HttpHeaders(), HttpStatus.OK);
    }

    /**
     * Path-variable form of the school lookup. No Authorization header is bound here.
     */
    @GetMapping("/get/school/{school_id}")
    public ResponseEntity<School> getTierById(@PathVariable("school_id") Long school_id){
        return new ResponseEntity<>(schoolService.getSchoolById(school_id), HttpStatus.OK);
    }


    /**
     * Body-based form of the lookup by school_id, returning whatever schoolService yields for that
     * id.
     */
    @PostMapping("/get-school-by-id")
    public ResponseEntity<School> getSchoolById(@RequestBody GetSchoolByIdRequest request){
        return new ResponseEntity<>(schoolService.getSchoolById(request.getSchool_id()), HttpStatus.OK);
    }


    /**
     * Resolves the school through a student id rather than a school id. The mapping from student
     * to school lives in schoolService.
     */
    @PostMapping("/get-school-by-student-id")
    public ResponseEntity<School> getSchoolByStudentId(@RequestBody GetSchoolByStudentIdRequest request){
        return new ResponseEntity<>(schoolService.getSchoolByStudentId(request.getStudent_id()), HttpStatus.OK);
    }

    /**
     * Wraps the bare email string from schoolService in a GetSchoolEmailResponse built with its
     * builder.
     */
    @PostMapping("/get/school/email")
    public ResponseEntity<GetSchoolEmailResponse> getSchoolEmail(@RequestHeader("Authorization") String token, @RequestBody GetSchoolEmailRequest request){
        return new ResponseEntity<>(GetSchoolEmailResponse.builder().email(schoolService.getSchoolEmailBySchoolId(request.getSchool_id())).build(), HttpStatus.OK);
    }

    /**
     * Returns a single count for the school id taken from the path.
     */
    @GetMapping("/get/students/count/{school_id}")
    public ResponseEntity<Long> getStudentsCountBySchoolId(@PathVariable("school_id") Long school_id){
        return new ResponseEntity<>(schoolService.getStudentsCountBySchoolId(school_id), HttpStatus.OK);
    }

    @PostMapping("/get/students/by/school")
    @ResponseBody
    public ResponseEntity<Page<Object>> getStudentsBySchool(@RequestHeader("Authorization") String token, @RequestBody GetStudentsBySchoolRequest request){
        // A token that maps to no account is rejected with 401 before any role is considered.
        Account account = authService.getAccountByToken(token);
        if(account == null){
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, "Invalid token");
        }

        // Usecase 1: school logged in
        List<School> schools = schoolService.getSchoolByAccountId(account.getAccount_id());
        // A school account is matched first. If it owns schools but not the requested one, it gets
        // 404 and never falls through to the district branch.
        if(!AppUtils.isNullOrEmpty(schools)){
            // The match compares each owned school's id with the body's school_id and takes the
            // first hit. For example, owned ids 4 and 7 with a request for 7 select school 7.
            School school = schools.stream().filter(item -> item.getSchool_id() == request.getSchool_id()).findFirst().orElse(null);
            if(school == null){
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.organization.is.not.found"));
            }
            return new ResponseEntity<>(schoolService.getStudentsBySchool(school.getSchool_id(), request), new HttpHeaders(), HttpStatus.OK);
        }

        // Usecase 2: district logged in
        District district = districtService.getDistrictByAccountId(account.getAccount_id());
        if(district != null){
            School requestedSchool = schoolService.getSchoolById(request.getSchool_id());
            // A school id that does not exist and a school in another district give the same 404,
            // so the response does not show which case applied.
            if(requestedSchool == null || !Objects.equals(requestedSchool.getDistrict_id(), district.getDistrict_id())){
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.organization.is.not.found"));
            }
            return new ResponseEntity<>(schoolService.getStudentsBySchool(request.getSchool_id(), request), new HttpHeaders(), HttpStatus.OK);
        }

        // An account that is neither a school nor a district ends here with 401.
        throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("User.is.not.authorized"));
    }

    @PostMapping("/edit/profile")
    public ResponseEntity<School> editProfile(@RequestHeader("Authorization") String token, @RequestBody SchoolSignUpRequest request){
        // Only a school the token's account owns can be edited. The school id comes from the
        // nested school object in the request.
        List<School> schools = authService.isSchool(token);
        School s = null;
        if(!AppUtils.isNullOrEmpty(schools))
            s = schools.stream().filter(item -> item.getSchool_id() == request.getSchool().getSchool_id()).findFirst().orElse(null);
        if(s == null)
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.school.is.not.found"));

        // Name and address are both checked before anything is changed, so a rejected request
        // leaves the school and the account untouched. Both failures return 409.
        if(AppUtils.isNullOrEmpty(request.getSchool().getSchool_name()))
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.school.name.is.required"));

        if(AppUtils.isNullOrEmpty(request.getSchool().getAddress()))
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.address.is.required"));


        // These typed values stand unless a remote id is supplied below, in which case they are
        // overwritten.
        s.setSchool_name(request.getSchool().getSchool_name());
        s.setAddress(request.getSchool().getAddress());

        // This block runs only when the request carries a remote id. It then requires a chain of
        // lookups to succeed: the school's district, that district's remote id, an access token
        // for it, and the remote school record.
        if(!AppUtils.isNullOrEmpty(request.getSchool().getClever_id())){
            // update clever id
            if(!request.getSchool().getClever_id().equals(s.getClever_id())) // its own id is not taken by another
                cleverDataService.isCleverIdAlreadyInUse(request.getSchool().getClever_id());
            // The district is taken from the stored school, not from the request. A school whose
            // district cannot be found cannot take a remote id.
            District district = districtService.getDistrictById(s.getDistrict_id());
            if(district == null)
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.is.not.found"));
            if(AppUtils.isNullOrEmpty(district.getClever_id()))
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.has.no.valid.clever.id"));
            // The access token is obtained per district through the district's remote id. Without
            // it the remote school cannot be fetched, so the edit fails with 409.
            AccessToken accessToken = cleverService.getAccessTokenByDistrictCleverId(district.getClever_id());
            if(accessToken == null)
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));

            CleverSchool cleverSchool = cleverSchoolService.getCleverSchoolById(accessToken.getAccess_token(), request.getSchool().getClever_id());
            if(cleverSchool == null)
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));

            // The remote school must report the same district remote id as the local district,
            // which keeps a school from linking to a record in another district.
            if(!cleverSchool.getDistrict().equals(district.getClever_id()))
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.clever.district.is.different.than.clymb.district"));

            // The remote record wins over the typed name and address. For example, location parts
            // A, C, S and Z produce the address "A, C, S Z".
            s.setClever_id(cleverSchool.getId());
            s.setSchool_name(cleverSchool.getName());
            s.setAddress(cleverSchool.getLocation().getAddress() + ", " + cleverSchool.getLocation().getCity() + ", " + cleverSchool.getLocation().getState() + " " + cleverSchool.getLocation().getZip());
        }
        // The account email is changed to the requested username before the school is saved. The
        // returned account supplies the username used for the new tokens below.
        Account account = accountService.changeEmail(s.getAccount_id(), request.getUsername());
        School school = schoolService.save(s);

        // Sync runs only for schools that now have a remote id. A failure is printed and
        // swallowed, so the saved edit and the token response still go out.
        try{
            if(!AppUtils.isNullOrEmpty(school.getClever_id()))
                cleverSchoolSyncService.syncSchool(school.getSchool_id());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // New tokens are issued from the account as returned by changeEmail. The client thus
        // receives tokens for the account's current username.
        String newToken = jwtHelper.generateToken(account.getUsername());

        HttpHeaders responseHeaders = new HttpHeaders();

        // add response headers

        responseHeaders.set(HttpHeaders.AUTHORIZATION, newToken);
        // The refresh token travels in its own custom header beside the Authorization header.
        responseHeaders.set("Authorization_Refresh_Token", jwtHelper.generateRefreshToken(account.getUsername()));

        return ResponseEntity.ok().headers(responseHeaders).body(school);
    }

    @PostMapping("/auto/approve/wall/posts")
    public ResponseEntity<School> autoApproveWallPosts(@RequestHeader("Authorization") String token, @RequestBody AutoApproveWallPostsRequest request){
        // The same ownership match as in the profile edit applies: only a school owned by the
        // token's account can be changed.
        List<School> schools = authService.isSchool(token);
        School s = null;
        if(!AppUtils.isNullOrEmpty(schools))
            s = schools.stream().filter(item -> item.getSchool_id() == request.getSchool_id()).findFirst().orElse(null);
        if(s == null)
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.school.is.not.found"));

        // The flag is saved before the thread starts, so the thread sees the stored value. When
        // the flag is false the thread does nothing, because approveWallPostsBySchool checks it.
        s.setAuto_approve_wall_posts(request.isAuto_approve_wall_posts());
        s = schoolService.save(s);

        // The lambda needs an effectively final variable, and s is reassigned by the save, so a
        // final copy is captured.
        School finalS = s;
        // The response returns without waiting for approvals. Approval runs on a plain thread that
        // is neither pooled nor joined.
        new Thread(() -> approveWallPostsBySchool(finalS)).start();
        return new ResponseEntity<>(s, new HttpHeaders(), HttpStatus.OK);
    }

    @PostMapping("/enable/wall/posts")
    public ResponseEntity<School> enableWallPosts(@RequestHeader("Authorization") String token, @RequestBody EnableWallPostsRequest request) {
        List<School> schools = authService.isSchool(token);
        School s = null;

        // Check if the user is a school and get the corresponding school
        if (!AppUtils.isNullOrEmpty(schools)) {
            s = schools.stream().filter(item -> item.getSchool_id() == request.getSchool_id()).findFirst().orElse(null);
        }

        // If school not found, throw a 404 exception
        if (s == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.school.is.not.found"));
        }

        // Save the updated settings to the school
        s.setEnable_wow(request.isEnable_wow());
        s = schoolService.save(s);

        // Return the updated school as a response
        return new ResponseEntity<>(s, new HttpHeaders(), HttpStatus.OK);
    }

    @PostMapping("/enable/journal")
    public ResponseEntity<School> enableJournal(@RequestHeader("Authorization") String token, @RequestBody EnableJournalRequest request) {
        List<School> schools = authService.isSchool(token);
        School s = null;

        // Check if the user is a school and get the corresponding school
        if (!AppUtils.isNullOrEmpty(schools)) {
            s = schools.stream().filter(item -> item.getSchool_id() == request.getSchool_id()).findFirst().orElse(null);
        }

        // If school not found, throw a 404 exception
        if (s == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.school.is.not.found"));
        }

        // Save the updated settings to the school
        s.setEnable_journal(request.isEnable_journal());
        s = schoolService.save(s);

        // Return the updated school as a response
        return new ResponseEntity<>(s, new HttpHeaders(), HttpStatus.OK);
    }


    @PostMapping("/auto/approve/wall/posts/for/all/school")
    public ResponseEntity<Message> autoApproveWallPostsForAllSchool(@RequestHeader("Authorization") String token, @RequestBody AutoApproveWallPostsRequest request){
        // Its return value is not used. Any admin rejection has to surface from within the call
        // itself.
        authService.isAdmin(token);

        // Schools are processed one by one in ascending id order. Each is saved and gets its own
        // approval thread, so 300 schools start 300 threads.
        for (School s : schoolService.findAllSchoolsOrderBySchoolIdASC()) {
            // A null entry aborts the loop with 404. Schools earlier in the order stay saved and
            // their threads keep running.
            if(s == null)
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.school.is.not.found"));

            s.setAuto_approve_wall_posts(request.isAuto_approve_wall_posts());
            s = schoolService.save(s);

            School finalS = s;
            new Thread(() -> approveWallPostsBySchool(finalS)).start();
        }
        // The reply text comes from a fixed message key and does not vary with the requested flag.
        Message message = new Message(messageService.getMessage("auto.approved.set.to.true.for.all.schools.in.database"));
        return new ResponseEntity<>(message, new HttpHeaders(), HttpStatus.OK);
    }

    /**
     * Runs off the request thread. It collects the school's student ids into a set, scans every
     * wall-post request in the repository, and approves those whose post belongs to one of those
     * students and contains no bad word.
     */
    private void approveWallPostsBySchool(School school) {
        if (school != null && school.isAuto_approve_wall_posts()) {
            // A set gives constant-time membership checks inside the filter that runs over the
            // whole request table.
            Set<Long> studentIds = studentRepository.findBySchoolIdOrderByStudentIdASC(school.getSchool_id())
                    .stream()
                    .map(Student::getStudent_id)
                    .collect(Collectors.toSet());

            // findAll loads every wall-post request in the repository, not just this school's.
            // Each one costs one wall-post lookup in the filter.
            List<?> requests = wallPostRequestRepository.findAll()
                    .stream()
                    .filter(wallPostRequest -> {
                        WallPost wallPost = wallPostService.getByWallPostId(wallPostRequest.getWall_post_id());
                        // A request whose wall post cannot be found is skipped. So is one whose
                        // post comes from a student outside the school or contains a bad word;
                        // those stay pending.
                        return wallPost != null
                                && studentIds.contains(wallPost.getStudent_id())
                                && !badWordFilterComponent.isThereAnyBadWordInText(wallPost.getText());
                    })
                    .map(wallPostRequest -> {
                        RespondRequest respondRequest = new RespondRequest();
                        respondRequest.setWall_post_request_id(wallPostRequest.getWall_post_request_id());
                        // Setting response to true makes approveRejectWallPost take the approve
                        // path.
                        respondRequest.setResponse(true);
                        try {
                            return wallPostService.approveRejectWallPost(respondRequest);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    })
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
        }
    }


    @PostMapping("/get/instructors/by/school")
    @ResponseBody
    public ResponseEntity<List<Instructor>> getInstructorsBySchool(@RequestHeader("Authorization") String token, @RequestBody GetStudentsBySchoolRequest request){
        // Like other calls here, this discards the authentication result. Access is decided by the
        // check below.
        authService.isAuthenticated(token);
        List<School> schools = authService.getSchoolByToken(token);
        District district = authService.getDistrictByToken(token);
        School requestedSchool = schoolService.getSchoolById(request.getSchool_id());
        // Access is granted if the caller owns the school or its district owns the school. For
        // example, a district account with no schools asking for a school in its own district
        // passes, while one asking for another district's school gets 404.
        if ((AppUtils.isNullOrEmpty(schools) || schools.stream().noneMatch(school -> school.getSchool_id() == request.getSchool_id()))
                && (district == null || requestedSchool == null || !Objects.equals(requestedSchool.getDistrict_id(), district.getDistrict_id())))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.organization.is.not.found"));
        return new ResponseEntity<>(schoolService.getInstructorsBySchool(request.getSchool_id(), request), new HttpHeaders(), HttpStatus.OK);
    }

    @PostMapping("/search/school")
    public ResponseEntity<School> searchForSchool(@RequestBody SearchSchoolRequest request){
        // A lookup by registration code with no token. An unknown code returns 404 with an empty
        // body.
        School s = schoolService.getSchoolByRegistrationCode(request.getCode());
        if(s == null){
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        return new ResponseEntity<>(s, HttpStatus.OK);
    }

    @PostMapping("/student-test-report")
    public ResponseEntity<Page<GetStudentTestReportbySchoolResponse>> getStudentTestReport(
            @RequestHeader("Authorization") String token,
            @Valid @RequestBody GetStudentTestReportbySchoolRequest request) {
        // Only the first owned school is used when an account has several.
        List<School> schools= authService.isSchool(token);
        School s = null;
        if (!AppUtils.isNullOrEmpty(schools)) {
            s = schools.stream().findFirst().orElse(null); // Read the first school
        }
        if (s != null) {
            // A school caller's report is forced to its own school, replacing any ids in the
            // request. Math.toIntExact throws ArithmeticException for an id outside the int range,
            // such as 3000000000.
            request.setSchool_id(List.of(Math.toIntExact(s.getSchool_id()))); // Restrict the report to this school
        }
        // For a caller that is not a school, the request's school ids are passed through as sent.
        Page<GetStudentTestReportbySchoolResponse> response = schoolService.getStudentReportbySchool32(request);

        return ResponseEntity.ok(response);
    }
    @PostMapping("/student-test-report/search-students")
    public ResponseEntity<Object> searchStudents(
            @RequestHeader("Authorization") String token,
            @Valid @RequestBody GetStudentTestReportbySchoolRequest request) {
        // Like the report endpoint, this uses the first owned school and ignores any school id in
        // the request.
        List<School> s = authService.isSchool(token);
        School school = null;

        // If school is authenticated, fetch the school
        if (!AppUtils.isNullOrEmpty(s)) {
            school = s.stream().findFirst().orElse(null);
        }

        if (school == null) {
            // A caller with no school gets 400 with a plain-text body instead of a JSON error.
            return ResponseEntity.badRequest().body("School not found");
        }

        // Fetch students based on the search request
        List<Map<String, Object>> students = schoolService.searchStudents(request, school.getSchool_id());
        return ResponseEntity.ok(students);
    }
    @PostMapping("/student-test-report/get-groups-by-name")
    public ResponseEntity<Object> getGroupsByName(
            @RequestHeader("Authorization") String token,
            @RequestBody Map<String, Object> request) {
        List<School> s = authService.isSchool(token);
        School school = null;

        if (!AppUtils.isNullOrEmpty(s)) {
            school = s.stream().findFirst().orElse(null);
        }

        // A caller with no school gets the same plain-text 400 as the student search.
        if (school == null) {
            return ResponseEntity.badRequest().body("School not found");
        }

        // The raw map is cast without checks. A missing key passes null on, and a non-string value
        // throws ClassCastException.
        String groupName = (String) request.get("groupName");

        // Fetch groups by name and school ID
        List<Map<String, Object>> groups = schoolService.getGroupsByName(groupName, Collections.singletonList(school.getSchool_id()));

        return ResponseEntity.ok(groups);
    }
}
