/*
 * Serves the REST endpoints under api/auth: issuing and refreshing tokens, loading a signed-in
 * user's role data, signing up instructors, parents, districts, schools, corporates and students,
 * looking organizations up by registration code, checking and renewing license keys, and resetting
 * or changing passwords. Each sign-up validates its request in a fixed order, reports a failure by
 * throwing ResponseStatusException, NotFoundException or TimeOutException with text from
 * MessageService, and creates the account only after those checks pass. License checks go through
 * two private helpers that both do nothing when the configuration's should_validate_license_key
 * flag is off. The controller holds no mutable state of its own.
 */
package com.fenvidor.focus.server.auth.controller;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.account.wrapper.AccountDataWrapper;
import com.fenvidor.focus.server.auth.exception.NotFoundException;
import com.fenvidor.focus.server.auth.exception.TimeOutException;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.request.ChangePasswordRequest;
import com.fenvidor.focus.server.auth.request.CheckLicenseKeyStatusRequest;
import com.fenvidor.focus.server.auth.request.CheckUsername2AvailabilityRequest;
import com.fenvidor.focus.server.auth.request.CheckUsernameAvailabilityRequest;
import com.fenvidor.focus.server.auth.request.CorporateSignUpRequest;
import com.fenvidor.focus.server.auth.request.DistrictSignUpRequest;
import com.fenvidor.focus.server.auth.request.ForgotUserPasswordRequest;
import com.fenvidor.focus.server.auth.request.InstructorSignUpRequest;
import com.fenvidor.focus.server.auth.request.IsActiveUserRequest;
import com.fenvidor.focus.server.auth.request.NumberOfStudentsWhoDidClymbRequest;
import com.fenvidor.focus.server.auth.request.ParentSignUpRequest;
import com.fenvidor.focus.server.auth.request.ResetPasswordRequest;
import com.fenvidor.focus.server.auth.request.SchoolSignUpRequest;
import com.fenvidor.focus.server.auth.request.SearchCorporateRequest;
import com.fenvidor.focus.server.auth.request.SearchDistrictRequest;
import com.fenvidor.focus.server.auth.request.SearchInstructorRequest;
import com.fenvidor.focus.server.auth.request.SearchParentRequest;
import com.fenvidor.focus.server.auth.request.SearchSchoolRequest;
import com.fenvidor.focus.server.auth.request.StudentSignUpRequest;
import com.fenvidor.focus.server.auth.request.StudentsSignUpRequest;
import com.fenvidor.focus.server.auth.response.ValidationResponse;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.auth.service.StudentAuthService;
import com.fenvidor.focus.server.auth.service.ValidationService;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.avatar.entity.Avatar;
import com.fenvidor.focus.server.avatar.repository.AvatarRepository;
import com.fenvidor.focus.server.avatar.service.AvatarService;
import com.fenvidor.focus.server.clever.model.AccessToken;
import com.fenvidor.focus.server.clever.model.CleverDistrict;
import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverParent;
import com.fenvidor.focus.server.clever.model.CleverSchool;
import com.fenvidor.focus.server.clever.service.CleverService;
import com.fenvidor.focus.server.clever.service.data.CleverDataService;
import com.fenvidor.focus.server.clever.service.district.CleverDistrictService;
import com.fenvidor.focus.server.clever.service.instructor.CleverInstructorService;
import com.fenvidor.focus.server.clever.service.parent.CleverParentService;
import com.fenvidor.focus.server.clever.service.school.CleverSchoolService;
import com.fenvidor.focus.server.clever.service.school.CleverSchoolSyncService;
import com.fenvidor.focus.server.client.EmailClient;
import com.fenvidor.focus.server.config.FeignAuthorizationInterceptor;
import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.confirmationtoken.entity.ConfirmationToken;
import com.fenvidor.focus.server.confirmationtoken.repository.ConfirmationTokenRepository;
import com.fenvidor.focus.server.converter.EncryptDecryptHelper;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.repository.DistrictRepository;
import com.fenvidor.focus.server.email.request.SendEmailRequest;
import com.fenvidor.focus.server.email.request.SendForgotPasswordEmailRequest;
import com.fenvidor.focus.server.freetrial.entity.FreeTrial;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.freetrial.service.FreeTrialService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.invoice.entity.Invoice;
import com.fenvidor.focus.server.invoice.service.InvoiceService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organization.service.OrganizationService;
import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.repository.ParentCoreRepository;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.standard.repository.StandardJPARepository;
import com.fenvidor.focus.server.standard.service.StandardService;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.twilio.service.SmsService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Cross-origin browser calls are accepted only from the one origin named in this annotation, and
 * every mapping below is relative to the api/auth prefix.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping(value = "api/auth")
public class AuthenticationController {

	/**
	 * All collaborators are final and set once in the constructor, so a single controller instance
	 * can serve concurrent requests without sharing per-request data through fields.
	 */
	private final ConfigurationService configurationService;
	private final FreeTrialService freeTrialService;
	private final InvoiceService invoiceService;
	private final StudentService studentService;
	private final ValidationService validationService;
	private final AccountRepository accountRepository;
	private final AccountService accountService;
	private final StudentRepository studentRepository;
	private final ParentCoreRepository parentCoreRepository;
	private final StandardJPARepository standardRepository;
	private final StandardService standardService;
	private final InstructorRepository instructorRepository;
	private final AvatarRepository avatarRepository;
	private final AvatarService avatarService;
	private final CleverService cleverService;
	private final CleverDistrictService cleverDistrictService;
	private final CleverSchoolService cleverSchoolService;
	private final CleverInstructorService cleverInstructorService;
	private final CleverParentService cleverParentService;
	private final CleverDataService cleverDataService;
	private final BCryptPasswordEncoder bCryptPasswordEncoder;
	private final SchoolRepository schoolRepository;
	private final DistrictRepository districtRepository;
	private final ConfirmationTokenRepository confirmationTokenRepository;
	private final AuthService authService;
	private final StudentAuthService studentAuthService;
	private final SchoolService schoolService;
	private final InstructorService instructorService;
	private final OrganizationService organizationService;
	private final ParentService parentService;
	private final SmsService smsService;
	private final MessageService messageService;
	private final CorporateService corporateService;
	private final CleverSchoolSyncService cleverSchoolSyncService;
	private final JwtHelper jwtHelper;
	private final EmailClient emailClient;

	/**
	 * Spring injects every dependency through this single constructor; the parameter order differs
	 * from the field order, but each argument is assigned to the field of the same name.
	 */
	public AuthenticationController(final ConfigurationService configurationService,
			final FreeTrialService freeTrialService, final InvoiceService invoiceService,
			final StudentService studentService, final ValidationService validationService,
			final AccountService accountService, final ParentCoreRepository parentCoreRepository,
			final StandardService standardService, final AvatarService avatarService,
			final CleverDistrictService cleverDistrictService, final DistrictRepository districtRepository,
			final SchoolRepository schoolRepository, final AvatarRepository avatarRepository,
			final InstructorRepository instructorRepository, final StudentRepository studentRepository,
			final StandardJPARepository standardRepository, final AccountRepository accountRepository,
			final CleverService cleverService, final CleverSchoolService cleverSchoolService,
			final CleverInstructorService cleverInstructorService, final CleverParentService cleverParentService,
			final CleverDataService cleverDataService, final BCryptPasswordEncoder bCryptPasswordEncoder,
			final ConfirmationTokenRepository confirmationTokenRepository,
			final AuthService authService, final StudentAuthService studentAuthService, SchoolService schoolService,
			InstructorService instructorService, OrganizationService organizationService,
			final ParentService parentService, final SmsService smsService,
			final MessageService messageService, final CorporateService corporateService,
			final CleverSchoolSyncService cleverSchoolSyncService, final JwtHelper jwtHelper, final EmailClient emailClient) {
		super();
		this.configurationService = configurationService;
		this.freeTrialService = freeTrialService;
		this.invoiceService = invoiceService;
		this.studentService = studentService;
		this.validationService = validationService;
		this.accountService = accountService;
		this.parentCoreRepository = parentCoreRepository;
		this.standardService = standardService;
		this.avatarService = avatarService;
		this.cleverDistrictService = cleverDistrictService;
		this.districtRepository = districtRepository;
		this.schoolRepository = schoolRepository;
		this.avatarRepository = avatarRepository;
		this.cleverService = cleverService;
		this.cleverSchoolService = cleverSchoolService;
		this.cleverInstructorService = cleverInstructorService;
		this.cleverParentService = cleverParentService;
		this.cleverDataService = cleverDataService;
		this.bCryptPasswordEncoder = bCryptPasswordEncoder;
		this.instructorRepository = instructorRepository;
		this.studentRepository = studentRepository;
		this.standardRepository = standardRepository;
		this.accountRepository = accountRepository;
		this.confirmationTokenRepository = confirmationTokenRepository;
		this.authService = authService;
		this.studentAuthService = studentAuthService;
		this.schoolService = schoolService;
		this.instructorService = instructorService;
		this.organizationService = organizationService;
		this.parentService = parentService;
		this.smsService = smsService;
		this.messageService = messageService;
		this.corporateService = corporateService;
		this.cleverSchoolSyncService = cleverSchoolSyncService;
		this.jwtHelper = jwtHelper;
		this.emailClient = emailClient;
	}

	/**
	 * Turns an encrypted Authorization header into a fresh access token and refresh token, both
	 * returned as response headers with an empty body.
	 */
	@GetMapping(value = "/getUserAuthDetails")
	public ResponseEntity<Void> getUserAuthDetails(@RequestHeader(value = "Authorization") String token) {
		// The header is Base64-decoded first and the resulting bytes are then decrypted; running
		// these two steps in the other order would not yield the plain text.
		String decryptedToken = EncryptDecryptHelper.decrypt(EncryptDecryptHelper.base64Decode(token));
		// The decrypted text is split on single spaces and the third part is used as the username;
		// text with fewer than three parts makes the array access throw, so the request fails
		// instead of issuing tokens.
		String[] elements = decryptedToken.split(" ");
		String username = elements[2];
		System.out.println("username is:-" + username);
		// The access token and the refresh token are both generated for the same username, so a
		// client can later trade the refresh token at /refreshToken for a new pair.
		String newToken = jwtHelper.generateToken(username);
		String newRefreshToken = jwtHelper.generateRefreshToken(username);

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Authorization", newToken);
		responseHeaders.set("Authorization_Refresh_Token", newRefreshToken);

		return new ResponseEntity<>(responseHeaders, HttpStatus.OK);
	}

	/**
	 * Issues a new access token and a new refresh token for the username that JwtHelper reads from
	 * the Authorization_Refresh_Token header; the old refresh token is not recorded or revoked
	 * here.
	 */
	@GetMapping(value = "/refreshToken")
	public ResponseEntity<Void> refreshToken(@RequestHeader(value = "Authorization_Refresh_Token") String refreshToken) {
		String username = jwtHelper.extractUsernameForRefreshToken(refreshToken);
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Authorization", jwtHelper.generateToken(username));
		responseHeaders.set("Authorization_Refresh_Token", jwtHelper.generateRefreshToken(username));
		return new ResponseEntity<>(responseHeaders, HttpStatus.OK);
	}

	/**
	 * Collects the login data for every role the token maps to and adds links and texts from the
	 * stored Configuration. The operating_system and browser headers are optional and are only
	 * written back for instructors, students and parents.
	 */
	@GetMapping(value = "/get/data")
	public ResponseEntity<List<AccountDataWrapper>> getUserData(
			@RequestHeader(value = "Authorization") String token,
			@RequestHeader(value = "operating_system", required = false) String operating_system,
			@RequestHeader(value = "browser", required = false) String browser) {
		HttpHeaders responseHeaders = new HttpHeaders();
		// The expiry check runs before any lookup, so an expired token always ends in 401 and no
		// role data or OS/browser update is touched.
		if (jwtHelper.isTokenExpired(token)) {
			throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
		}
		// The caller's token is echoed back unchanged in the Authorization header of a successful
		// response.
		responseHeaders.set(HttpHeaders.AUTHORIZATION, token);
		// The guide link is built once from the API base URL and shared by every role wrapper that
		// carries it; the student wrapper is the only one that never receives it.
		String theClymbingGuide = configurationService.getConfiguration().getBaseUrlApi() + "/documents/privacy_policy/The_Clymbing_Guide.pdf";
		List<AccountDataWrapper> accountDataWrappers = new ArrayList<>();
		AccountDataWrapper adminAdw = authService.getAdminAccountLoginData(token);

		// An admin match returns at once with a one-element list, so an admin token never picks up
		// instructor, student, school, district, parent or corporate data.
		if (adminAdw != null) {
			adminAdw.setContact(configurationService.getConfiguration().getContact());
			adminAdw.setTheClymbingGuide(theClymbingGuide);
			accountDataWrappers.add(adminAdw);
			return new ResponseEntity<>(accountDataWrappers, responseHeaders, HttpStatus.OK);
		}

		AccountDataWrapper instructorAdw = authService.getInstructorAccountLoginData(token);

		// From here on the roles are not exclusive: each one that matches adds its own wrapper, so
		// a token tied to, for example, both an instructor and a parent yields a list of two.
		if (instructorAdw != null) {
			instructorAdw.setContact(configurationService.getConfiguration().getContact());
			instructorAdw.setSupport(configurationService.getConfiguration().getSupport_instructor());
			// Records the client platform against the instructor's id taken from the wrapper; this
			// write happens while the request is being read.
			instructorService.setOperatingSystemAndBrowser(instructorAdw.getI().getInstructor_id(), operating_system, browser);
			instructorAdw.setTheClymbingGuide(theClymbingGuide);
			accountDataWrappers.add(instructorAdw);
		}

		AccountDataWrapper studentAdw = authService.getStudentAccountLoginData(token);

		// Configuration is fetched once into a local here, while the other branches call
		// getConfiguration again for each field they copy.
		if (studentAdw != null) {
			Configuration configuration = configurationService.getConfiguration();
			studentAdw.setContact(configuration.getContact());
			studentAdw.setSupport(configuration.getSupport());
			studentAdw.setClymb_community_guidelines(configuration.getClymb_community_guidelines());
			studentAdw.setHelp_assistant(configuration.getClymb_help_assistant());
			studentAdw.setHelp_assistant_es(configuration.getClymb_help_assistant_es());
			// The fully qualified name is needed because the Message imported at the top of this
			// class is a different type; the pop-up texts come in a default and a Spanish (_es)
			// variant.
			com.fenvidor.focus.server.message.entity.Message message = messageService.getMessage();
			studentAdw.setAfh_pop_up_message(message.getAfh_pop_up_message());
			studentAdw.setAfh_pop_up_message_es(message.getAfh_pop_up_message_es());
			studentService.setOperatingSystemAndBrowser(studentAdw.getS().getStudent_id(), operating_system, browser);
			accountDataWrappers.add(studentAdw);
		}

		List<AccountDataWrapper> schoolAdw = authService.getSchoolAccountLoginData(token);

		// One token can stand for several schools, so every wrapper in the list receives the same
		// contact, instructor support and guide link before all are appended.
		if (!AppUtils.isNullOrEmpty(schoolAdw)) {
			for (AccountDataWrapper wrapper : schoolAdw) {
				wrapper.setContact(configurationService.getConfiguration().getContact());
				wrapper.setSupport(configurationService.getConfiguration().getSupport_instructor());
				wrapper.setTheClymbingGuide(theClymbingGuide);
			}
			accountDataWrappers.addAll(schoolAdw);
		}

		AccountDataWrapper districtAdw = authService.getDistrictAccountLoginData(token);

		if (districtAdw != null) {
			districtAdw.setContact(configurationService.getConfiguration().getContact());
			districtAdw.setSupport(configurationService.getConfiguration().getSupport_instructor());
			districtAdw.setTheClymbingGuide(theClymbingGuide);
			accountDataWrappers.add(districtAdw);
		}

		AccountDataWrapper parentAdw = authService.getParentAccountLoginData(token);

		// Parents and corporates receive best_practices and marketing_materials, which no other
		// role gets here; parents also have their platform recorded.
		if (parentAdw != null) {
			parentService.setOperatingSystemAndBrowser(parentAdw.getParent().getParent_id(), operating_system, browser);
			parentAdw.setBest_practices(configurationService.getConfiguration().getBest_practices());
			parentAdw.setMarketing_materials(configurationService.getConfiguration().getMarketing_materials());
			parentAdw.setContact(configurationService.getConfiguration().getContact());
			parentAdw.setTheClymbingGuide(theClymbingGuide);
			accountDataWrappers.add(parentAdw);
		}

		AccountDataWrapper corporateAdw = authService.getCorporateAccountLoginData(token);

		if (corporateAdw != null) {
			corporateAdw.setBest_practices(configurationService.getConfiguration().getBest_practices());
			corporateAdw.setMarketing_materials(configurationService.getConfiguration().getMarketing_materials());
			corporateAdw.setContact(configurationService.getConfiguration().getContact());
			corporateAdw.setTheClymbingGuide(theClymbingGuide);
			accountDataWrappers.add(corporateAdw);
		}

		// When no role matched, the answer is a bare 404 with no body and none of the refreshed
		// headers.
		if (!AppUtils.isNullOrEmpty(accountDataWrappers)) {
			return new ResponseEntity<>(accountDataWrappers, responseHeaders, HttpStatus.OK);
		} else
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
	}

	/**
	 * Creates an instructor account tied to an existing school. The school's district decides
	 * which checks apply: district deletion, activity and license or trial when a district exists,
	 * otherwise the same checks on the school itself. An optional clever_id is only checked in the
	 * district branch.
	 */
	@PostMapping(value = "/sign-up/instructor")
	public @ResponseBody ResponseEntity<Instructor> signUpInstructor(@RequestBody InstructorSignUpRequest request)
			throws IOException {
		// An empty username is reported as 404 and a malformed one as 409; both checks run before
		// any database read.
		if (AppUtils.isNullOrEmpty(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
		}
		if (!AppUtils.isValidateEmail(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
		}

	
		// Usernames must be unique across all account types, so any existing account with this
		// username blocks the sign-up with 409.
		Account a = accountRepository.findByUsername(request.getUsername());

		if (a != null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
		}
		// A missing school ends the request before anything is created; a null instructor object
		// in the request would throw here instead.
		School school = schoolRepository.findBySchoolId(request.getInstructor().getSchool_id());
		
		if (school == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.create.account.at.the.moment.please.try.after.some.time"));
		}
		Instructor instructor = new Instructor();
		// The new instructor inherits the school's wall-post auto-approval setting at creation;
		// later changes to the school do not flow back through this method.
		instructor.setAuto_approve_wall_posts(school.isAuto_approve_wall_posts());
		District district = districtRepository.findByDistrictId(school.getDistrict_id());
		
		if (district != null) {
			// Deletion is checked before activity, so a deleted district reports admin_deletes
			// even when it is also inactive.
			if (organizationService.isDeletedDistrict(district.getDistrict_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deletes());
			}
			if (!organizationService.isActiveDistrict(district.getDistrict_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deactivates());
			}
			// A stored license key is checked for expiry; only when the district has no key does
			// the free-trial status decide. Example: a district with a key whose expiry date has
			// passed is rejected even if a trial record still exists.
			if (AppUtils.isNotNullOrEmpty(district.getLicense_key())) {
				isActiveAndValidLicenseKey(district.getLicense_key(), district.getLicence_key_expiry_date());
			} else {
				boolean trialIsActivie = freeTrialService.checkTrialActiveByDistrictId(district.getDistrict_id());
				if (!trialIsActivie) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getFree_trial_expired());
				}
			}
			// A supplied clever_id must pass a chain of checks in order: id not already in use,
			// district has a clever_id and an access token, school has a clever_id that resolves,
			// the school's remote district equals the district's clever_id, and the instructor's
			// remote teacher school equals that school.
			if (!AppUtils.isNullOrEmpty(request.getInstructor().getClever_id())) {
				// The value returned here is not read; the call is made only for what it does
				// itself.
				cleverDataService.isCleverIdAlreadyInUse(request.getInstructor().getClever_id());
				if (AppUtils.isNullOrEmpty(district.getClever_id())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.has.no.clever.id"));
				}
				AccessToken accessToken = cleverService.getAccessTokenByDistrictCleverId(district.getClever_id());
				if (accessToken == null) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.has.no.valid.clever.id"));
				}
				if (AppUtils.isNullOrEmpty(school.getClever_id())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.school.has.no.clever.id"));
				}
				CleverSchool cleverSchool = cleverSchoolService.getCleverSchoolById(accessToken.getAccess_token(), school.getClever_id());
				if (cleverSchool == null) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.school.has.no.valid.clever.id"));
				}
				if (!cleverSchool.getDistrict().equals(district.getClever_id())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.school.s.clever.district.is.different.than.clymb.district"));
				}
				CleverInstructor cleverInstructor = cleverInstructorService.getCleverInstructorByCleverId(accessToken.getAccess_token(), request.getInstructor().getClever_id());
				if (cleverInstructor == null) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));
				}
				// The remote instructor's teacher role must point at the same remote school id,
				// which ties the instructor to exactly the school chosen in the request.
				if (!cleverInstructor.getRoles().getTeacher().getSchool().equals(cleverSchool.getId())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.clever.primary.school.is.different.than.clymb.primary.school"));
				}
				instructor.setClever_id(request.getInstructor().getClever_id());
			}
		} else {

			// Without a district the school itself must be undeleted, active and either hold an
			// unexpired license key or have an active trial; a clever_id sent in this case is
			// never checked and never copied onto the instructor.
			if (organizationService.isDeletedSchool(school.getSchool_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deletes());
			}
			if (!organizationService.isActiveSchool(school.getSchool_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deactivates());
			}
			if (AppUtils.isNotNullOrEmpty(school.getLicense_key())) {
				isActiveAndValidLicenseKey(school.getLicense_key(), school.getLicence_key_expiry_date());
			} else {
				boolean trialIsActivie = freeTrialService.checkTrialActiveBySchoolId(school.getSchool_id());
				if (!trialIsActivie) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getFree_trial_expired());
				}
			}


		}
		// The account is created only after every check above has passed, so a rejected request
		// leaves no account behind.
		Account account = accountService.createAccountByEmailAndPassword(request.getUsername(), request.getPassword());

		instructor.setFirst_name(request.getInstructor().getFirst_name());
		instructor.setLast_name(request.getInstructor().getLast_name());
		instructor.setAccount(account);
		instructor.setSchool_id(request.getInstructor().getSchool_id());
		instructor.setState(request.getInstructor().getState());
		instructor.setCity(request.getInstructor().getCity());
		// The language is taken from Language.getLanguage() at creation, not from the request
		// body.
		instructor.setLanguage(Language.getLanguage());
		// Each requested standard id is looked up and silently skipped when missing, so ids 3, 99
		// and 5 with 99 unknown attach two standards; a null id list makes the loop throw.
		for (Long l : request.getStandard_ids()) {
			long standard_id = l;
			Standard standard = standardRepository.findByStandardId(standard_id);
			if (standard != null) {
				instructor.getStandards().add(standard);
			}
		}

		// Draws codes until instructorRepository finds no instructor holding one; only instructors
		// are searched, so the check does not cover codes held by other entity types.
		Boolean isUnique = false;
		while (!isUnique) {
			String possible_code = KeyGenerator.generateUniqueAuthCode();
			Instructor x = instructorRepository.findByRegistrationCode(possible_code);
			if (x == null) {
				isUnique = true;
				instructor.setRegistration_code(possible_code);
			} else
				isUnique = false;
		}

		// The instructor is saved after its account, and the saved entity, including the generated
		// registration code, is the response body.
		Instructor i = instructorRepository.save(instructor);
		return new ResponseEntity<>(i, HttpStatus.OK);
	}

	/**
	 * Creates a parent attached to a corporate, a school, a student, or a mix of these. Each one
	 * found is checked for deletion, activity and license or trial; an optional clever_id is
	 * checked only when the school has a district.
	 */
	@PostMapping(value = "/sign-up/parent")
	public @ResponseBody ResponseEntity<Parent> signUpParent(@RequestBody ParentSignUpRequest request)
			throws IOException {
		if (AppUtils.isNullOrEmpty(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
		}
		if (!AppUtils.isValidateEmail(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
		}
		Account a = accountRepository.findByUsername(request.getUsername());
		if (a != null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
		}

		// The three ids are looked up independently; only when all three come back null is the
		// request refused, so a single valid id is enough.
		Corporate corporate = corporateService.getCorporateById(request.getParent().getCorporate_id());
		School school = schoolService.getSchoolById(request.getParent().getSchool_id());
		Student student = studentRepository.findByStudentId(request.getParent().getStudent_id());
		if (corporate == null && school == null && student == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.create.account.at.the.moment.please.try.after.some.time"));
		}
		// A corporate must be undeleted and active; an expired stored key is rejected, while a
		// corporate without a key has no trial check here.
		if (corporate != null) {
			if (corporateService.isDeletedCorporate(corporate.getCorporate_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deletes());
			}
			if (!corporateService.isActiveCorporate(corporate.getCorporate_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deactivates());
			}
			if (AppUtils.isNotNullOrEmpty(corporate.getLicense_key())) {
				isActiveAndValidLicenseKey(corporate.getLicense_key(), corporate.getLicence_key_expiry_date());
			}
		}
		if (corporate != null) {
			if (corporateService.isDeletedCorporate(corporate.getCorporate_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deletes());
			}
			if (!corporateService.isActiveCorporate(corporate.getCorporate_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deactivates());
			}
			if (AppUtils.isNotNullOrEmpty(corporate.getLicense_key())) {
				isActiveAndValidLicenseKey(corporate.getLicense_key(), corporate.getLicence_key_expiry_date());
			}
		}
		// The parent is created before the school checks so the clever_id and district can be
		// stored on it as soon as they pass.
		Parent parent = new Parent();
		if (school != null) {
			District district = districtRepository.findByDistrictId(school.getDistrict_id());
			if (district != null) {
				if (organizationService.isDeletedDistrict(district.getDistrict_id())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deletes());
				}
				if (!organizationService.isActiveDistrict(district.getDistrict_id())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deactivates());
				}
				if (AppUtils.isNotNullOrEmpty(district.getLicense_key())) {
					isActiveAndValidLicenseKey(district.getLicense_key(), district.getLicence_key_expiry_date());
				} else {
					boolean trialIsActivie = freeTrialService.checkTrialActiveByDistrictId(district.getDistrict_id());
					if (!trialIsActivie) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getFree_trial_expired());
					}
				}
				// The same remote-id chain as for instructors applies, except the last step
				// compares the remote parent's district with the remote school's district rather
				// than matching a school.
				if (!AppUtils.isNullOrEmpty(request.getParent().getClever_id())) {
					cleverDataService.isCleverIdAlreadyInUse(request.getParent().getClever_id());
					if (AppUtils.isNullOrEmpty(district.getClever_id())) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.has.no.clever.id"));
					}
					AccessToken accessToken = cleverService.getAccessTokenByDistrictCleverId(district.getClever_id());
					if (accessToken == null) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.has.no.valid.clever.id"));
					}
					if (AppUtils.isNullOrEmpty(school.getClever_id())) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.school.has.no.clever.id"));
					}
					CleverSchool cleverSchool = cleverSchoolService.getCleverSchoolById(accessToken.getAccess_token(), school.getClever_id());
					if (cleverSchool == null) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.school.has.no.valid.clever.id"));
					}
					if (!cleverSchool.getDistrict().equals(district.getClever_id())) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.school.s.clever.district.is.different.than.clymb.district"));
					}
					CleverParent cleverParent = cleverParentService.getCleverParentById(accessToken.getAccess_token(), request.getParent().getClever_id());
					if (cleverParent == null) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));
					}
					if (!cleverParent.getDistrict().equals(cleverSchool.getDistrict())) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.clever.district.is.different.than.clymb.district"));
					}
					parent.setClever_id(request.getParent().getClever_id());
				}
				// The district and school ids are set here and again below from school; both give
				// the same values unless a student overrides them later.
				parent.setDistrict_id(district.getDistrict_id());
				parent.setSchool_id(request.getParent().getSchool_id());
			} else {
				if (organizationService.isDeletedSchool(school.getSchool_id())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deletes());
				}
				if (!organizationService.isActiveSchool(school.getSchool_id())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deactivates());
				}
				if (AppUtils.isNotNullOrEmpty(school.getLicense_key())) {
					isActiveAndValidLicenseKey(school.getLicense_key(), school.getLicence_key_expiry_date());
				} else {
					boolean trialIsActivie = freeTrialService.checkTrialActiveBySchoolId(school.getSchool_id());
					if (!trialIsActivie) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getFree_trial_expired());
					}
				}
			}
		}
		// A linked student must pass isValidStudent; its message becomes the 409 text when it
		// fails.
		if (student != null) {
			ValidationResponse validationResponse = validationService.isValidStudent(request.getParent().getStudent_id());
			if (!validationResponse.isValid()) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
			}
		}
		// The password is BCrypt-encoded and the account saved directly through the repository
		// rather than through AccountService as in the instructor sign-up.
		Account account = new Account();
		account.setPassword(bCryptPasswordEncoder.encode(request.getPassword()));
		account.setUsername(request.getUsername());
		a = accountRepository.save(account);

		parent.setFirst_name(request.getParent().getFirst_name());
		parent.setLast_name(request.getParent().getLast_name());
		parent.setAccount(a);
		// Later assignments win: the school ids are written after the corporate id, and a
		// student's own school then replaces them. Example: school in district 7 and a student
		// whose school is in district 9 leave the parent with district 9.
		if (corporate != null) {
			parent.setCorporate_id(request.getParent().getCorporate_id());
		}
		if (school != null) {
			parent.setSchool_id(school.getSchool_id());
			parent.setDistrict_id(school.getDistrict_id());
		}
		if (student != null) {
			parent.getStudents().add(student);
			if (student.getSchool() != null) {
				parent.setSchool_id(student.getSchool().getSchool_id());
				parent.setDistrict_id(student.getSchool().getDistrict_id());
			}
		}
		parent.setCity(request.getParent().getCity());
		parent.setState(request.getParent().getState());
		parent.setLanguage(Language.getLanguage());

		// Parent codes carry a "P" prefix and are checked for uniqueness only among parents,
		// retrying until parentService returns no match.
		Boolean isUnique = false;
		while (!isUnique) {
			String possible_code = "P" + KeyGenerator.generateUniqueAuthCode();
			Parent x = parentService.findByRegistrationCode(possible_code);
			if (x == null) {
				isUnique = true;
				parent.setRegistration_code(possible_code);
			} else
				isUnique = false;
		}

		Parent p = parentService.save(parent);
		return new ResponseEntity<>(p, HttpStatus.OK);
	}

	/**
	 * Creates a district account from a license key bought as a LARGE_ORGANIZATION invoice, then
	 * binds that invoice to the new district id.
	 */
	@PostMapping(value = "/sign-up/district")
	public @ResponseBody ResponseEntity<District> signUpDistrict(@RequestBody DistrictSignUpRequest request)
			throws IOException {
		if (AppUtils.isNullOrEmpty(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
		}
		if (!AppUtils.isValidateEmail(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
		}
		Account a = accountRepository.findByUsername(request.getUsername());

		if (a != null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
		}

		// The key must be unused by any school or district and must belong to an unexpired invoice
		// when validation is switched on; with validation off this call returns at once.
		checkLicenseKeyStatus(request.getDistrict().getLicense_key());

		Invoice invoice = invoiceService.getInvoiceByLicenseKey(request.getDistrict().getLicense_key());

		// The invoice's organization type must be LARGE_ORGANIZATION; a key bought for a school or
		// corporate is refused here.
		if (!invoice.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("unable.to.create.account.at.the.moment.please.try.after.some.time"));
		}

		District d = new District();
		
		d.setDistrict_name(request.getDistrict().getDistrict_name());

		// With a clever_id, the id must be unused, yield an access token and resolve to a remote
		// district; the stored district name is then replaced by the remote district's name.
		if (!AppUtils.isNullOrEmpty(request.getDistrict().getClever_id())) {
			cleverDataService.isCleverIdAlreadyInUse(request.getDistrict().getClever_id());
			AccessToken accessToken = cleverService.getAccessTokenByDistrictCleverId(request.getDistrict().getClever_id());
			if (accessToken == null) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));
			}
			CleverDistrict cleverDistrict = cleverDistrictService.getDistrictById(accessToken.getAccess_token(), request.getDistrict().getClever_id());
			if (cleverDistrict == null) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));
			}
			d.setClever_id(request.getDistrict().getClever_id());
			d.setDistrict_name(cleverDistrict.getName());
		}

		// The account is saved before the district so its generated account_id can be stored on
		// the district.
		Account account = new Account();
		account.setPassword(bCryptPasswordEncoder.encode(request.getPassword()));
		account.setUsername(request.getUsername());
		a = accountRepository.save(account);
		d.setCity(request.getDistrict().getCity());
		d.setState(request.getDistrict().getState());
		d.setAccount_id(a.getAccount_id());
		// The license is recorded as added now, expiring at the date
		// DateUtils.getNextYearDateFromToday returns, and the youth allowance is copied from the
		// invoice.
		d.setLicense_key(request.getDistrict().getLicense_key());
		d.setLicence_key_added_date(new Date());
		d.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
		d.setActive(true);
		d.setNumber_of_youth(invoice.getNumber_of_youth());
		d.setFocus_on(request.getDistrict().getFocus_on());
		d.setLanguage(Language.getLanguage());

		// District codes carry a "D" prefix and are retried until districtRepository finds no
		// district with the code.
		Boolean isUnique = false;
		while (!isUnique) {
			String possible_code = "D" + KeyGenerator.generateUniqueAuthCode();
			District x = districtRepository.findByRegistrationCode(possible_code);
			if (x == null) {
				isUnique = true;
				d.setRegistration_code(possible_code);
			} else
				isUnique = false;
		}

		District district = districtRepository.save(d);
		// The invoice can only point at the district after the save has produced its id, so this
		// update must follow the save.
		invoiceService.updateOrganizationIdByInvoiceId(invoice.getInvoice_id(), district.getDistrict_id());
		return new ResponseEntity<>(d, HttpStatus.OK);
	}

	/**
	 * Creates a school either under an existing district, where the district's status, license or
	 * trial and optional clever_id are checked, or standalone from an ORGANIZATION license key.
	 * Schools under a district are created inactive, standalone ones active.
	 */
	@PostMapping(value = "/sign-up/school")
	public @ResponseBody ResponseEntity<School> signUpSchool(@RequestBody SchoolSignUpRequest request)
			throws IOException {
		if (AppUtils.isNullOrEmpty(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
		}
		if (!AppUtils.isValidateEmail(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
		}
		Account a = accountRepository.findByUsername(request.getUsername());

		if (a != null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
		}

		School s = new School();
		s.setAddress(request.getSchool().getAddress());
		s.setSchool_name(request.getSchool().getSchool_name());
		// New schools start with wall-post auto-approval, WOW and journal turned on; instructors
		// created later copy the auto-approval flag.
		s.setAuto_approve_wall_posts(true);
		s.setEnable_wow(true);
		s.setEnable_journal(true);
		s.setLanguage(Language.getLanguage());
		District district = districtRepository.findByDistrictId(request.getSchool().getDistrict_id());
		if (district != null) {
			if (organizationService.isDeletedDistrict(district.getDistrict_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deletes());
			}
			if (!organizationService.isActiveDistrict(district.getDistrict_id())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getAdmin_deactivates());
			}
			if (AppUtils.isNotNullOrEmpty(district.getLicense_key())) {
				isActiveAndValidLicenseKey(district.getLicense_key(), district.getLicence_key_expiry_date());
			} else {
				boolean trialIsActive = freeTrialService.checkTrialActiveByDistrictId(district.getDistrict_id());
				if (!trialIsActive) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage().getFree_trial_expired());
				}
			}
			// A school clever_id needs the district's own clever_id and token, must resolve
			// remotely and must sit in that same remote district; the remote name and location
			// then overwrite what the request sent.
			if (!AppUtils.isNullOrEmpty(request.getSchool().getClever_id())) {
				cleverDataService.isCleverIdAlreadyInUse(request.getSchool().getClever_id());
				if (AppUtils.isNullOrEmpty(district.getClever_id())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.has.no.valid.clever.id"));
				}
				AccessToken accessToken = cleverService.getAccessTokenByDistrictCleverId(district.getClever_id());
				if (accessToken == null) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));
				}
				CleverSchool cleverSchool = cleverSchoolService.getCleverSchoolById(accessToken.getAccess_token(), request.getSchool().getClever_id());
				if (cleverSchool == null) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.not.valid"));
				}
				if (!cleverSchool.getDistrict().equals(district.getClever_id())) {
					throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.school.s.clever.district.is.different.than.clymb.district"));
				}
				s.setClever_id(request.getSchool().getClever_id());
				s.setSchool_name(cleverSchool.getName());
				// The address is assembled as "address, city, state zip" from the remote location
				// fields, with a comma after the first two parts and a space before the zip.
				s.setAddress(cleverSchool.getLocation().getAddress() + ", " + cleverSchool.getLocation().getCity() + ", " + cleverSchool.getLocation().getState() + " " + cleverSchool.getLocation().getZip());
			}
		} else {
			// Without a found district, the request must carry either a license key or a
			// district_id of at least 1; with neither it is refused with 401.
			if (AppUtils.isNullOrEmpty(request.getSchool().getLicense_key()) && request.getSchool().getDistrict_id() < 1l) {
				throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("please.provide.a.license.key.or.valid.district_id"));
			}
			if (AppUtils.isNotNullOrEmpty(request.getSchool().getLicense_key())) {
				checkLicenseKeyStatus(request.getSchool().getLicense_key());
			}
			Invoice invoice = invoiceService.getInvoiceByLicenseKey(request.getSchool().getLicense_key());
			// A standalone school's key must come from an ORGANIZATION invoice, so district and
			// corporate keys are refused.
			if (!invoice.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
			}
		}

		Account account = new Account();
		account.setPassword(bCryptPasswordEncoder.encode(request.getPassword()));
		account.setUsername(request.getUsername());
		a = accountRepository.save(account);

		// The district_id is copied from the request even when no district was found for it.
		s.setDistrict_id(request.getSchool().getDistrict_id());
		s.setAccount_id(a.getAccount_id());
		s.setFocus_on(request.getSchool().getFocus_on());
		Invoice invoice = null;
		// License data and youth allowance are stored only for standalone schools; a school under
		// a district keeps no key of its own.
		if (AppUtils.isNotNullOrEmpty(request.getSchool().getLicense_key()) && district==null) {
			invoice = invoiceService.getInvoiceByLicenseKey(request.getSchool().getLicense_key());
			s.setLicense_key(request.getSchool().getLicense_key());
			s.setLicence_key_added_date(new Date());

			s.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
			s.setNumber_of_youth(invoice.getNumber_of_youth());
		}
		// Active only when no district was found, so a school created under a district starts
		// inactive.
		s.setActive(district == null);

		Boolean isUnique = false;
		while (!isUnique) {
			// School codes carry an "S" prefix and are retried until schoolRepository reports no
			// school with the code.
			String possible_code = "S" + KeyGenerator.generateUniqueAuthCode();
			School x = schoolRepository.findByRegistrationCode(possible_code);
			if (x == null) {
				isUnique = true;
				s.setRegistration_code(possible_code);
			} else
				isUnique = false;
		}

		School school = schoolRepository.save(s);

		// Only a standalone school with a key fetched an invoice, so only then is that invoice
		// bound to the new school id.
		if (invoice != null) {
			invoiceService.updateOrganizationIdByInvoiceId(invoice.getInvoice_id(), school.getSchool_id());
		}
		// A school with a clever_id is synced right after it is saved; any failure is printed and
		// swallowed, so the sign-up still returns 200 with the school.
		try {
			if (!AppUtils.isNullOrEmpty(school.getClever_id())) {
				cleverSchoolSyncService.syncSchool(school.getSchool_id());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ResponseEntity<>(s, HttpStatus.OK);
	}

	/**
	 * Creates a corporate from a license key whose invoice type is CORPORATE, saving the account
	 * first and then binding the invoice to the new corporate id.
	 */
	@PostMapping(value = "/sign-up/corporate")
	public @ResponseBody ResponseEntity<Corporate> signUpCorporate(@RequestBody CorporateSignUpRequest request)
			throws IOException {
		if (AppUtils.isNullOrEmpty(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
		}
		if (!AppUtils.isValidateEmail(request.getUsername())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
		}
		Account a = accountRepository.findByUsername(request.getUsername());
		if (a != null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
		}

		// With validation on, the key must be unused by schools and districts and have an
		// unexpired invoice; with it off, the call returns at once.
		checkLicenseKeyStatus(request.getCorporate().getLicense_key());

		Invoice invoice = invoiceService.getInvoiceByLicenseKey(request.getCorporate().getLicense_key());

		if (!invoice.getOrganization_type().equals(OrganizationType.CORPORATE)) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
		}

		Account account = new Account();
		account.setPassword(bCryptPasswordEncoder.encode(request.getPassword()));
		account.setUsername(request.getUsername());
		a = accountRepository.save(account);

		Corporate c = new Corporate();
		c.setCorporate_name(request.getCorporate().getCorporate_name());
		c.setAddress(request.getCorporate().getAddress());
		c.setAccount(a);
		c.setLicense_key(request.getCorporate().getLicense_key());
		c.setLicence_key_added_date(new Date());
		c.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
		c.setActive(true);
		c.setNumber_of_youth(invoice.getNumber_of_youth());
		c.setCorporate_image(request.getCorporate().getCorporate_image());
		c.setCorporate_image_2(request.getCorporate().getCorporate_image_2());
		c.setLanguage(Language.getLanguage());
		// Corporate codes have no prefix and are checked for uniqueness only among corporates
		// through corporateService.
		Boolean isUnique = false;
		while (!isUnique) {
			String possible_code = KeyGenerator.generateUniqueAuthCode();
			Corporate x = corporateService.getByRegistrationCode(possible_code);
			if (x == null) {
				isUnique = true;
				c.setRegistration_code(possible_code);
			} else
				isUnique = false;
		}
		Corporate corporate = corporateService.save(c);
		// The invoice is bound only after the save has produced the corporate id.
		invoiceService.updateOrganizationIdByInvoiceId(invoice.getInvoice_id(), corporate.getCorporate_id());
		return new ResponseEntity<>(c, HttpStatus.OK);
	}

	/**
	 * Returns every school row in one unpaged list, and the districts endpoint below does the same
	 * for districts.
	 */
	@GetMapping(value = "/get/all/schools")
	public ResponseEntity<List<School>> getAllSchools() {
		return new ResponseEntity<>(schoolRepository.findAll(), HttpStatus.OK);
	}

	@GetMapping(value = "/get/all/districts")
	public ResponseEntity<List<District>> getAllDistricts() {
		return new ResponseEntity<>(districtRepository.findAll(), HttpStatus.OK);
	}

	/**
	 * Bulk-creates students for an instructor. All rows are validated first, then accounts,
	 * parents and students are built in parallel and saved together, and registration codes and
	 * parent notifications run on two background threads after the response is built.
	 */
	@PostMapping(value = "/import/students")
	public ResponseEntity<List<Student>> importStudents(@RequestBody List<StudentsSignUpRequest> studentsSignUpRequests) {
		if (AppUtils.isNullOrEmpty(studentsSignUpRequests)) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("students.are.not.found"));
		}
		// convertValue re-maps the bound list into a list typed as StudentsSignUpRequest before
		// the elements are read.
		ObjectMapper mapper = new ObjectMapper();
		List<StudentsSignUpRequest> students = mapper.convertValue(studentsSignUpRequests, new TypeReference<List<StudentsSignUpRequest>>() {
		});
		// Only the first row's instructor is checked here, and the youth limit is then checked for
		// that instructor with the whole batch size; rows naming other instructors are counted
		// against the first one.
		ValidationResponse validationResponse = validationService.isValidInstructor(students.get(0).getInstructor_id());
		if (!validationResponse.isValid()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
		}
		// The batch size counts as the number of new youth, so 30 rows are checked as 30 additions
		// to the tier limit.
		validationResponse = validationService.isReachedToTierNoOfYouthLimitByInstructorId(students.get(0).getInstructor_id(), students.size());
		if (!validationResponse.isValid()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
		}
		// peek runs the per-row checks on pool threads, and collect forces every element through
		// them; the first ResponseStatusException thrown in a worker fails the whole request
		// before any account exists.
		students = students.parallelStream().peek(request -> {
			if (AppUtils.isNullOrEmpty(request.getFirst_name())) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("first.name.is.required"));
			}
			if (AppUtils.isNullOrEmpty(request.getLast_name())) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("last.name.is.required"));
			}
			if (AppUtils.isNullOrEmpty(request.getPassword())) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("password.is.required"));
			}
			// Every row's instructor is checked again on its own; the returned instructor is not
			// used in this pass.
			instructorService.isValidInstructor(request.getInstructor_id());
			if (AppUtils.isNotNullOrEmpty(request.getPhone()) && !smsService.isValidPhone(request.getPhone())) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, request.getFirst_name() + " " + request.getLast_name() + "'s " + messageService.getMessage("phone.number.is.not.valid"));
			}
			if (AppUtils.isNotNullOrEmpty(request.getEmail()) && !AppUtils.isValidateEmail(request.getEmail())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
			}
		}).collect(Collectors.toList());
		// The parallel stream's pool threads and the invitation thread make self-calls as the caller.
		String authorization = FeignAuthorizationInterceptor.currentAuthorization();
		// Each row gets its own account, and the instructor is looked up again so the parent can
		// be created under that instructor's school.
		List<Student> registeredStudents = students.parallelStream().map(request -> {
			Account a = accountService.createAccountByPassword(request.getPassword());
			Instructor i = instructorService.isValidInstructor(request.getInstructor_id());
			// The parent is created on a pool thread, so the captured Authorization value is
			// applied explicitly around the call instead of relying on the current request.
			Parent parent = FeignAuthorizationInterceptor.callWithAuthorization(authorization, () -> parentService.createParent(i.getSchool_id(), request.getCountry_code(), request.getPhone(), request.getEmail()));
			Student student = new Student();
			student.setAccount(a);
			student.setFirst_name(request.getFirst_name());
			student.setLast_name(request.getLast_name());
			student.setInstructor(i);
			student.setParent(parent);
			return student;
		}).collect(Collectors.toList());
		// All students are saved in one saveAll call after the parallel map finishes, so either
		// the whole mapped list reaches this point or none of it does.
		studentRepository.saveAll(registeredStudents);

		// Registration codes are generated on a separate thread after the save, so the list in the
		// response may not carry them yet when it is serialized.
		new Thread(() -> {
			for (Student student : registeredStudents) {
				studentService.generateRegistrationCodeForStudent(student);
			}
		}).start();

		// Parent SMS and email go out on another thread wrapped with the captured Authorization
		// value; the response does not wait for them.
		new Thread(FeignAuthorizationInterceptor.withAuthorization(authorization, () -> {
			for (Student s : registeredStudents) {
				parentService.sendSMSandEmailToParent(s);
			}
		})).start();
		return new ResponseEntity<>(registeredStudents, HttpStatus.OK);
	}

	/**
	 * Finds the first student with this first and last name whose account has no username2 yet and
	 * whose stored BCrypt hash matches the given password. That student must pass isValidStudent
	 * or the request ends in 409; with no match the answer is 404.
	 */
	@PostMapping(value = "/first/sign-in/student")
	public @ResponseBody ResponseEntity<Student> firstSignInStudent(@RequestBody StudentsSignUpRequest request) {
		List<Student> students = studentService.getStudentsByFirstNameAndLastName(request.getFirst_name(), request.getLast_name());

		if (AppUtils.isNotNullOrEmpty(students)) {
			for (Student student : students) {
				Account a = accountService.getAccountById(student.getAccount_id());
				// Accounts that already have a username2 are skipped, so this path only works
				// before the first sign-in has been completed.
				if (AppUtils.isNullOrEmpty(a.getUsername2()) &&
						bCryptPasswordEncoder.matches(request.getPassword(), a.getPassword())) {
					ValidationResponse isValidStudent = validationService.isValidStudent(student.getStudent_id());
					if (!isValidStudent.isValid()) {
						throw new ResponseStatusException(HttpStatus.CONFLICT, isValidStudent.getMessage());
					}
					return new ResponseEntity<>(student, HttpStatus.OK);
				}
			}
		}
		return new ResponseEntity<>(HttpStatus.NOT_FOUND);
	}

	/**
	 * Completes a first sign-in: it sets username, username2 and password on the existing account
	 * and rewrites the student's profile. An account that already has a username2 is refused with
	 * 409, so the step runs once per account.
	 */
	@PostMapping(value = "/first/sign-in/update/student-details")
	public @ResponseBody ResponseEntity<Message> firstSignInUpdateStudentDetails(
			@RequestHeader(value = "operating_system", required = false) String operating_system,
			@RequestBody StudentSignUpRequest request) {
		if (!AppUtils.isNullOrEmpty(request.getStudent().getClever_id())) {
			cleverDataService.isCleverIdAlreadyInUse(request.getStudent().getClever_id());
		}

		// The account is resolved from the id in the body, not from a token.
		Account account = accountService.isValidAccount(request.getStudent().getAccount_id());
		if (AppUtils.isNotNullOrEmpty(account.getUsername2())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("this.user.have.already.completed.the.first.sign.in.process"));
		}
		Student student = studentService.isValidStudent(request.getStudent().getStudent_id());
		// The request is checked together with the operating_system header; its return value is
		// not read here.
		validationService.isValidStudentSignUpRequest(request, operating_system);
		// The account is updated before the profile lookups, so a failure in a later step still
		// leaves the new credentials in place.
		account = accountService.updateAccount(account.getAccount_id(), request.getPassword(), request.getUsername(), request.getUsername2());
		Avatar avatar = avatarService.getAvatarById(request.getStudent().getAvatar_id());
		Standard std = standardService.getStandardById(request.getStudent().getStandard_id());
		Instructor instructor = instructorService.getInstructorById(request.getStudent().getInstructor_id());
		Parent parent = parentService.getParentById(request.getStudent().getParent_id());
		// When the request names no known parent, the student's current parent is kept.
		if (parent == null) {
			parent = parentService.getParentById(student.getParent_id());
		}
		studentAuthService.updateStudent( student.getStudent_id(),
				request.getStudent().getFirst_name(), request.getStudent().getLast_name(), instructor, account, avatar,
				request.getStudent().getDate_of_birth(), request.getStudent().getEthnicity(), request.getStudent().getGender(), std,
				request.getStudent().getAppType(), request.getStudent().getOperating_system(), request.getStudent().getBrowser(), parent, request.getStudent().getClever_id());

		return new ResponseEntity<>(new Message(messageService.getMessage().getStudent_sign_up()), HttpStatus.OK);
	}

	/**
	 * Creates a new student account in one step, unlike the two-step import and first-sign-in
	 * path. The youth limit is checked for one extra student against the instructor or the parent
	 * before the account is created.
	 */
	@PostMapping(value = "/sign-up/student")
	public @ResponseBody ResponseEntity<Message> signUpStudent(
			@RequestHeader(value = "operating_system", required = false) String operating_system,
			@RequestBody StudentSignUpRequest request) {
		if (!AppUtils.isNullOrEmpty(request.getStudent().getClever_id())) {
			cleverDataService.isCleverIdAlreadyInUse(request.getStudent().getClever_id());
		}
		validationService.isValidStudentSignUpRequest(request, operating_system);
		// The 1l stands for the single student this request adds to the instructor's or parent's
		// youth count.
		ValidationResponse validationResponse = validationService.isReachedToTierNoOfYouthLimitByInstructorIdOrParentId(request.getStudent().getInstructor_id(), request.getStudent().getParent_id(), 1l);
		if (!validationResponse.isValid()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
		}
		// createAccount receives the username, username2 and password in that order and runs only
		// after both validations have passed.
		Account account = accountService.createAccount(request.getUsername(), request.getUsername2(), request.getPassword());
		Avatar avatar = avatarService.getAvatarById(request.getStudent().getAvatar_id());
		Standard std = standardService.getStandardById(request.getStudent().getStandard_id());
		Instructor instructor = instructorService.getInstructorById(request.getStudent().getInstructor_id());
		Parent parent = parentService.getParentById(request.getStudent().getParent_id());
		studentAuthService.createStudent(request.getStudent().getFirst_name(), request.getStudent().getLast_name(), instructor, account, avatar,
				request.getStudent().getDate_of_birth(), request.getStudent().getEthnicity(), request.getStudent().getGender(), std,
				request.getStudent().getAppType(), request.getStudent().getOperating_system(), request.getStudent().getBrowser(), parent,request.getStudent().getClever_id());
		return new ResponseEntity<>(new Message(messageService.getMessage().getStudent_sign_up()), HttpStatus.OK);
	}

	/**
	 * The search endpoints below resolve an entity by its registration code and answer 404 when
	 * none matches; codes are exact lookups in the matching repository.
	 */
	@PostMapping(value = "/search/school")
	public ResponseEntity<School> searchForSchool(@RequestBody SearchSchoolRequest request) {
		School s = schoolRepository.findByRegistrationCode(request.getCode());
		if (s == null) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<>(s, HttpStatus.OK);
	}

	@PostMapping(value = "/search/district")
	public ResponseEntity<District> searchForDistrict(@RequestBody SearchDistrictRequest request) {
		// The district is read a second time for the body, so the response reflects the second
		// read.
		District d = districtRepository.findByRegistrationCode(request.getCode());
		if (d == null) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<>(districtRepository.findByRegistrationCode(request.getCode()), HttpStatus.OK);
	}

	/**
	 * The student lookup takes a SearchInstructorRequest body and returns a StudentView projection
	 * instead of the Student entity.
	 */
	@PostMapping(value = "/search/student")
	public ResponseEntity<StudentView> searchForStudent(@RequestBody SearchInstructorRequest request) {
		StudentView studentView = studentRepository.findStudentViewByRegistrationCode(request.getCode());
		if (studentView == null) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<>(studentView, HttpStatus.OK);
	}

	@PostMapping(value = "/search/instructor")
	public ResponseEntity<Instructor> searchForInstructor(@RequestBody SearchInstructorRequest request) {
		Instructor i = instructorRepository.findByRegistrationCode(request.getCode());
		if (i == null) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<>(i, HttpStatus.OK);
	}

	/**
	 * Returns the instructor with this code only when it has an account and at least one attached
	 * standard whose grade_id equals the requested grade; every failure gives the same 404 text,
	 * so callers cannot tell which step failed.
	 */
	@GetMapping(value = "/search/instructorWithGradeId")
	public ResponseEntity<Instructor> searchForInstructorWithGrade(
			@RequestParam(value= "code", defaultValue = "aEn24") String code,
			@RequestParam(value= "grade_id", defaultValue = "aEn24") Integer grade_id) {
		Instructor i = instructorRepository.findByRegistrationCode(code);
		if(i==null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("teacher.could.not.be.found"));
		}
		Account account = accountRepository.findByAccountId(i.getAccount_id());
		if(account==null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("teacher.could.not.be.found"));
		}
		// grade_id is unboxed once per comparison; the first matching standard returns at once.
		// Example: standards with grades 3 and 5 and grade_id 5 return the instructor.
		for(Standard standard: i.getStandards()) {
			if (standard.getGrade_id()==grade_id.intValue()) {
				return new ResponseEntity<>(i, HttpStatus.OK);
			}
		}
		throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("teacher.could.not.be.found"));
	}

	@PostMapping(value = "/search/corporate")
	public ResponseEntity<Corporate> searchForCorporate(@RequestBody SearchCorporateRequest request) {
		Corporate c = corporateService.getByRegistrationCode(request.getCode());
		if (c == null) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<>(c, HttpStatus.OK);
	}

	@PostMapping(value = "/search/parent")
	public ResponseEntity<ParentCoreDTO> searchForParent(@RequestBody SearchParentRequest request) {
		ParentCoreDTO p = parentCoreRepository.findByRegistrationCode(request.getCode());
		if (p == null) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<>(p, HttpStatus.OK);
	}

	/**
	 * Sets a student's avatar by id; only the avatar's existence is checked before the student row
	 * is updated and returned.
	 */
	@GetMapping(value = "/set/avatar")
	public ResponseEntity<Student> setAvatar(
			@RequestParam(value= "student_id", defaultValue = "aEn24") long student_id,
			@RequestParam(value= "avatar_id", defaultValue = "aEn24") long avatar_id) {

		Student s = studentRepository.findByStudentId(student_id);
		Avatar a = avatarRepository.findById(avatar_id).orElse(null);

		if (a == null) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
		s.setAvatar_id(avatar_id);
		return new ResponseEntity<>(studentRepository.save(s), HttpStatus.OK);
	}

	@GetMapping(value = "/get/avatars")
	public ResponseEntity<List<Avatar>> getAvatars() {
		return new ResponseEntity<>(avatarRepository.findAll(), HttpStatus.OK);
	}

	/**
	 * Answers 409 when any account already uses this username and 200 with a message otherwise;
	 * nothing is reserved, so a later sign-up can still collide.
	 */
	@PostMapping(value = "/check-username-availability")
	public ResponseEntity<Message> checkUsernameAvailability(@RequestBody CheckUsernameAvailabilityRequest request) {
		Account account = accountRepository.findByUsername(request.getUsername());
		if (account != null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
		}
		Message message = new Message(messageService.getMessage("this.email.not.registered"));
		return new ResponseEntity<>(message, HttpStatus.OK);
	}

	/**
	 * Same check for username2: a match gives 409, otherwise a 200 message; availability is not
	 * reserved.
	 */
	@PostMapping(value = "/check-username2-availability")
	public ResponseEntity<Message> checkUsername2Availability(@RequestBody CheckUsername2AvailabilityRequest request) {
		Account existingUser = accountRepository.findByUsername2(request.getUsername2());
		if (existingUser != null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("this.user.name.is.not.available"));
		}
		Message message = new Message(messageService.getMessage("this.user.name.is.available"));
		return new ResponseEntity<>(message, HttpStatus.OK);
	}

	/**
	 * Emails the configured admin that the caller's organization asks for a subscription. The name
	 * and language come from the district for LARGE_ORGANIZATION, or from the caller's school
	 * matching organization_id for ORGANIZATION.
	 */
	@PostMapping(value = "/request-subscription")
	public ResponseEntity<Message> requestSubscription(@RequestHeader(value = "Authorization") String token, @RequestBody CheckLicenseKeyStatusRequest request) throws IOException {
		String name_of_organization = null;
		String language = null;
		if (request.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {
			District district = authService.isDistrict(token);
			name_of_organization = district.getDistrict_name();
			language = district.getLanguage();
		}
		if (request.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {
			List<School> schools = authService.isSchool(token);
			School school = null;
			if (!AppUtils.isNullOrEmpty(schools)) {
				// Only schools reachable from the token are searched, so an organization_id
				// belonging to another account gives 404.
				school = schools.stream().filter(item -> item.getSchool_id() == request.getOrganization_id()).findFirst().orElse(null);
			}
			if (school == null) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.organization.is.not.found"));
			}
			name_of_organization = school.getSchool_name();
			language = school.getLanguage();
		}
		try {
			// Subject, body and sign-off switch to Spanish as a whole when Language.isSpanish is
			// true for the organization's language.
			emailClient.sendEmail(token, SendEmailRequest.builder()
					.to(configurationService.getConfiguration().getAdmin_email())
					.subject(Language.isSpanish(language)?"Clymb - Solicitar suscripción":"Clymb - Request Subscription")
					.body(name_of_organization + (Language.isSpanish(language)?" ha solicitado la suscripción.<br>":" has requested for subscription.<br>")
							+ "<br>" + (Language.isSpanish(language)?"Hacia arriba,<br>":"Upward,<br>") + "" +
							(Language.isSpanish(language)?"El equipo Clymb":"The Clymb Team"))
					.build());
		} catch (Exception e) {
			// Any mail failure is printed and returned as 409 with its localized message, so the
			// caller knows the request was not sent.
			e.printStackTrace();
			throw new ResponseStatusException(HttpStatus.CONFLICT, e.getLocalizedMessage());
		}

		Message message = new Message(messageService.getMessage("subscription.request.submitted.successfully"));
		return new ResponseEntity<>(message, HttpStatus.OK);
	}

	/**
	 * Runs the private license check and reports success only if nothing was thrown; with
	 * validation disabled every key, even an empty one, gets the success message.
	 */
	@PostMapping(value = "/check-licenses-key-status")
	public ResponseEntity<Message> checkLicenseKeyStatus(@RequestBody CheckLicenseKeyStatusRequest request) throws IOException {
		checkLicenseKeyStatus(request.getLicense_key());
		Message message = new Message(messageService.getMessage("the.license.key.is.an.active.license.key"));
		return new ResponseEntity<>(message, HttpStatus.OK);
	}

	/**
	 * Applies a purchased license key to the caller's district or school. The key must exist, its
	 * invoice type must equal the requested type, the invoice must not be past the date one year
	 * after its creation, and the invoice must already point at that organization.
	 */
	@PostMapping(value = "/renew-subscription")
	public ResponseEntity<Message> renewSubscription(@RequestHeader(value = "Authorization") String token, @RequestBody CheckLicenseKeyStatusRequest request) throws IOException {
		if (AppUtils.isNullOrEmpty(request.getLicense_key())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("require.a.license.key"));
		}
		Invoice invoice = invoiceService.getInvoiceByLicenseKey(request.getLicense_key());
		if (invoice == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invalid.license.key"));
		}
		// Types are compared through toString, so the request's type and the invoice's type match
		// when their names are equal.
		if (!invoice.getOrganization_type().toString().equals(request.getOrganization_type().toString())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invalid.license.key"));
		}
		// The renewal window runs from the invoice's createdAt, while the private check below uses
		// updatedAt. Example: an invoice created a year and a day ago is refused here even if it
		// was updated recently.
		if (DateUtils.checkDateTimeIsPassed(DateUtils.getNextYearDateFromDate(invoice.getCreatedAt()))) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.license.key.is.expired"));
		}
		if (request.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {
			District district = authService.isDistrict(token);
			// The invoice's organization id must be the caller's district id, so a key bought for
			// another district is refused with the generic invalid-key text.
			if (invoice.getOrganization_id() != district.getDistrict_id()) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invalid.license.key"));
			}
			district.setLicense_key(invoice.getLicense_key());
			district.setLicence_key_added_date(new Date());
			district.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
			district.setActive(true);
			district.setNumber_of_youth(invoice.getNumber_of_youth());
			districtRepository.save(district);
			// After renewal any free-trial record for the organization is deleted, so later checks
			// see the license instead of a trial.
			FreeTrial freeTrial = freeTrialService.findByOrganizationTypeAndOrganizationId(OrganizationType.LARGE_ORGANIZATION.toString(), district.getDistrict_id());
			if (freeTrial != null) {
				freeTrialService.deleteById(freeTrial.getFree_trial_id());
			}
			Message message = new Message(messageService.getMessage("the.license.key.is.updated.successfully"));
			return new ResponseEntity<>(message, HttpStatus.OK);
		}
		if (request.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {
			List<School> schools = authService.isSchool(token);
			School school = null;
			if (!AppUtils.isNullOrEmpty(schools)) {
				school = schools.stream().filter(item -> item.getSchool_id() == request.getOrganization_id()).findFirst().orElse(null);
			}
			if (school == null) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.organization.is.not.found"));
			}
			if (invoice.getOrganization_id() != school.getSchool_id()) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invalid.license.key"));
			}
			school.setLicense_key(invoice.getLicense_key());
			school.setLicence_key_added_date(new Date());
			school.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
			school.setActive(true);
			school.setNumber_of_youth(invoice.getNumber_of_youth());
			schoolRepository.save(school);

			FreeTrial freeTrial = freeTrialService.findByOrganizationTypeAndOrganizationId(OrganizationType.ORGANIZATION.toString(), school.getSchool_id());
			if (freeTrial != null) {
				freeTrialService.deleteById(freeTrial.getFree_trial_id());
			}

			Message message = new Message(messageService.getMessage("the.license.key.is.updated.successfully"));
			return new ResponseEntity<>(message, HttpStatus.OK);
		}
		// Types other than LARGE_ORGANIZATION and ORGANIZATION, including CORPORATE, end here with
		// 404.
		throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.organization.type.is.not.found"));
	}

	/**
	 * Checks a key that is about to be assigned: it must be non-empty, unused by any school or
	 * district, and tied to an invoice whose key has not expired. Nothing is checked when
	 * should_validate_license_key is false.
	 */
	private void checkLicenseKeyStatus(String license_key) throws IOException {
		boolean should_validate_license_key = configurationService.getConfiguration().isShould_validate_license_key();
		// With the flag off the method returns before the empty-key check, so callers cannot count
		// on a key being present afterwards.
		if (!should_validate_license_key) return;

		if (AppUtils.isNullOrEmpty(license_key)) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("require.a.license.key"));
		}

		// A key already stored on any school or any district counts as taken; corporates are not
		// searched here.
		List<School> schools = schoolRepository.findByLicenseKey(license_key);
		if (schools != null && !schools.isEmpty()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.license.key.already.exists"));
		}

		List<District> districts = districtRepository.findByLicenseKey(license_key);
		if (districts != null && !districts.isEmpty()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.license.key.already.exists"));
		}

		// A missing invoice is reported with the generic unavailable text and 409 rather than as
		// an invalid key.
		Invoice invoice = invoiceService.getInvoiceByLicenseKey(license_key);

		if (invoice == null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
		}
		// The invoice's key expires one year after the invoice was last updated
		isActiveAndValidLicenseKey(invoice.getLicense_key(), DateUtils.getNextYearDateFromDate(invoice.getUpdatedAt()));
	}

	/**
	 * Checks a key already stored on an organization: empty gives 404, and an expiry date that has
	 * passed gives the subscription-expired text with 404. A null expiry date skips the date
	 * check, so such a key always passes.
	 */
	private void isActiveAndValidLicenseKey(String license_key, Date expiryDate) throws IOException {
		boolean should_validate_license_key = configurationService.getConfiguration().isShould_validate_license_key();
		if (!should_validate_license_key) return;

		if (AppUtils.isNullOrEmpty(license_key)) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
		}

		// Example: a key that expired yesterday is rejected; the same key with no expiry date
		// recorded is accepted.
		if(expiryDate!=null && DateUtils.checkDateTimeIsPassed(expiryDate)) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage().getSubscription_expired());
		}
	}

	/**
	 * Reports whether the token's user may keep using the service and under which subscription.
	 * Roles are tried in a fixed order: student, school (only with an organization_id above 0),
	 * instructor, district, parent, corporate; the first match answers. The body is a Message or a
	 * ValidationResponse depending on the branch, hence the Object type.
	 */
	@PostMapping(value = "/is-active-user")
	public ResponseEntity<Object> isActiveUser(@RequestHeader(value = "Authorization") String token, 
			@RequestBody(required = false) IsActiveUserRequest request) {
		{
			
			
		// A student token is handled first, so the later branches never run for a student.
		Student s = authService.getStudentByToken(token);
		
		if (s != null) {
			ValidationResponse validationResponse = validationService.isValidStudent(s.getStudent_id());
			if (validationResponse.isValid()) {
				// The youth-limit check only runs for a valid student; on failure its message
				// replaces the first one, and on success its corporate, district and school flags
				// are copied over so the message can be chosen.
				ValidationResponse validationResponse1 = validationService.isOverToNoOfYouthLimit(s);
				if (!validationResponse1.isValid()) {
					validationResponse.setValid(validationResponse1.isValid());
					validationResponse.setMessage(validationResponse1.getMessage());
				} else {
					validationResponse.setFromCorporate(validationResponse1.isFromCorporate());
					validationResponse.setFromDistrict(validationResponse1.isFromDistrict());
					validationResponse.setFromSchool(validationResponse1.isFromSchool());
				}
			}
			if (!validationResponse.isValid()) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
			}
			// The text depends on where the student's access comes from and whether it is a trial;
			// a student with none of the three flags set gets an empty Message with 200.
			Message message = new Message();
			if (validationResponse.isFromSchool()) {
				if (!validationResponse.isOnTrial()) {
					message.setMessage(messageService.getMessage("the.school.subscription.is.active"));
				} else {
					message.setMessage(messageService.getMessage("the.school.trial.is.active"));
				}
			} else if (validationResponse.isFromDistrict()) {
				if (!validationResponse.isOnTrial()) {
					message.setMessage(messageService.getMessage("the.district.subscription.is.active"));
				} else {
					message.setMessage(messageService.getMessage("the.district.trial.is.active"));
				}
			} else if (validationResponse.isFromCorporate()) {
				if (!validationResponse.isOnTrial()) {
					message.setMessage(messageService.getMessage("the.corporate.subscription.is.active"));
				} else {
					message.setMessage(messageService.getMessage("the.corporate.trial.is.active"));
				}
			}
			return new ResponseEntity<>(message, HttpStatus.OK);
		}
		// A school is only chosen when the body names an organization_id above 0 that belongs to
		// the token; without a body or id the school branch is skipped.
		List<School> schools = authService.getSchoolByToken(token);
		School school = null;
		if (!AppUtils.isNullOrEmpty(schools) && request!=null && request.getOrganization_id()!=null && request.getOrganization_id()>0) {
			school = schools.stream().filter(item -> item.getSchool_id() == request.getOrganization_id()).findFirst().orElse(null);
			if (school == null) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.organization.is.not.found"));
			}
		}
		if (school != null) {
			ValidationResponse validationResponse = validationService.isValidSchool(school.getSchool_id());
			// For a school under a district, deletion, inactivity or an inactive subscription end
			// in 409; a standalone school is never refused here and gets its ValidationResponse
			// back even when invalid.
			if (!validationResponse.isFromSchool() && (validationResponse.isDeleted() ||
					!validationResponse.isActive() || !validationResponse.isSubscriptionActive())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
			}
			if (!validationResponse.isFromSchool()) {
				if (!validationResponse.isOnTrial()) {
					validationResponse.setMessage(messageService.getMessage("the.district.subscription.is.active"));
				} else {
					validationResponse.setMessage(messageService.getMessage("the.district.trial.is.active"));
				}
			} else {
				// A standalone school's message is only replaced when it is both active and
				// subscribed, so otherwise the validation's own message is returned.
				if (!validationResponse.isOnTrial() && validationResponse.isSubscriptionActive() && validationResponse.isActive()) {
					validationResponse.setMessage(messageService.getMessage("the.school.subscription.is.active"));
				}
				if (validationResponse.isOnTrial() && validationResponse.isSubscriptionActive() && validationResponse.isActive()) {
					validationResponse.setMessage(messageService.getMessage("the.school.trial.is.active"));
				}
			}
			return new ResponseEntity<>(validationResponse, HttpStatus.OK);
		}
		
		// An instructor is refused with 409 when invalid; otherwise the message names the school
		// when its access is from the school and the district in every other case.
		Instructor instructor = authService.getInstructorByToken(token);
		if (instructor != null) {
			ValidationResponse validationResponse = validationService.isValidInstructor(instructor.getInstructor_id());
			if (!validationResponse.isValid()) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
			}
			Message message = new Message();
			if (validationResponse.isFromSchool()) {
				if (!validationResponse.isOnTrial()) {
					message.setMessage(messageService.getMessage("the.school.subscription.is.active"));
				} else {
					message.setMessage(messageService.getMessage("the.school.trial.is.active"));
				}
			} else {
				if (!validationResponse.isOnTrial()) {
					message.setMessage(messageService.getMessage("the.district.subscription.is.active"));
				} else {
					message.setMessage(messageService.getMessage("the.district.trial.is.active"));
				}
			}
			return new ResponseEntity<>(message, HttpStatus.OK);
		}
		// Districts are never refused here; the full ValidationResponse is returned, and its
		// message is replaced only when the district is active and its subscription or trial is
		// active.
		District district = authService.getDistrictByToken(token);
		if (district != null) {
			ValidationResponse validationResponse = validationService.isValidDistrict(district.getDistrict_id());
			if (!validationResponse.isOnTrial() && validationResponse.isSubscriptionActive() && validationResponse.isActive()) {
				validationResponse.setMessage(messageService.getMessage("the.district.subscription.is.active"));
			}
			if (validationResponse.isOnTrial() && validationResponse.isSubscriptionActive() && validationResponse.isActive()) {
				validationResponse.setMessage(messageService.getMessage("the.district.trial.is.active"));
			}
			return new ResponseEntity<>(validationResponse, HttpStatus.OK);
		}
		// Parents are refused with 409 when invalid, and their success messages always use the
		// corporate texts.
		Parent parent = authService.getParentByToken(token);
		if (parent != null) {
			ValidationResponse validationResponse = validationService.isValidParent(parent.getParent_id());
			if (!validationResponse.isValid()) {
				throw new ResponseStatusException(HttpStatus.CONFLICT, validationResponse.getMessage());
			}
			Message message = new Message();
			if (!validationResponse.isOnTrial()) {
				message.setMessage(messageService.getMessage("the.corporate.subscription.is.active"));
			} else {
				message.setMessage(messageService.getMessage("the.corporate.trial.is.active"));
			}
			return new ResponseEntity<>(message, HttpStatus.OK);
		}
		// Corporates, like districts, are not refused here and receive the full ValidationResponse
		// with the message replaced only when active.
		Corporate corporate = authService.getCorporateByToken(token);
		if (corporate != null) {
			ValidationResponse validationResponse = validationService.isValidCorporate(corporate.getCorporate_id());
			if (!validationResponse.isOnTrial() && validationResponse.isSubscriptionActive() && validationResponse.isActive()) {
				validationResponse.setMessage(messageService.getMessage("the.corporate.subscription.is.active"));
			}
			if (validationResponse.isOnTrial() && validationResponse.isSubscriptionActive() && validationResponse.isActive()) {
				validationResponse.setMessage(messageService.getMessage("the.corporate.trial.is.active"));
			}
			return new ResponseEntity<>(validationResponse, HttpStatus.OK);
		}
		
		// A token that matches no role ends with NotFoundException.
		throw new NotFoundException(messageService.getMessage("user.not.found"));
		}
		
	}

	/**
	 * Starts a password reset: the account is found by username or else by username2, a
	 * confirmation token is saved, and a link built from it is emailed to the account's username.
	 */
	@PostMapping(value = "/forgot-password")
	public ResponseEntity<Message> forgotUserPassword(@RequestBody ForgotUserPasswordRequest request) throws MessagingException {
		Account account = accountRepository.findByUsername(request.getUsername());
		String errorMessage = messageService.getMessage("this.email.does.not.exist");

		if (account == null) {
			// The error text is widened to mention usernames once the username2 lookup is tried,
			// so a miss on both reports that neither exists.
			account = accountRepository.findByUsername2(request.getUsername());
			errorMessage = messageService.getMessage("this.email.or.username.does.not.exist");
		}

		if (account == null) {
			throw new NotFoundException(errorMessage);
		}

		// The token is saved before the email is sent, so a mail failure still leaves a usable
		// token in the repository.
		ConfirmationToken confirmationToken = new ConfirmationToken(account);
		confirmationTokenRepository.save(confirmationToken);
		String baseUrl = configurationService.getConfiguration().getBaseUrl() + "reset/password/";

		// Student accounts get a link on the student base URL and path; all others use the general
		// base URL.
		Student s = studentRepository.findByAccountId(account.getAccount_id());
		if (s != null) {
			baseUrl = configurationService.getConfiguration().getBaseUrlStudent() + "account/reset-password/";
		}

		String resetPasswordLink = baseUrl + confirmationToken.getConfirmationToken();
		// The mail goes to the account's username even when it was found through username2, and
		// its language is taken from the request's locale.
		emailClient.forgotPassword(SendForgotPasswordEmailRequest.builder()
				.to(account.getUsername())
				.reset_password_link(resetPasswordLink)
				.language(LocaleContextHolder.getLocale().getLanguage())
				.build());


		Message message1 = new Message(messageService.getMessage("request.to.reset.password.received.check.your.inbox.for.the.reset.link"));
		return new ResponseEntity<>(message1, HttpStatus.OK);
	}


	/**
	 * Checks that a reset token exists and is at most 15 whole minutes old without changing
	 * anything, so it can be called before the reset itself.
	 */
	@PostMapping(value = "/confirm-reset")
	public ResponseEntity<Message> validateResetToken(@RequestBody ResetPasswordRequest resetPasswordRequest) {
		ConfirmationToken token = confirmationTokenRepository.findByConfirmationToken(resetPasswordRequest.getToken());
		if (token != null) {
			// Whole minutes come from integer division, so 15 minutes 59 seconds gives 15 and
			// passes while 16 minutes gives 16 and fails; the age is appended to the expiry
			// message.
			long diff = new Date().getTime() - token.getCreatedDate().getTime();
			long diffMinutes = diff / (60 * 1000);
			if (diffMinutes > 15) {
				throw new TimeOutException(messageService.getMessage("the.link.has.been.expired") + diffMinutes);
			}
		} else {
			throw new NotFoundException(messageService.getMessage("the.token.not.found"));
		}
		Message message = new Message(messageService.getMessage("the.token.matched"));
		return new ResponseEntity<>(message, HttpStatus.OK);
	}

	/**
	 * Resets the password for the token's account after the same 15-minute check, then deletes the
	 * token so it cannot be used a second time.
	 */
	@PostMapping(value = "/reset-password")
	public ResponseEntity<Message> resetUserPassword(@RequestBody ResetPasswordRequest resetPasswordRequest) {
		ConfirmationToken token = confirmationTokenRepository.findByConfirmationToken(resetPasswordRequest.getToken());
		if (token == null) {
			throw new NotFoundException(messageService.getMessage("the.token.not.found"));
		}
		// A token whose account has an empty or null username is refused with the email-not-found
		// text before the age check.
		String username = token.getAccount().getUsername();
		if (username != null && !username.isEmpty()) {
			long diff = new Date().getTime() - token.getCreatedDate().getTime();
			long diffMinutes = diff / (60 * 1000);
			if (diffMinutes > 15) {
				throw new TimeOutException(messageService.getMessage("the.link.has.been.expired") + diffMinutes);
			}
			// The account is fetched again by username and the new password stored as a BCrypt
			// hash; the new password itself is not checked for length here.
			Account account = accountRepository.findByUsername(username);
			account.setPassword(bCryptPasswordEncoder.encode(resetPasswordRequest.getPassword()));
			accountRepository.save(account);
			confirmationTokenRepository.delete(token);
			Message message = new Message(messageService.getMessage("password.successfully.reset.you.can.now.log.in.with.the.new.credentials"));
			return new ResponseEntity<>(message, HttpStatus.OK);
		} else {
			throw new NotFoundException(messageService.getMessage("the.email.not.found"));
		}

	}

	/**
	 * Matches a local part of at least one character, an @, one or more labels each followed by a
	 * dot, and a final label of at least two word characters; a null argument makes matches throw.
	 */
	public static boolean isValid(String email) {
		String regex = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
		return email.matches(regex);
	}
	
	/**
	 * Changes the caller's password after validatePassword passes. Demo students go through every
	 * check and receive the success message, but their stored password is left unchanged.
	 */
	@PostMapping(value = "/change-password")
	public ResponseEntity<Message> changePassword(@RequestHeader(value = "Authorization") String token, @RequestBody ChangePasswordRequest changePasswordRequest) {

		Account account = authService.getAccountByToken(token);
		
		// The body is checked for null only after the account lookup, so the token is resolved
		// even for an empty request.
		if(changePasswordRequest==null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,messageService.getMessage("the.request.params.does.not.match"));
		}
	
		validatePassword(bCryptPasswordEncoder, account.getPassword(), changePasswordRequest.getOldPassword(),
				changePasswordRequest.getNewPassword());

		// Only a token that maps to a demo student skips the save; any other account, student or
		// not, gets the new BCrypt hash.
		Student student = authService.getStudentByToken(token);
		if (student == null || !student.isDemo()) {
			account.setPassword(bCryptPasswordEncoder.encode(changePasswordRequest.getNewPassword()));
			accountRepository.save(account);
		}
		Message message = new Message(messageService.getMessage("password.successfully.reset.you.can.now.log.in.with.the.new.credentials"));
		return new ResponseEntity<>(message, HttpStatus.OK);
	}

	/**
	 * Checks in a fixed order, each failing with 409: old password present and not blank, new
	 * password present and not blank, new password at least six characters, then the old password
	 * matching the stored BCrypt hash.
	 */
	public void validatePassword(BCryptPasswordEncoder bCryptPasswordEncoder, String password, String oldPassword,
			String newPassword) throws ResponseStatusException {
	
		if(oldPassword==null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,messageService.getMessage("the.old.password.does.not.found"));
		}if(oldPassword.trim().isEmpty()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,messageService.getMessage("the.old.password.is.empty"));
		}if(newPassword==null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.new.password.does.not.found"));
		}if(newPassword.trim().isEmpty()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,messageService.getMessage("the.new.password.is.empty"));
		}if(newPassword.length()<6) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.new.password.should.be.six.character.long"));
		}
		// The hash comparison runs last, so a short new password is reported even when the old
		// password is also wrong.
		boolean isValidPassword = bCryptPasswordEncoder.matches(oldPassword, password);
		if (!isValidPassword) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.old.password.does.not.match"));
		}

	}

	/**
	 * Builds a 16-character key from uppercase letters and digits and only returns it; nothing is
	 * stored here, so the key is not tied to any invoice.
	 */
	@GetMapping(value = "/generate/licence-key")
	public ResponseEntity<Message> generateLicenceKey() {
		Message message = new Message(
				AppUtils.generateRandomCharsLicenceKey("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890", 16));
		return new ResponseEntity<>(message, HttpStatus.OK);
	}
	
	/**
	 * Returns a count text for the caller's school matching organization_id or for the caller as
	 * an instructor, over the given date range and time zone.
	 */
	@PostMapping(value = "/number-of-students-who-did-clymb")
	public ResponseEntity<Message> numberOfStudentsWhoDidClymb(@RequestHeader(value = "Authorization") String token, @RequestBody NumberOfStudentsWhoDidClymbRequest request) {
		List<School> schools = authService.getSchoolByToken(token);
		School school = null;
		// An organization_id that is not among the token's schools gives 404; an id of 0 or less
		// skips the school lookup.
		if (!AppUtils.isNullOrEmpty(schools) && request.getOrganization_id() > 0) {
			school = schools.stream().filter(item -> item.getSchool_id() == request.getOrganization_id()).findFirst().orElse(null);
			if (school == null) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.organization.is.not.found"));
			}
		} 
		Instructor instructor = authService.getInstructorByToken(token);
		Message message = null;
		if (school != null) {
			message = new Message(schoolService.outOfStudentWhoLoggedBetween(school.getSchool_id(), request.getFromDate(), request.getToDate(), request.getTimeZone()));
		}
		// The instructor result is computed after the school result and overwrites it, so a token
		// that is both yields the instructor's figure.
		if (instructor != null) {
			message = new Message(instructorService.outOfStudentWhoLoggedBetween(instructor.getInstructor_id(), request.getFromDate(), request.getToDate(), request.getTimeZone()));
		}
		// With neither a school nor an instructor the body is null while the status is still 200.
		return new ResponseEntity<>(message, HttpStatus.OK);
	}
}
