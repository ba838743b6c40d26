/*
 * Handles credential login and refresh-token exchange over HTTP, returning everything in response
 * headers with an empty body. Login authenticates through the AuthenticationManager, mints a JWT
 * for the username, and uses that JWT to look up each role record through AuthService. Every role
 * found adds its name to the AccountType header and may run a ValidationService check. The role
 * checks run in a fixed order and each one overwrites a single shared ValidationResponse, so the
 * last role checked decides whether login is refused. Corporate, parent and student logins replace
 * the JWT with an encrypted token, and a refresh token is only added when the final token passes
 * jwtHelper.isBearerToken.
 */
package com.fenvidor.focus.server.auth.controller;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.model.AccountType;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.admin.entity.Admin;
import com.fenvidor.focus.server.auth.request.LoginRequest;
import com.fenvidor.focus.server.auth.response.ValidationResponse;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.auth.service.ValidationService;
import com.fenvidor.focus.server.clever.service.data.CleverDataService;
import com.fenvidor.focus.server.converter.EncryptDecryptHelper;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers may call these endpoints cross-origin only from the single origin listed here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
public class AuthController {

    private final AuthenticationManager authenticationManager;
    private final JwtHelper jwtHelper;
    private final AuthService authService;
    private final ValidationService validationService;
    private final AccountRepository accountRepository;
    private final MessageService messageService;
    private final CleverDataService cleverDataService;

    public AuthController(AuthenticationManager authenticationManager, JwtHelper jwtHelper, AuthService authService, ValidationService validationService,AccountRepository accountRepository, MessageService messageService, CleverDataService cleverDataService) {
        this.authenticationManager = authenticationManager;
        this.jwtHelper = jwtHelper;
        this.authService = authService;
        this.validationService= validationService;
        this.accountRepository = accountRepository;
        this.messageService = messageService;
        this.cleverDataService = cleverDataService;
    }


    @PostMapping("/login")
    public ResponseEntity<Void> login(@RequestBody LoginRequest loginRequest) {
        // With Spring Security's usual providers, a wrong username or password throws here, so the
        // else branch below only covers a manager that returns an unauthenticated result.
        Authentication authentication = authenticationManager
                .authenticate(new UsernamePasswordAuthenticationToken(loginRequest.getUsername(),
                                loginRequest.getPassword()));

        if (authentication.isAuthenticated()) {
            // This JWT is the lookup key for every AuthService call below, so it must be generated
            // before them; later role branches may replace it in the response.
            String token = jwtHelper.generateToken(loginRequest.getUsername());

            Admin admin = authService.getAdmin(token);
            Corporate corporate = authService.getCorporateByToken(token);
            Parent parent = authService.getParentByToken(token);
            Student student = authService.getStudentByToken(token);
            Instructor instructor = authService.getInstructorByToken(token);
            List<School> schools = authService.getSchoolByToken(token);
            District district = authService.getDistrictByToken(token);
            ArrayList<String> accountTypes = new ArrayList<>();

            //check for account details
            ValidationResponse validationResponse = null;
            // Admins get no validation, and a non-null admin also skips the instructor block and
            // the final validity check.
            if(admin != null){
                accountTypes.add(AccountType.ADMIN.toString());
            }
            if(corporate != null ){
                validationResponse = validationService.isValidCorporate(corporate.getCorporate_id());
                // The corporate's own account is looked up first but is discarded when an
                // organization admin is linked.
                Account account = accountRepository.findByAccountId(corporate.getAccount_id());

                // replace the JWT with an encrypted "accountId id username" token
                if(corporate.getOrganizationAdmin() != null){
                    // With an organization admin, the token encodes the admin's account id, admin
                    // id and username; for example, account 7, admin 3 and user u1 encrypt the
                    // string "7 3 u1" before Base64 encoding.
                    account = accountRepository.findByAccountId(corporate.getOrganizationAdmin().getAccount_id());
                    token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(account.getAccount_id()+" "+corporate.getOrganizationAdmin().getOrganization_admin_id()+" "+account.getUsername()));

                }else{
                    // Without an admin, the corporate id is the middle field of the
                    // space-separated triple.
                    token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(account.getAccount_id()+" "+corporate.getCorporate_id()+" "+account.getUsername()));

                }
                accountTypes.add(AccountType.CORPORATE.toString());

            }

            if(parent != null) {
                // Parent login mirrors the corporate branch: when an organization admin is linked,
                // that admin supplies the account and id encoded in the token.
                validationResponse = validationService.isValidParent(parent.getParent_id());
                Account account = accountRepository.findByAccountId(parent.getAccount_id());
                if(parent.getOrganizationAdmin() != null){
                    account = accountRepository.findByAccountId(parent.getOrganizationAdmin().getAccount_id());
                    token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(account.getAccount_id()+" "+parent.getOrganizationAdmin().getOrganization_admin_id()+" "+account.getUsername()));
                }else{
                    token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(account.getAccount_id()+" "+parent.getParent_id()+" "+account.getUsername()));
                }
                accountTypes.add(AccountType.PARENT.toString());

            }
            if(student != null) {

                // sync student
                if(!AppUtils.isNullOrEmpty(student.getClever_id())){
                    // Clever-linked students are refreshed from Clever first; a failed sync, or a
                    // student left without a school, aborts login with 404 before any validation
                    // runs.
                    student = cleverDataService.syncStudent(student);
                    if(student == null || student.getSchool() == null) {
                        throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
                    }
                    }
                // The result is dereferenced below without a null check, so isValidStudent must
                // always return an object.
                validationResponse = validationService.isValidStudent(student.getStudent_id());

                    if(validationResponse.isValid()){
                        // The youth-limit check only runs for an otherwise valid student. A
                        // failure copies its valid flag and message over; a pass copies its
                        // fromCorporate, fromDistrict and fromSchool flags.
                        ValidationResponse validationResponse1 = validationService.isOverToNoOfYouthLimit(student);
                        if(!validationResponse1.isValid()){
                            validationResponse.setValid(validationResponse1.isValid());
                            validationResponse.setMessage(validationResponse1.getMessage());
                        }else{
                            validationResponse.setFromCorporate(validationResponse1.isFromCorporate());
                            validationResponse.setFromDistrict(validationResponse1.isFromDistrict());
                            validationResponse.setFromSchool(validationResponse1.isFromSchool());
                        }
                    }

                    // This override runs after the limit check, so it marks a Clever student with
                    // no instructor valid even when isValidStudent or the limit check rejected
                    // them.
                    if(!AppUtils.isNullOrEmpty(student.getClever_id()) && student.getInstructor()==null){
                        /*Clever students without an instructor are treated as valid*/
                        validationResponse.setValid(true);
                    }

                    Account account = accountRepository.findByAccountId(student.getAccount_id());
                    // Students always have their own account id and student id encoded; unlike the
                    // corporate and parent branches, there is no organization-admin case.
                    token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(account.getAccount_id()+" "+student.getStudent_id()+" "+account.getUsername()));
                accountTypes.add(AccountType.STUDENT.toString());
            }

            // Skipped for admins, so an admin who is also an instructor never gets the INSTRUCTOR
            // type or its validation.
            if(admin == null && instructor != null ){
                // instructor sync data with clever
                if(!AppUtils.isNullOrEmpty(instructor.getClever_id())) {
                    instructor = cleverDataService.syncInstructor(instructor);
                }
                // An archived instructor adds no account type and leaves validationResponse
                // untouched.
                if(instructor.isArchived() == false) {
                    validationResponse = validationService.isValidInstructor(instructor.getInstructor_id());
                    accountTypes.add(AccountType.INSTRUCTOR.toString());
                }
            }

            // Every school is validated, and login fails only when all of them fail, with their
            // messages joined by commas. Otherwise the first valid result is kept: with results
            // invalid, valid, invalid, there are two messages for three responses, so the second
            // response is chosen.
            if(!AppUtils.isNullOrEmpty(schools) ){
                List<ValidationResponse> validationResponses= new ArrayList<>();
                for(School school: schools){
                    validationResponses.add(validationService.isValidSchool(school.getSchool_id()));
                }
                List<String> messages = validationResponses.stream().filter(item -> !item.isValid()).map(ValidationResponse::getMessage).collect(Collectors.toList());

                if(validationResponses.size() == messages.size()){
                    throw  new RuntimeException(String.join(",",messages));
                }
                validationResponse = validationResponses.stream().filter(ValidationResponse::isValid).findFirst().orElse(validationResponses.get(0));

                accountTypes.add(AccountType.SCHOOL.toString());

            }
            // The district is checked last, so for a user who is also a district, its result
            // replaces any earlier one.
            if(district != null ){
                validationResponse = validationService.isValidDistrict(district.getDistrict_id());
                accountTypes.add(AccountType.DISTRICT.toString());

            }
            // Only the last assigned validation decides here, and admins pass even when a later
            // role failed.
            if(admin == null && validationResponse !=null && !validationResponse.isValid() ){
                throw  new RuntimeException(validationResponse.getMessage());
            }

            HttpHeaders responseHeaders = new HttpHeaders();
            // Headers are set only when at least one role was recognised; Authorization carries
            // either the JWT or the encrypted token from the last corporate, parent or student
            // branch.
            if (!AppUtils.isNullOrEmpty(accountTypes)) {
                responseHeaders.set("AccountType", String.join(",", accountTypes));
                responseHeaders.set(HttpHeaders.AUTHORIZATION, token);
                // Whether an encrypted token counts as a bearer token is decided by JwtHelper; the
                // refresh token is issued only when it does.
                if(jwtHelper.isBearerToken(token)) {

                    String refreshToken = jwtHelper.generateRefreshToken(loginRequest.getUsername());
                    responseHeaders
                            .set("Authorization_Refresh_Token", refreshToken);
                }
            }else if(!AppUtils.isNullOrEmpty(token) && AppUtils.isNullOrEmpty(accountTypes)){
                // Reached when the credentials are valid but no role added a type, for example for
                // an archived instructor with no other role.
                throw  new RuntimeException(messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
            }

            return new ResponseEntity<>(responseHeaders, HttpStatus.OK);
        } else {
            // Only reached when the manager returns an unauthenticated result instead of throwing.
            throw new UsernameNotFoundException("invalid user request !");
        }
    }

    /**
     * Exchanges a refresh token for a new access and refresh pair for the same username; any check
     * of the refresh token's validity or expiry happens inside extractUsernameForRefreshToken.
     */
    @GetMapping("/refreshToken")
    public ResponseEntity<Void> refreshToken(@RequestHeader("Authorization_Refresh_Token") String refreshToken) {
        String username = jwtHelper.extractUsernameForRefreshToken(refreshToken);

        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set(HttpHeaders.AUTHORIZATION, jwtHelper.generateToken(username));
        responseHeaders.set("Authorization_Refresh_Token", jwtHelper.generateRefreshToken(username));

        return new ResponseEntity<>(responseHeaders, HttpStatus.OK);
    }

}
