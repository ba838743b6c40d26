/*
 * Handles login for Spring Security. The request body is read as credentials, decrypted when the
 * stored configuration says so, and passed to the authentication manager. On success, a token for
 * the username is used to look up every role record the user holds. Each role that is present is
 * validated and added to a role list. Corporate, parent and student logins swap the token for an
 * encrypted "accountId roleId username" string. Role blocks run in a fixed order and each
 * overwrites the shared validation result, so the last applicable role decides whether login is
 * refused. Failures while building the response go to the HandlerExceptionResolver instead of
 * propagating.
 */
package com.fenvidor.focus.server.security.filter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.model.AccountType;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.admin.entity.Admin;
import com.fenvidor.focus.server.auth.response.ValidationResponse;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.auth.service.ValidationService;
import com.fenvidor.focus.server.clever.service.data.CleverDataService;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.converter.Converter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.HandlerExceptionResolver;

public class JWTAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    private MessageService messageService;
    private AccountRepository accountRepository;
    private AuthenticationManager authenticationManager;
    private AuthService authService;

    private ValidationService validationService;
    private CleverDataService cleverDataService;
    private ConfigurationRepository configurationRepository;
    private JwtHelper jwtHelper;

    /**
     * Lets exceptions thrown during success handling be written to the response the same way
     * controller exceptions are.
     */
    private HandlerExceptionResolver exceptionResolver;

    public JWTAuthenticationFilter(AuthenticationManager authenticationManager,
                                   AccountRepository accountRepository,
                                   AuthService authService,
                                   ValidationService validationService,
                                   CleverDataService cleverDataService,
                                   ConfigurationRepository configurationRepository,
                                   MessageService messageService,
                                   JwtHelper jwtHelper,
                                   HandlerExceptionResolver exceptionResolver) {
        this.authenticationManager = authenticationManager;
        this.accountRepository = accountRepository;
        this.authService = authService;
        this.validationService = validationService;
        this.cleverDataService = cleverDataService;
        this.configurationRepository = configurationRepository;
        this.messageService = messageService;
        this.jwtHelper = jwtHelper;
        this.exceptionResolver = exceptionResolver;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest req,
                                                HttpServletResponse res) throws AuthenticationException {
        try {
            // Only the username and password of the parsed Account are used; the configuration
            // flag tells Converter whether the body must be decrypted first.
            Account creds = new ObjectMapper()
                    .readValue(Converter.decrypt(req.getInputStream(), configurationRepository.getConfiguration().isEncrypted()), Account.class);

            // Authorities start empty here; the returned Authentication carries whatever the
            // manager assigns.
            return authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(
                    creds.getUsername(),
                    creds.getPassword(),
                    new ArrayList<>()));
        } catch (IOException e) {
            // The overridden signature allows only AuthenticationException, so read or parse
            // failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * This override calls neither super nor the chain, so the authentication is not stored in the
     * security context and the response carries only the headers added below, or whatever the
     * resolver writes.
     */
    @Override
    protected void successfulAuthentication(HttpServletRequest req,
                                            HttpServletResponse res,
                                            FilterChain chain,
                                            Authentication auth) throws IOException, ServletException {

        try {
            // The principal is cast to User, so the manager must return that type; a
            // ClassCastException would be caught below and resolved like any other failure.
            String token = jwtHelper.generateToken(((User) auth.getPrincipal()).getUsername());
            // Each lookup takes the freshly generated token and returns null (or an empty list)
            // when the user lacks that role; several roles can be present at once.
            Admin admin = authService.getAdmin(token);
            Corporate corporate = authService.getCorporateByToken(token);
            Parent parent = authService.getParentByToken(token);
            Student student = authService.getStudentByToken(token);
            Instructor instructor = authService.getInstructorByToken(token);
            List<School> schools = authService.getSchoolByToken(token);
            District district = authService.getDistrictByToken(token);
            // Role names are appended in the order the blocks below run and are sent comma-joined
            // in the AccountType header.
            ArrayList<String> accountTypes = new ArrayList<String>();
            // Stays null when the only role is admin or no role validates anything, which skips
            // the refusal check further down.
            ValidationResponse validationResponse = null;

            if (admin != null) {
                accountTypes.add(AccountType.ADMIN.toString());
            }
            if (corporate != null) {
                validationResponse = validationService.isValidCorporate(corporate.getCorporate_id());
                Account account = accountRepository.findByAccountId(corporate.getAccount_id());

                // A corporate under an organization admin gets a token built from the admin's
                // account and admin id, replacing the account found above; for account 12, admin 7
                // and username u the plaintext is "12 7 u".
                if (corporate.getOrganizationAdmin() != null) {
                    account = accountRepository.findByAccountId(corporate.getOrganizationAdmin().getAccount_id());

                    // Token plaintext is the account id, the role id and the username joined by
                    // single spaces, which is encrypted and then Base64-encoded.
                    token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(
                            account.getAccount_id() + " " +
                                    corporate.getOrganizationAdmin().getOrganization_admin_id() + " " +
                                    account.getUsername()));
                } else {
                    token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(
                            account.getAccount_id() + " " +
                                    corporate.getCorporate_id() + " " +
                                    account.getUsername()));
                }

                accountTypes.add(AccountType.CORPORATE.toString());
            }
            if (parent != null) {
                validationResponse = validationService.isValidParent(parent.getParent_id());
                Account account = accountRepository.findByAccountId(parent.getAccount_id());
                // Same branching as the corporate block: an organization admin's account and id
                // take the place of the parent's own.
                if (parent.getOrganizationAdmin() != null) {
                    account = accountRepository.findByAccountId(parent.getOrganizationAdmin().getAccount_id());

                    token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(
                            account.getAccount_id() + " " +
                                    parent.getOrganizationAdmin().getOrganization_admin_id() + " " +
                                    account.getUsername()));
                } else {
                    token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(
                            account.getAccount_id() + " " +
                                    parent.getParent_id() + " " +
                                    account.getUsername()));
                }

                accountTypes.add(AccountType.PARENT.toString());

            }
            if (student != null) {

                // A Clever-linked student is resynced first; if the sync returns no student or one
                // without a school, the login ends with NOT_FOUND via the resolver.
                if (!AppUtils.isNullOrEmpty(student.getClever_id())) {
                    student = cleverDataService.syncStudent(student);
                    if (student == null || student.getSchool() == null) {
                        throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                                messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
                    }
                }
                // The youth-limit check runs only when the student itself is valid; a failed limit
                // copies its invalid flag and message, a passed one copies which level (corporate,
                // district, school) granted it.
                validationResponse = validationService.isValidStudent(student.getStudent_id());
                if (validationResponse.isValid()) {
                    ValidationResponse validationResponse1 = validationService.isOverToNoOfYouthLimit(student);
                    if (validationResponse1.isValid() == false) {
                        validationResponse.setValid(validationResponse1.isValid());
                        validationResponse.setMessage(validationResponse1.getMessage());
                    } else {
                        validationResponse.setFromCorporate(validationResponse1.isFromCorporate());
                        validationResponse.setFromDistrict(validationResponse1.isFromDistrict());
                        validationResponse.setFromSchool(validationResponse1.isFromSchool());
                    }
                }
                // A Clever-linked student with no instructor is marked valid whatever the checks
                // above returned.
                if (!AppUtils.isNullOrEmpty(student.getClever_id()) && student.getInstructor() == null) {
                    validationResponse.setValid(true);
                }


                Account account = accountRepository.findByAccountId(student.getAccount_id());
                token = EncryptDecryptHelper.base64Encode(EncryptDecryptHelper.encrypt(
                        account.getAccount_id() + " " +
                                student.getStudent_id() + " " +
                                account.getUsername()));
                accountTypes.add(AccountType.STUDENT.toString());
            }
            // The instructor role is ignored for admins; an archived instructor adds no role and
            // leaves the previous validation result in place.
            if (admin == null && instructor != null) {

                if (!AppUtils.isNullOrEmpty(instructor.getClever_id())) {
                    instructor = cleverDataService.syncInstructor(instructor);
                }
                if (!instructor.isArchived()) {
                    validationResponse = validationService.isValidInstructor(instructor.getInstructor_id());
                    accountTypes.add(AccountType.INSTRUCTOR.toString());
                }
            }
            // Every school is validated; login fails only when all of them are invalid. For
            // example, with three schools of which two fail, two messages are collected against
            // three results, so the login continues.
            if (!AppUtils.isNullOrEmpty(schools)) {
                List<ValidationResponse> validationResponses = new ArrayList<ValidationResponse>();
                for (School school : schools) {
                    validationResponses.add(validationService.isValidSchool(school.getSchool_id()));
                }
                List<String> messages = validationResponses.stream()
                        .filter(item -> item.isValid() == false)
                        .map(ValidationResponse::getMessage)
                        .collect(Collectors.toList());
                if (validationResponses.size() == messages.size()) {
                    // The exception message holds every school's failure message joined with
                    // commas.
                    throw new RuntimeException(String.join(",", messages));
                }
                // The first valid school's result is carried forward; a district result may still
                // replace it below.
                validationResponse = validationResponses.stream()
                        .filter(ValidationResponse::isValid)
                        .findFirst()
                        .orElse(validationResponses.get(0));
                accountTypes.add(AccountType.SCHOOL.toString());
            }
            // A district result replaces any school, instructor or student result set earlier.
            if (district != null) {
                validationResponse = validationService.isValidDistrict(district.getDistrict_id());
                accountTypes.add(AccountType.DISTRICT.toString());
            }

            // Only the last validation result assigned is tested. For example, an invalid student
            // who is also in a valid district passes, while admins skip this check entirely.
            if (admin == null && validationResponse != null && validationResponse.isValid() == false) {
                throw new RuntimeException(validationResponse.getMessage());
            }

            if (!AppUtils.isNullOrEmpty(accountTypes)) {

                // Authorization carries the final token, which is either the generated one or the
                // encrypted string from a corporate, parent or student block.
                res.addHeader("AccountType", String.join(",", accountTypes));
                res.addHeader("Authorization", token);
                // A refresh token is added only when jwtHelper.isBearerToken accepts the final
                // token, so a token replaced above may get no refresh header.
                if (jwtHelper.isBearerToken(token)) {
                    String refreshToken = jwtHelper.generateRefreshToken(((User) auth.getPrincipal()).getUsername());
                    res.addHeader("Authorization_Refresh_Token", refreshToken);
                }
            } else {
                // With no roles found and a non-empty token, the user gets the generic "try again
                // later" message.
                if (!AppUtils.isNullOrEmpty(token) && AppUtils.isNullOrEmpty(accountTypes))
                    throw new RuntimeException(messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
            }
        } catch (Exception ex) {
            // The handler argument is null because this runs in a filter; the exception is
            // resolved into the response and not rethrown.
            this.exceptionResolver.resolveException(req, res, null, ex);
        }
    }

    @Override
    protected void unsuccessfulAuthentication(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {
        // Delegates to the superclass, which clears the security context and hands the failure to
        // its configured failure handler.
        super.unsuccessfulAuthentication(request, response, exception);
    }
}
