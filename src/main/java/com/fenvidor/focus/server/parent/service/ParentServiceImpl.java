/*
 * Spring service for parent accounts, the parental consent flow for a child's profile, and the
 * metrics shown on a parent's dashboard. createParent registers a parent with a unique "P"
 * registration code and emails generated credentials. sendSMSandEmailToParent issues a one-time
 * code, a token and a short link, and the token methods then read, verify or delete the child
 * profile behind that link. sendEmailToParentDidNotAcceptChildProfile renews pending links on a
 * fixed day pattern. The report methods first pass through applyParentStudentIds, which limits the
 * student ids to the parent's own children. The happiness-altitude totals are sums over the count
 * and percentage pairs built by getMoodCountAndPercentage.
 */
package com.fenvidor.focus.server.parent.service;

import com.fenvidor.focus.server.accesscode.request.UpdateAccessCodeByAccountIdAndStatusRequest;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.activity.dto.ActivityDTO;
import com.fenvidor.focus.server.activity.repository.ActivityCriteriaRepository;
import com.fenvidor.focus.server.activity.request.GetMoodInsightsPostByStudentIdsRequest;
import com.fenvidor.focus.server.activity.service.ActivityService;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.client.AccessCodeClient;
import com.fenvidor.focus.server.client.ActivityClient;
import com.fenvidor.focus.server.client.MoodClient;
import com.fenvidor.focus.server.client.MoodUpdateClient;
import com.fenvidor.focus.server.client.OrganizationAdminClient;
import com.fenvidor.focus.server.client.SchoolClient;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.converter.EncryptDecryptHelper;
import com.fenvidor.focus.server.dashboard.selanalytics.selfawareness.SelfAwarenessDataService;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.data.model.MoodOccurance;
import com.fenvidor.focus.server.data.model.SubMoodByStandardOccurrence;
import com.fenvidor.focus.server.data.service.DataService;
import com.fenvidor.focus.server.data.service.DataServiceImpl;
import com.fenvidor.focus.server.email.service.EmailSenderService;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.group.service.ClassAndStudentService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.service.MoodService;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByStudentIdsRequest;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.request.GetByOrganizationTypeAndAccountIdRequest;
import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.repository.ParentCoreRepository;
import com.fenvidor.focus.server.parent.repository.ParentRepository;
import com.fenvidor.focus.server.parent.request.ParentDataApiRequest;
import com.fenvidor.focus.server.parent.request.TheDailyClymbRequest;
import com.fenvidor.focus.server.parent.response.TheDailyClymbResponse;
import com.fenvidor.focus.server.parent.wrapper.ParentAndLinkWrapper;
import com.fenvidor.focus.server.parent.wrapper.VerifyChildProfileWrapper;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.request.GetSchoolByIdRequest;
import com.fenvidor.focus.server.school.request.GetSchoolByStudentIdRequest;
import com.fenvidor.focus.server.shortenurl.entity.ShortenUrl;
import com.fenvidor.focus.server.shortenurl.request.ShortenUrlRequest;
import com.fenvidor.focus.server.shortenurl.service.ShortenUrlService;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.studentprofileotp.entity.StudentProfileOtp;
import com.fenvidor.focus.server.studentprofileotp.repository.StudentProfileOtpRepository;
import com.fenvidor.focus.server.template.service.TemplateService;
import com.fenvidor.focus.server.twilio.request.SmsRequest;
import com.fenvidor.focus.server.twilio.service.SmsService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class ParentServiceImpl implements ParentService {

	private final OrganizationAdminClient organizationAdminClient;
	private final ConfigurationService configurationService;
	private final ParentRepository parentRepository;
	private final StudentProfileOtpRepository studentProfileOtpRepository;	 
	private final EmailSenderService emailSenderService;
	private final SmsService smsService;
	private final StudentService studentService;
	private final ShortenUrlService shortenUrlService;
	private final TemplateService templateService;
	private final MessageService messageService;
	/**
	 * The field is typed SelfAwarenessDataService despite its name. It supplies the mood updates
	 * and the mood analysis behind both mood-percentage builders.
	 */
	private final SelfAwarenessDataService moodDataService;
	private final MoodService moodService;
	private final ActivityService activityService;
	/**
	 * This repository answers the date-window activity queries used by the daily counters and by
	 * the mood-insight percentages.
	 */
	private final ActivityCriteriaRepository activityCriteriaRepository;
	private final DataService dataService;
	private final AccountService accountService;
	private final ClassAndStudentService classAndStudentService;
	private final ParentCoreRepository parentCoreRepository;
	private final MoodClient moodClient;
	private final MoodUpdateClient moodUpdateClient;
	private final SchoolClient schoolClient;
	private final AccessCodeClient accessCodeClient;
	private final ActivityClient activityClient;
	
	/**
	 * All collaborators come in through this single constructor, so Spring injects them and every
	 * field is final.
	 */
	public ParentServiceImpl(OrganizationAdminClient organizationAdminClient,
			ConfigurationService configurationService, ParentRepository parentRepository,
			StudentProfileOtpRepository studentProfileOtpRepository, EmailSenderService emailSenderService,
			SmsService smsService, StudentService studentService, ShortenUrlService shortenUrlService,
			TemplateService templateService, MessageService messageService, SelfAwarenessDataService moodDataService,
			MoodService moodService, ActivityService activityService,
			ActivityCriteriaRepository activityCriteriaRepository, DataService dataService,
			AccountService accountService, ClassAndStudentService classAndStudentService,ParentCoreRepository parentCoreRepository, MoodClient moodClient, 
			MoodUpdateClient moodUpdateClient, SchoolClient schoolClient, AccessCodeClient accessCodeClient,
			ActivityClient activityClient) {
		this.organizationAdminClient = organizationAdminClient;
		this.configurationService = configurationService;
		this.parentRepository = parentRepository;
		this.studentProfileOtpRepository = studentProfileOtpRepository;
		this.emailSenderService = emailSenderService;
		this.smsService = smsService;
		this.studentService = studentService;
		this.shortenUrlService = shortenUrlService;
		this.templateService = templateService;
		this.messageService = messageService;
		this.moodDataService = moodDataService;
		this.moodService = moodService;
		this.activityService = activityService;
		this.activityCriteriaRepository = activityCriteriaRepository;
		this.dataService = dataService;
		this.accountService = accountService;
		this.classAndStudentService = classAndStudentService;
		this.parentCoreRepository=parentCoreRepository;
		this.moodClient = moodClient;
		this.moodUpdateClient = moodUpdateClient;
		this.schoolClient = schoolClient;
		this.accessCodeClient = accessCodeClient;
		this.activityClient = activityClient;
	}

	@Override
	public ParentCoreDTO getById(long parent_id) {
		return parentCoreRepository.findById(parent_id);
	}
	
	@Override
	public Parent createParent(long school_id, String country_code, String phone, String email) {

		 
		// A parent needs at least one contact channel, so the method returns null and creates
		// nothing when both phone and email are null or empty.
		if (AppUtils.isNullOrEmpty(phone) && AppUtils.isNullOrEmpty(email))
			return null;
		
		Parent parent = null;
		// An existing parent is found only through an account that already owns this email. With
		// no such account, parent stays null and a new Parent is built below.
		Account account = accountService.findByEmail(email);
		if(account != null) {
			parent = parentRepository.findByAccountId(account.getAccount_id());
		}
		
 		// One password is generated for each call. The welcome email sends it in plain form, so
 		// the same value must reach both account creation and the email thread.
 		String password =  AppUtils.generatePassword();
 		
 		if(account == null && AppUtils.isNullOrEmpty(email) || !AppUtils.isValidateEmail(email))
 			account = accountService.createAccountByPassword(password);
 		
 		// When no account was found and the email is present and valid, a new account is created
 		// with that email as its login.
 		if(account == null && AppUtils.isNullOrEmpty(email) == false && AppUtils.isValidateEmail(email))
 			account = accountService.createAccountByEmailAndPassword(email, password);
	
 		// isNew records whether this call built the parent. Only a new parent gets a school, a
 		// district and the welcome email.
 		boolean isNew = false;
		if(parent == null) {
			isNew = true;
			parent = new Parent();
			
			// School lookup failures are printed and swallowed, so a new parent is still saved,
			// just without school and district ids.
			try {
				School school = schoolClient.getSchoolById(GetSchoolByIdRequest.builder()
					.school_id(school_id)
					.build());
				
				if(school != null) {
					parent.setSchool_id(school.getSchool_id());
					parent.setDistrict_id(school.getDistrict_id());
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		parent.setAccount(account);
		
		// When no country code is given, "+1" is stored. sendSMSandEmailToParent later prepends
		// this prefix to the phone number.
		if(AppUtils.isNullOrEmpty(country_code))
			parent.setCountry_code("+1");
		else
			parent.setCountry_code(country_code);
		
		parent.setPhone(phone);
		parent.setEmail(email);
		parent.setLanguage(Language.getLanguage());

		// A registration code is assigned only once; an existing parent keeps its code. The loop
		// draws codes until findByRegistrationCode finds no holder, and the stored value always
		// carries the "P" prefix.
		if(AppUtils.isNullOrEmpty(parent.getRegistration_code())) { 
			Boolean isUnique = false;			
			while (!isUnique){				
				String possible_code = KeyGenerator.generateUniqueAuthCode();				
				Parent x = findByRegistrationCode("P" + possible_code);
				if (x == null) {
					isUnique = true;
					parent.setRegistration_code("P" + possible_code);
				}
			}
		}

		Parent p = parentRepository.save(parent);
		
		// The welcome email goes out on a separate thread, so createParent returns without waiting
		// for mail delivery. Mail errors are only printed. finalAccount exists because the lambda
		// can capture only an effectively final local.
		if(isNew) {
			Account finalAccount = account;
			new Thread(() -> {
				try {
					emailSenderService.sendHtmlMail(
						finalAccount.getUsername(), 
						Language.isSpanish(Language.getLanguage()) ? "Bienvenido a Clymb" : "Welcome to Clymb", 
						templateService.getSendEmailToParentForDashboardAccessWithoutCorporate(configurationService.getConfiguration().getBaseUrlCorporate(), 
							finalAccount.getUsername(), 
							password, 
							Language.getLanguage()));
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}).start();
		}
		
		return p;
	}
	
	@Override
	public Parent updateParent(long parent_id, String country_code, String phone, String email) {
		
		// The parent is loaded by id, and all of its contact fields are replaced with the given
		// values.
		Parent parent = parentRepository.findByParentId(parent_id);
		
		// Clearing both phone and email deletes the parent row instead of updating it, and the
		// method then returns null.
		if (AppUtils.isNullOrEmpty(phone) && AppUtils.isNullOrEmpty(email)) {
			parentRepository.delete(parent);
			return null;
		}
		
		if(AppUtils.isNullOrEmpty(country_code))
			parent.setCountry_code("+1");
		else
			parent.setCountry_code(country_code);
		
		parent.setPhone(phone);
		parent.setEmail(email);
		
		return parentRepository.save(parent);
	}
	
	@Override
	public void sendSMSandEmailToParent(Student student) {

		// A student without a linked parent gets no verification message.
		Parent parent = student.getParent();
		
		if(parent == null)
			return;
		
		// Each student account has at most one verification record, since it is looked up by
		// account id. A first send creates it. A later send renews the OTP, the token and the
		// created date, and sets the status back to PENDING. This restarts the expiry clock and
		// makes the previous token stop matching.
		StudentProfileOtp studentProfileOtp = studentProfileOtpRepository.findByAccountId(student.getAccount_id());
		
		if(studentProfileOtp == null) {
			studentProfileOtp = new StudentProfileOtp(student.getAccount());
			studentProfileOtp = studentProfileOtpRepository.save(studentProfileOtp);
		}
		else {
			studentProfileOtp.setStatus(Status.PENDING);
			studentProfileOtp.setOtp(AppUtils.generateRandomOtp());
			studentProfileOtp.setToken(UUID.randomUUID().toString());
			studentProfileOtp.setCreatedDate(new Date());
			studentProfileOtp = studentProfileOtpRepository.save(studentProfileOtp);
		}

		try {
			System.out.println(parent.getPhone());
			System.out.println(parent.getEmail());
			
			// Short links tied to this record are deleted before a new one is made, so only the
			// link for the current token stays in the shortener.
			shortenUrlService.deleteByStudentProfileOtpId(studentProfileOtp.getStudent_profile_otp_id());
			
			String baseUrl = configurationService.getConfiguration().getVerify_student_profile();
			ShortenUrlRequest shortenUrlRequest = new ShortenUrlRequest();
			// The link target is the configured verification base URL followed by the Base64 form
			// of the token. getStudentProfileByToken and the other token methods decode that same
			// form.
			shortenUrlRequest.setUrl(baseUrl + EncryptDecryptHelper.base64Encode(studentProfileOtp.getToken()));
			shortenUrlRequest.setStudent_profile_otp_id(studentProfileOtp.getStudent_profile_otp_id());
			ShortenUrl shortenUrl = shortenUrlService.generateShortLink(shortenUrlRequest);
			
			// The message carries the API base URL plus the short code, not the long URL, to keep
			// the SMS short.
			String shortUrl = configurationService.getConfiguration().getBaseUrlApi() + "/" + shortenUrl.getShort_link();
		
			School school = schoolClient.getSchoolByStudentId(GetSchoolByStudentIdRequest.builder()
				.student_id(student.getStudent_id())
				.build());
			
			// SMS is sent only when both the country code and the phone are present. The number is
			// their plain concatenation, for example "+1" and "5551234" give "+15551234".
			if (AppUtils.isNotNullOrEmpty(parent.getCountry_code()) && AppUtils.isNotNullOrEmpty(parent.getPhone()))
			{
				try {
	//				SMS
					SmsRequest smsRequest = new SmsRequest();
					smsRequest.setPhoneNumber(parent.getCountry_code() + parent.getPhone());
					// The SMS language comes from Language.isSpanish() with no argument, while the
					// email below uses the parent's stored language.
					smsRequest.setMessage(Language.isSpanish() ? school.getSchool_name() + " comenzará a utilizar Clymb, una plataforma en línea que ayuda a los jóvenes a desarrollar habilidades sociales esenciales. Haga clic a continuación para verificar el perfil de su hijo\n" + shortUrl : school.getSchool_name() + " will begin using Clymb, an online platform that helps youth develop essential social skills. Click below to verify your child's profile\n" + shortUrl);
					smsService.sendSms(smsRequest);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			// Each channel has its own try, so an SMS failure does not stop the email. The outer
			// catch covers failures in the link or school lookup, so nothing is thrown once the
			// OTP record is saved.
			if (AppUtils.isNotNullOrEmpty(parent.getEmail())) {	
				try {
				emailSenderService.sendHtmlMail(
					parent.getEmail(), 
					Language.isSpanish(parent.getLanguage()) ? "Verificar la cuenta Clymb de " + student.getFirst_name() + " " + student.getLast_name() : "Verify " + student.getFirst_name() + " " + student.getLast_name() + "’s Clymb Account",  
					templateService.getConsentForm(school.getSchool_name(), shortUrl, student, parent.getLanguage()));
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public Student getStudentProfileByToken(String encryptToken) {
		// The token arrives Base64-encoded, exactly as placed in the link, and is decoded before
		// the lookup.
		String token = EncryptDecryptHelper.base64Decode(encryptToken);
		
		StudentProfileOtp studentProfileOtp = studentProfileOtpRepository.findByToken(token);

		if (studentProfileOtp == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invalid.token"));	
		}

		// Expiry is checked in whole hours from the record's created date. With a timeout of 48, a
		// record created exactly 48 hours ago is already rejected, because the test is >=.
		long hours = DateUtils.countHoursBetweenFromDateAndToDate(studentProfileOtp.getCreatedDate(), new Date());
		System.out.println("hours " + hours);
		
		if (hours >= configurationService.getConfiguration().getStudent_profile_verification_token_time_out()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.link.has.expired"));
		}
		
		// A rejected profile is final. Both reading and verifying refuse it with CONFLICT, while
		// PENDING and ACCEPTED records can still be viewed.
		if (studentProfileOtp.getStatus().equals(Status.REJECTED)) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.child.profile.is.already.rejected"));
		}

		Student student = studentService.getStudentByAccountId(studentProfileOtp.getAccount().getAccount_id());

		// The consent status is copied onto the returned Student object so the caller can show it.
		// This method does not save the student.
		student.setStatus(studentProfileOtp.getStatus());
		return student;
	}


	@Override
	public Student deleteStudentByToken(String encryptToken) {
		// Unlike the read and verify paths, deletion checks neither expiry nor the rejected
		// status. Any token that still matches a record is enough.
		String token = EncryptDecryptHelper.base64Decode(encryptToken);
		StudentProfileOtp studentProfileOtp = studentProfileOtpRepository.findByToken(token);

		if (studentProfileOtp == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invalid.token"));	
		}

		Student student = studentService.getStudentByAccountId(studentProfileOtp.getAccount().getAccount_id());

		List<Long> studentIds = new ArrayList<>();
		studentIds.add(Long.valueOf(student.getStudent_id()));
		// Deletion goes through the class-and-student service as a one-element id list.
		classAndStudentService.deleteStudentsByIds(studentIds);

		return student;
	}
	
	@Override
	public VerifyChildProfileWrapper verifyChildProfileWithOtpAndToken(Integer otp, String encryptToken, Status status) {

		String token = EncryptDecryptHelper.base64Decode(encryptToken);
		StudentProfileOtp studentProfileOtp = null;
		// With no OTP the token alone identifies the record, as when a parent clicks the link.
		// With an OTP, both the OTP and the token must match the same record, and a mismatch
		// reports invalid.otp.or.token.
		if(otp == null) {
			studentProfileOtp = studentProfileOtpRepository.findByToken(token);
			if(studentProfileOtp == null) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invalid.token"));	
			}
		}
		else {
			studentProfileOtp = studentProfileOtpRepository.findByOtpAndToken(otp, token);
			if(studentProfileOtp == null) {
				throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invalid.otp.or.token"));	
			}
		}

		long hours = DateUtils.countHoursBetweenFromDateAndToDate(studentProfileOtp.getCreatedDate(), new Date());

		if (hours >= configurationService.getConfiguration().getStudent_profile_verification_token_time_out()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.link.has.expired"));
		}
		
		if(studentProfileOtp.getStatus().equals(Status.REJECTED)) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("your.child.profile.is.already.rejected"));
		}
		
		// The new status is set here but saved only after the access-code update. If that remote
		// call throws, the OTP record keeps its old status.
		studentProfileOtp.setStatus(status);
		
		UpdateAccessCodeByAccountIdAndStatusRequest updateAccessCodeByAccountIdAndStatusRequest  = UpdateAccessCodeByAccountIdAndStatusRequest.builder()
			.account_id(studentProfileOtp.getAccount().getAccount_id())
			.status(status)
			.build();
		// The same status is pushed to the access-code service for the student's account, so the
		// child's access follows the parent's decision.
		accessCodeClient.updateAccessCodeByAccountIdAndStatus(updateAccessCodeByAccountIdAndStatusRequest);

		VerifyChildProfileWrapper wrapper = new VerifyChildProfileWrapper();
		Message message = new Message();

		// The message text is set only for ACCEPTED or REJECTED. Any other status returns a
		// wrapper whose Message has no text set here.
		if (status.equals(Status.ACCEPTED))
		{
			message.setMessage(messageService.getMessage("your.child.profile.is.accepted"));
		}

		if (studentProfileOtp.getStatus().equals(Status.REJECTED))
		{
			message.setMessage(messageService.getMessage("your.child.will.not.be.able.to.access.clymb.now"));
		}

		wrapper.setMessage(message);

		studentProfileOtpRepository.save(studentProfileOtp);

		// The student is reloaded and given the new status, and the school name is added, so the
		// verification page can be rendered from this one wrapper.
		Student student = studentService.getStudentByAccountId(studentProfileOtp.getAccount().getAccount_id());

		student.setStatus(studentProfileOtp.getStatus());
		wrapper.setStudent(student);

		School school = schoolClient.getSchoolByStudentId(GetSchoolByStudentIdRequest.builder()
			.student_id(student.getStudent_id())
			.build());
		
		wrapper.setSchool_name(school.getSchool_name());
    	
    	return wrapper;
	}


	@Override
	public void sendEmailToParentDidNotAcceptChildProfile() {
		// Only records still PENDING are considered, since records answered by a parent no longer
		// match this status.
		List<StudentProfileOtp> studentProfileOtpList = studentProfileOtpRepository.findByStatus(Status.PENDING.toString());

		List<ParentAndLinkWrapper> parentAndLinkWrappers = new ArrayList<>();
		for (StudentProfileOtp studentProfileOtp : studentProfileOtpList) {

			Date sendDate = DateUtils.setTimeToFromDate(studentProfileOtp.getCreatedDate());
			Date todayDate = DateUtils.setTimeToFromDate(new Date());

			// The created date and today both pass through DateUtils.setTimeToFromDate before the
			// day count, so they are compared the same way.
			long dayCount = DateUtils.countDaysBetweenFromDateAndToDate(sendDate, todayDate);
			
			// Reminders go out only on days 2, 4 and 6 after the first send. For example, day 1
			// fails dayCount > 1, day 3 is odd, and day 8 exceeds 7, so none of these send.
			if (dayCount > 1 && dayCount % 2 == 0 && dayCount <= 7)
			{
				// Each reminder issues a new OTP and token, so the previous link stops resolving.
				// The created date keeps its earlier value, so the expiry check still counts from
				// the original send.
				studentProfileOtp.setStatus(Status.PENDING);
				studentProfileOtp.setOtp(AppUtils.generateRandomOtp());
				studentProfileOtp.setToken(UUID.randomUUID().toString());	
				studentProfileOtp.setCreatedDate(studentProfileOtp.getCreatedDate());	
				studentProfileOtp = studentProfileOtpRepository.save(studentProfileOtp);
				
				Student student = studentService.getStudentByAccountId(studentProfileOtp.getAccount().getAccount_id());

				// The parent, the student and the new short link are collected first. All records
				// are renewed and saved before any message is sent.
				ParentAndLinkWrapper parentAndLinkWrapper = new ParentAndLinkWrapper();
				parentAndLinkWrapper.setParent(student.getParent());
				parentAndLinkWrapper.setStudent(student);		
				
				shortenUrlService.deleteByStudentProfileOtpId(studentProfileOtp.getStudent_profile_otp_id());
				String baseUrl = configurationService.getConfiguration().getVerify_student_profile();
				ShortenUrlRequest shortenUrlRequest = new ShortenUrlRequest();
				shortenUrlRequest.setUrl(baseUrl + EncryptDecryptHelper.base64Encode(studentProfileOtp.getToken()));
				shortenUrlRequest.setStudent_profile_otp_id(studentProfileOtp.getStudent_profile_otp_id());
				ShortenUrl shortenUrl = shortenUrlService.generateShortLink(shortenUrlRequest);
				String shortUrl = configurationService.getConfiguration().getBaseUrlApi() + "/" + shortenUrl.getShort_link();
				parentAndLinkWrapper.setShortLink(shortUrl);		

				parentAndLinkWrappers.add(parentAndLinkWrapper);
			}
		}
		
		// Sending runs per wrapper inside its own try, so one parent's failed school lookup, SMS
		// or email does not stop the others. The renewal loop above has no such guard, and an
		// exception there ends the whole run.
		for (ParentAndLinkWrapper parentAndLinkWrapper : parentAndLinkWrappers) {			
			try {
				Student student = parentAndLinkWrapper.getStudent();
				
				School school = schoolClient.getSchoolByStudentId(GetSchoolByStudentIdRequest.builder()
					.student_id(student.getStudent_id())
					.build());
				
				if (AppUtils.isNotNullOrEmpty(parentAndLinkWrapper.getParent().getCountry_code()) && AppUtils.isNotNullOrEmpty(parentAndLinkWrapper.getParent().getPhone()))
				{
					try {
						
	//					SMS
						SmsRequest smsRequest = new SmsRequest();
						smsRequest.setPhoneNumber(parentAndLinkWrapper.getParent().getCountry_code() + parentAndLinkWrapper.getParent().getPhone());
						smsRequest.setMessage(Language.isSpanish() ? school.getSchool_name() + " comenzará a utilizar Clymb, una plataforma en línea que ayuda a los jóvenes a desarrollar habilidades sociales esenciales. Haga clic a continuación para verificar el perfil de su hijo\n" + parentAndLinkWrapper.getShortLink() : school.getSchool_name() + " will begin using Clymb, an online platform that helps youth develop essential social skills. Click below to verify your child's profile\n" + parentAndLinkWrapper.getShortLink());
						smsService.sendSms(smsRequest);
	
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
	
				if (AppUtils.isNotNullOrEmpty(parentAndLinkWrapper.getParent().getEmail())) {	
					
					System.out.println(parentAndLinkWrapper.getParent().getEmail());
									
					try {
						emailSenderService.sendHtmlMail(
							parentAndLinkWrapper.getParent().getEmail(), 
							Language.isSpanish(parentAndLinkWrapper.getParent().getLanguage()) ? "Verificar la cuenta Clymb de " + student.getFirst_name() + " " + student.getLast_name() : "Verify " + student.getFirst_name() + " " + student.getLast_name() + "’s Clymb Account",  
							templateService.getFollowUpConsentForm(school.getSchool_name(), parentAndLinkWrapper.getShortLink(), student, parentAndLinkWrapper.getParent().getLanguage()));
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
				}
	
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public StudentProfileOtp updateStudentProfileOtpByAccountIdAndStatus(long account_id, Status status) {
		
		// This returns null, without creating anything, when the account has no verification
		// record.
		StudentProfileOtp studentProfileOtp = studentProfileOtpRepository.findByAccountId(account_id);
		if(studentProfileOtp == null)
			return null;
		
		studentProfileOtp.setStatus(status);
		
		return studentProfileOtpRepository.save(studentProfileOtp);
	}


	@Override
	public StudentProfileOtp getStudentProfileOtpByAccountId(long account_id) {
		return studentProfileOtpRepository.findByAccountId(account_id);
	}


	@Override
	public Parent save(Parent parent) {
		return parentRepository.save(parent);
	}
	
	
	@Override
	public List<Parent> saveAll(List<Parent> parent) {
		return parentRepository.saveAll(parent);
	}
	
	
	@Override
	public Parent findByRegistrationCode(String registration_code) {
		return parentRepository.findByRegistrationCode(registration_code);
	}


	@Override
	public Parent getParentByAccountId(long account_id) {
		// This simply delegates, so it uses the same organization-admin fallback as
		// findByAccountId.
		return findByAccountId(account_id);
	}


	@Override
	public Parent findByAccountId(long account_id) {
		
		Parent parent = parentRepository.findByAccountId(account_id);
		
		// When the account is not a parent's own account, it may be an organization admin of type
		// PARENT. The first matching admin's organization id is then used as the parent id, and
		// that admin is attached to the returned parent.
		if(parent == null) {
			List<OrganizationAdmin> organizationAdmins = organizationAdminClient.getByOrganizationTypeAndAccountId(GetByOrganizationTypeAndAccountIdRequest.builder()
				.organization_type(OrganizationType.PARENT.toString())
				.account_id(account_id)
				.build());
			
			if(!AppUtils.isNullOrEmpty(organizationAdmins)) {			
				OrganizationAdmin organizationAdmin = organizationAdmins.get(0);		
				parent = parentRepository.findByParentId(organizationAdmin.getOrganization_id());
				parent.setOrganizationAdmin(organizationAdmin);
			}
		}
		
		return parent;
	}

	@Override
	public Object happinessAltitude(Parent parent, ParentDataApiRequest request, String language) {
		
		// This must run first, since it fills request.getStudentIds() with every child when the
		// caller sent none, and both branches below read that list.
		applyParentStudentIds(parent, request);
		//mobile: mood count and percentage calculated by student_id from moodupdate
		if(request.isFrom_mobile()) {
			// Mobile clients get the English and Spanish count and percentage maps from
			// getMoodCountAndPercentage, reduced to happiness-altitude moods in sort-index order.
			return filterHappinessAltitudeMoods(getMoodCountAndPercentage(request.getStudentIds(), request.getFromDate(), request.getToDate(), false, false,language),language);
		}
		
		//otherwise: emotion counts by grade standard from the self awareness data
		SubMoodByStandardOccurrence subMoodByStandardOccurrence = new SubMoodByStandardOccurrence();
		// The ids go through a HashSet, so duplicate ids in the request are sent only once. The
		// size passed to setSubMoodOccurrence below still counts the original list, duplicates
		// included.
		EmotionsByStandards emotionCountAndAverages = moodUpdateClient.getSelfAwarenessByStudentIds2(GetSelfAwarenessByStudentIdsRequest.builder()
			.student_ids(new HashSet<>(request.getStudentIds()))
			.fromDate(request.getFromDate())
			.toDate(request.getToDate())
			.build());
		
		subMoodByStandardOccurrence.set_k_2(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(), emotionCountAndAverages.get_k_2()));
		subMoodByStandardOccurrence.set_3_5(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(), emotionCountAndAverages.get_3_5()));
		subMoodByStandardOccurrence.set_6_12(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(), emotionCountAndAverages.get_6_12()));
		
		return filterHappinessAltitudeMoods(subMoodByStandardOccurrence);
	}

	@Override
	public SubMoodByStandardOccurrence filterHappinessAltitudeMoods(SubMoodByStandardOccurrence subMoodByStandardOccurrence) {
		
		// The allowed moods come from the mood client, unlike the map overload, which asks
		// moodService. An entry survives only when its display text equals one of these mood
		// names.
		List<String> happiness_altitude_moods = moodClient.getAllMoods()
			.stream()
			.filter(MoodDTO::isHappiness_altitude)
			.map(MoodDTO::getMood)
			.distinct()
			.collect(Collectors.toList());
		
		// The three standard lists are filtered in place, and the same object is returned, so the
		// caller's instance is changed.
		subMoodByStandardOccurrence.get_k_2().removeIf(subMoodOccurrence -> !happiness_altitude_moods.contains(subMoodOccurrence.getText_to_display()));
		subMoodByStandardOccurrence.get_3_5().removeIf(subMoodOccurrence -> !happiness_altitude_moods.contains(subMoodOccurrence.getText_to_display()));
		subMoodByStandardOccurrence.get_6_12().removeIf(subMoodOccurrence -> !happiness_altitude_moods.contains(subMoodOccurrence.getText_to_display()));
		
		return subMoodByStandardOccurrence;
	}
	

	@Override
	public LinkedHashMap<String,LinkedHashMap<String, LinkedList<Double>>> filterHappinessAltitudeMoods(LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> allMoods,String language) {
		
		// Each element holds the English name and, only for Spanish requests, the Spanish name, or
		// null otherwise. String arrays compare by identity, so this LinkedHashSet keeps every
		// element in sort-index order without merging equal names.
		LinkedHashSet<String[]> happinessAltitudeMoods = moodService.getAllHappinessAltitudeMoodsOrderBySortIndex()
			.stream()
			.map(mood -> new String[]{mood.getMood(), Language.isSpanish(language) ? mood.getMood_es() : null})
			.collect(Collectors.toCollection(LinkedHashSet::new));
				
		LinkedHashMap<String, LinkedList<Double>> mapHappinessAltitudeMoods_en = new LinkedHashMap<>();
		LinkedHashMap<String, LinkedList<Double>> mapHappinessAltitudeMoods_es = new LinkedHashMap<>();
		
		
		// The output follows the sort-index order, not the order of allMoods. A mood missing from
		// allMoods is still added as a key with a null value.
		for (String[] keys : happinessAltitudeMoods) {
			mapHappinessAltitudeMoods_en.put(keys[0], allMoods.get("en").get(keys[0]));
			if(Language.isSpanish(language))
				mapHappinessAltitudeMoods_es.put(keys[1], allMoods.get("es").get(keys[1]));
		}
		
		// The "es" map is added only for Spanish, matching the shape of
		// getMoodCountAndPercentage's result.
		LinkedHashMap<String,LinkedHashMap<String, LinkedList<Double>>> mapHappinessAltitudeMoods = new LinkedHashMap<>();
		mapHappinessAltitudeMoods.put("en", mapHappinessAltitudeMoods_en);
		if(Language.isSpanish(language))
			mapHappinessAltitudeMoods.put("es", mapHappinessAltitudeMoods_es);
				
		return mapHappinessAltitudeMoods;
	}

	@Override
	public Parent findByCleverId(String clever_parent_id) {		
		return parentRepository.findByCleverId(clever_parent_id);
	}


	@Override
	public TheDailyClymbResponse theDailyClymb(Parent parent, TheDailyClymbRequest request) {
		
		// All of the parent's children are used, and totalClymbers counts them all, whether or not
		// they were active today.
		List<Long> studentIds = parent.getStudents().stream().map(Student::getStudent_id).collect(Collectors.toList());
		
		TheDailyClymbResponse response = new TheDailyClymbResponse();
		
		response.setTodaysClymbers(todaysClymbers(studentIds, request.getToday()));
		response.setTotalClymbers(parent.getStudents().size());
		// averageClymbDuration returns a long, which is formatted through
		// DateUtils.getMinutesAndSecondInString for display.
		response.setAverageClymbDuration(DateUtils.getMinutesAndSecondInString(averageClymbDuration(studentIds, request.getToday())));
		response.setTotalHappinessAltitude(totalHappinessAltitude(studentIds, request.getToday(),parent.getLanguage()));
		response.setHalfOfTheClymbersHaveReachedHappinessAltitude(halfOfTheClymbersHaveReachedHappinessAltitude(studentIds, request.getToday(),parent.getLanguage()));
		
		return response;
	}


	@Override
	public long todaysClymbers(List<Long> studentIds, ZonedDateTime today) {
		if(AppUtils.isNullOrEmpty(studentIds))
			return 0;
		
		// The window runs from LocalTime.MIN to LocalTime.MAX in the zone carried by today, so
		// "today" means the caller's local day, not the server's.
		Date fromDate = Date.from(today.with(LocalTime.MIN).toInstant());
		Date toDate = Date.from(today.with(LocalTime.MAX).toInstant());
	
		// Several activities by the same student count once, because the count is taken over
		// distinct student ids.
		return activityCriteriaRepository.getActivitiesByStudentIdsAndBetweenFromDateAndToDate(studentIds, fromDate, toDate)
			.stream()
			.map(ActivityDTO::getStudent_id)
			.distinct()
			.count();
	}

	
	@Override
	public long averageClymbDuration(List<Long> studentIds, ZonedDateTime today) {
		if(AppUtils.isNullOrEmpty(studentIds))
			return 0;
		
		Date fromDate = Date.from(today.with(LocalTime.MIN).toInstant());
		Date toDate = Date.from(today.with(LocalTime.MAX).toInstant());
	
		List<ActivityDTO> activities = activityCriteriaRepository.getActivitiesByStudentIdsAndBetweenFromDateAndToDate(studentIds, fromDate, toDate);
		// The total time is divided by every student in the list, not just the active ones. Long
		// division truncates, so a total of 1000 across 3 students gives 333. With no activities
		// the result is 0.
		return (studentIds.size() == 0 || activities.size() == 0) ? 0 : (activityService.getTotalTimeSpent(activities).longValue() / studentIds.size());
	}
	
	@Override
	public long averageClymbDuration(List<Long> studentIds, Date fromDate, Date toDate) {
		
		// This overload has no empty-list check before the query, unlike the ZonedDateTime one. An
		// empty list still yields 0 through the size test.
		List<ActivityDTO> activities = activityCriteriaRepository.getActivitiesByStudentIdsAndBetweenFromDateAndToDate(studentIds, fromDate, toDate);
		return (studentIds.size() == 0 || activities.size() == 0) ? 0 : (activityService.getTotalTimeSpent(activities).longValue() / studentIds.size());
	}


	@Override
	public boolean halfOfTheClymbersHaveReachedHappinessAltitude(List<Long> studentIds, ZonedDateTime today, String language) {

		// The window is last week from Monday to Sunday. If today is a Wednesday, minusWeeks(1)
		// lands on the previous Wednesday, with(MONDAY) moves back two days, and the end is six
		// days later at LocalTime.MAX. When today is a Sunday, with(MONDAY) moves back six days.
		ZonedDateTime startOfLastWeek = today
			    .minusWeeks(1)
			    .with(DayOfWeek.MONDAY)
			    .with(LocalTime.MIN); 

			ZonedDateTime endOfLastWeek = startOfLastWeek
			    .plusDays(6)
			    .with(LocalTime.MAX); 

			Date weekStartDate = Date.from(startOfLastWeek.toInstant());
			Date weekEndDate = Date.from(endOfLastWeek.toInstant());
			
		// This needs strictly more than 50 percent, so exactly 50.0 returns false.
		return totalHappinessAltitudePercentage(studentIds, weekStartDate, weekEndDate,language) > 50;
	}


	@Override
	public double totalHappinessAltitude(List<Long> studentIds, ZonedDateTime today, String language) {
		
		Date fromDate = Date.from(today.with(LocalTime.MIN).toInstant());
	    Date toDate = Date.from(today.with(LocalTime.MAX).toInstant());
	    return  totalHappinessAltitudePercentage(studentIds, fromDate, toDate,language);
	}
	
	
	/**
	 * This sums the percentage, at index 1, of each happiness-altitude mood in the English map. It
	 * relies on every such mood being a key there. The sum is capped at 100 before rounding to two
	 * digits, for example 60.5 plus 45.0 gives 100.
	 */
	public double totalHappinessAltitudePercentage(List<Long> studentIds, Date fromDate, Date toDate, String language) {
		
		LinkedHashMap<String,LinkedHashMap<String, LinkedList<Double>>> moodCountAndPercentage = getMoodCountAndPercentage(studentIds, fromDate, toDate, false, false,language);
		List<String> happinessAltitudeMoods = moodService.getAllHappinessAltitudeMoodsOrderBySortIndex()
			.stream()
			.filter(MoodDTO::isHappiness_altitude)
			.map(MoodDTO::getMood)
			.collect(Collectors.toList());
		
		double totalHappinessAltitudePercentage = 0.0;
		for (String key : happinessAltitudeMoods) {
			// Only the "en" map is read, so the result does not depend on the requested language.
			totalHappinessAltitudePercentage = totalHappinessAltitudePercentage + moodCountAndPercentage.get("en").get(key).get(1);
		}
		
		return DigitUtils.formatDoubleInTwoDigit(Math.min(totalHappinessAltitudePercentage, 100)); 
	}
	
	/**
	 * This is the same summation as totalHappinessAltitudePercentage, but it reads the flat map
	 * built from mood-insight activities.
	 */
	public double totalHappinessAltitudePercentageByMoodUpdateAfter(List<Long> studentIds, Date fromDate, Date toDate) {
		
		LinkedHashMap<String, LinkedList<Double>> moodCountAndPercentage = getMoodCountAndPercentageByMoodUpdateAfter(studentIds, fromDate, toDate, false, false);
		List<String> happinessAltitudeMoods = moodService.getAllHappinessAltitudeMoodsOrderBySortIndex()
			.stream()
			.filter(MoodDTO::isHappiness_altitude)
			.map(MoodDTO::getMood)
			.collect(Collectors.toList());
		
		double totalHappinessAltitudePercentage = 0.0;
		for (String key : happinessAltitudeMoods) {
			totalHappinessAltitudePercentage = totalHappinessAltitudePercentage + moodCountAndPercentage.get(key).get(1);
		}
		
		return DigitUtils.formatDoubleInTwoDigit(Math.min(totalHappinessAltitudePercentage, 100)); 
	}
	
	@Override
	public LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> getMoodCountAndPercentage(List<Long> studentIds, Date fromDate, Date toDate, boolean isSortData, boolean isHappinessAltitude, String language) {

		// The moods come from stored mood updates in the window and are turned into occurrence
		// counts by the self-awareness data service. The two flags are passed through to decide
		// sorting and happiness-altitude filtering.
		List<MoodUpdate> moodUpdateList = moodDataService.getMoodUpdateByStudentIds(studentIds, fromDate, toDate);
		LinkedList<MoodOccurance> moodOccurances = moodDataService.getMoodAnalysisByMoodUpdate(moodUpdateList, isSortData, isHappinessAltitude);
		
		// The total must be complete before the second loop, because each percentage is a count
		// divided by this sum. As the logged formula states, counts of 3 and 1 give a total of 4,
		// and percentages of 75 and 25.
		Double totalCount = 0.0;
		for (int i = 0; i  < moodOccurances.size(); i++) {
			totalCount = totalCount +  moodOccurances.get(i).getCount().doubleValue();
			System.out.println(moodOccurances.get(i).getMood() + " - " + moodOccurances.get(i).getCount());
		}
		
		
		System.out.println("-------------------------------------------------------------------");
		System.out.println("Total occournce " + totalCount);
		
		String forwordSlash = "/";// => value/total value
		System.out.println("------------------------Percentage = (Value " + forwordSlash + " Total Value) \ufffd 100-------------------------------------------");
    	
      	LinkedHashMap<String, LinkedList<Double>> graphData_en = new LinkedHashMap<>();
      	LinkedHashMap<String, LinkedList<Double>> graphData_es = new LinkedHashMap<>();
		
    	double percentageTotal = 0.0;
    	for (int i = 0; i  < moodOccurances.size(); i++) {
    		// Each mood maps to a two-element list: index 0 is the count and index 1 is the
    		// percentage, both rounded to two digits. The percentage sums read index 1.
    		LinkedList<Double> list = new LinkedList<>();
    		String mood = moodOccurances.get(i).getMood(); 
    		Double count = moodOccurances.get(i).getCount().doubleValue(); 
    		Double percentage = DigitUtils.getPercentage(count, totalCount);
			percentageTotal = percentageTotal + percentage;
			System.out.println(mood + "	=	( Value	" + count + "	" + forwordSlash + "	Total Value	" + totalCount + " ) X 100 =	percentage	" + percentage);
    		
			list.add(DigitUtils.formatDoubleInTwoDigit(Double.valueOf(count)));
			list.add(DigitUtils.formatDoubleInTwoDigit(percentage));
			graphData_en.put(moodOccurances.get(i).getMood(), list);
			// The Spanish map holds the same list object under the Spanish mood name, so changing
			// one map's list also changes the other's.
			if(Language.isSpanish(language))
				graphData_es.put(moodOccurances.get(i).getMood_es(), list);
		}
		
    	System.out.println("-----------------------------------------------------------------------------------------------------------------------------"); 
    	System.out.println("		( Value	" + totalCount + "	" + forwordSlash + "	Total Value	" + totalCount + " ) X 100 =	percentage	" + percentageTotal);
    	
    	
    	// The "en" map is always present, and "es" only for Spanish requests. Callers index these
    	// two keys directly.
    	LinkedHashMap<String,LinkedHashMap<String, LinkedList<Double>>> graphData = new LinkedHashMap<>();
    	graphData.put("en", graphData_en);
    	if(Language.isSpanish(language))
    		graphData.put("es", graphData_es);
    	
    	return graphData;
	}
	
	
	public LinkedHashMap<String, LinkedList<Double>> getMoodCountAndPercentageByMoodUpdateAfter(List<Long> studentIds, Date fromDate, Date toDate, boolean isSortData, boolean isHappinessAltitude) {

		// The moods are taken from mood-insight activities in the window, not from mood updates,
		// and are analysed by getMoodAnalysisByMoodUpdateAfter.
		List<ActivityDTO> activities = activityCriteriaRepository.getMoodInsightPostByStudentIds(studentIds, fromDate, toDate);
		LinkedList<MoodOccurance> moodOccurances = moodDataService.getMoodAnalysisByMoodUpdateAfter(activities, isSortData, isHappinessAltitude);
				
		Double totalCount = 0.0;
		for (int i = 0; i  < moodOccurances.size(); i++) {
			totalCount = totalCount +  moodOccurances.get(i).getCount().doubleValue();
			System.out.println(moodOccurances.get(i).getMood() + " - " + moodOccurances.get(i).getCount());
		}
		
		
		System.out.println("-------------------------------------------------------------------");
		System.out.println("Total occournce " + totalCount);
		
		String forwordSlash = "/";// => value/total value
		System.out.println("------------------------Percentage = (Value " + forwordSlash + " Total Value) \ufffd 100-------------------------------------------");
    	
      	// This builds a single English-keyed map with the same [count, percentage] lists, and it
      	// has no language split.
      	LinkedHashMap<String, LinkedList<Double>> graphData = new LinkedHashMap<>();
		
    	double percentageTotal = 0.0;
    	for (int i = 0; i  < moodOccurances.size(); i++) {
    		LinkedList<Double> list = new LinkedList<>();
    		String mood = moodOccurances.get(i).getMood(); 
    		Double count = moodOccurances.get(i).getCount().doubleValue(); 
    		Double percentage = DigitUtils.getPercentage(count, totalCount);
			percentageTotal = percentageTotal + percentage;
			System.out.println(mood + "	=	( Value	" + count + "	" + forwordSlash + "	Total Value	" + totalCount + " ) X 100 =	percentage	" + percentage);
    		
			list.add(DigitUtils.formatDoubleInTwoDigit(Double.valueOf(count)));
			list.add(DigitUtils.formatDoubleInTwoDigit(percentage));
			graphData.put(moodOccurances.get(i).getMood(), list);
		}
    	
    	System.out.println("-----------------------------------------------------------------------------------------------------------------------------"); 
    	System.out.println("		( Value	" + totalCount + "	" + forwordSlash + "	Total Value	" + totalCount + " ) X 100 =	percentage	" + percentageTotal);
    	
		return graphData;
	}


	@Override
	public Parent getParentById(long parent_id) {		
		return parentRepository.findByParentId(parent_id);
	}
	

	@Override
	public Object comprehensiveReport(Parent parent, ParentDataApiRequest request, String language) {
		
		// The same ownership check as happinessAltitude applies. Missing ids mean all children,
		// and foreign ids fail with NOT_FOUND.
		applyParentStudentIds(parent, request);
		
		//mobile: mood insights as returned by the activity service
		if(request.isFrom_mobile()) {
			// Mobile clients receive the activity service's mood-insight response as returned.
			return activityClient.getMoodInsightsPostByStudentIds(GetMoodInsightsPostByStudentIdsRequest.builder()
				.student_ids(request.getStudentIds())
				.fromDate(request.getFromDate())
				.toDate(request.getToDate())
				.language(language)
				.build());
		}
		
		//otherwise: sub mood occurrences by grade standard for each key
		LinkedHashMap<String, SubMoodByStandardOccurrence> response = new LinkedHashMap<>();
		// Otherwise the client returns one EmotionsByStandards per key. Each one is turned into
		// per-standard sub-mood occurrences, and the LinkedHashMap keeps the client's key order.
		LinkedHashMap<String, EmotionsByStandards> emotionCountAndAveragesList = activityClient.getMoodInsightsPostByStudentIds2(GetMoodInsightsPostByStudentIdsRequest.builder()
			.student_ids(request.getStudentIds())
			.fromDate(request.getFromDate())
			.toDate(request.getToDate())
			.language(language)
			.build());
	
		for (Map.Entry<String, EmotionsByStandards> entry : emotionCountAndAveragesList.entrySet()) {
			SubMoodByStandardOccurrence subMoodByStandardOccurrence = new SubMoodByStandardOccurrence();
			subMoodByStandardOccurrence.set_k_2(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(), entry.getValue().get_k_2()));
			subMoodByStandardOccurrence.set_3_5(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(), entry.getValue().get_3_5()));
			subMoodByStandardOccurrence.set_6_12(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(), entry.getValue().get_6_12()));
			
			response.put(entry.getKey(), subMoodByStandardOccurrence);
		}
		

		return response;
	}
	
	
	@Override
	public Object getSELAnalytics(Parent parent, ParentDataApiRequest request) {
		// Student ids are checked or filled first, and the remaining filters are passed through
		// unchanged to the data service.
		applyParentStudentIds(parent, request);

		return dataService.getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(request.isFrom_mobile(), request.getStudentIds(), request.getFromDate(), request.getToDate(), request.getDataGraphType(), request.getAssessmentChildCategory());
	}
	
	/**
	 * The request is changed in place. An empty list is replaced by all of the parent's children.
	 * A non-empty list must be a subset of them, and duplicates are allowed, otherwise NOT_FOUND
	 * is thrown. A parent with no children and an empty request ends up with an empty list.
	 */
	private void applyParentStudentIds(Parent parent, ParentDataApiRequest request) {
		List<Long> studentIds = parent.getStudents().stream().map(Student::getStudent_id).collect(Collectors.toList());
		if(AppUtils.isNullOrEmpty(request.getStudentIds())) {
			request.setStudentIds(studentIds);
			return;
		}
		if(!studentIds.containsAll(request.getStudentIds())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.child.is.not.yours"));
		}
	}

	
	@Override
	public void setParentNewNotifications(List<Long> parent_ids, boolean new_notifications) {
		parentRepository.updateNewNotifications(parent_ids, new_notifications);
	}
	

	@Override
	public Parent getByRegistrationCode(String registration_code) {
		return parentRepository.findByRegistrationCode(registration_code);
	}
	

	@Override
	public List<Parent> getParentsCorporateId(long corporate_id) {
		// Soft-deleted parents, those with isDeleted() true, are dropped from the result.
		return parentRepository.findByCorporateId(corporate_id)
			.stream()
			.filter(parent -> !parent.isDeleted())
			.collect(Collectors.toList());
	}


	@Override
	public Parent setOperatingSystemAndBrowser(long parent_id, String operating_system, String browser) {
		
		Parent parent = getParentById(parent_id);
		if(parent == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("parent.is.not.found"));
		}
		
		parent.setOperating_system(operating_system);
		parent.setBrowser(browser);
		
		return parentRepository.save(parent);
	}


	@Override
	public Parent editParent(long parent_id, String first_name, String last_name, String email) {
		Parent parent = getParentById(parent_id);
		if(parent == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("parent.is.not.found"));
		}
		
		// The account email is changed before the names are saved. If changeEmail throws, the new
		// names are not stored.
		accountService.changeEmail(parent.getAccount_id(), email);
		
		parent.setFirst_name(first_name);
		parent.setLast_name(last_name);
		
		return parentRepository.save(parent);
	}

	
	@Override
	public Parent deleteParent(long parent_id, boolean deleted) {
		Parent parent = getParentById(parent_id);
		if(parent == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("parent.is.not.found"));
		}
		
		// The deletion is only a flag, so passing false restores the parent. getParentsCorporateId
		// then includes it again.
		parent.setDeleted(deleted);
		
		return parentRepository.save(parent);
	}
	
	@Override
	public Parent isValidParent(long parent_id) {
		
		Parent parent = getParentById(parent_id);
		if(parent == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("parent.is.not.found"));
		}
		
		return parent;
	}


	@Override
	public String generateRegistrationCodeForParent() {

		// This uses the same draw-until-unused loop as createParent, and it already includes the
		// "P" prefix in the checked value. The code is only returned; nothing is saved or reserved
		// here.
		String registration_code = null;
		Boolean isUnique = false;			
		while (!isUnique){				
			String possible_code = "P" + KeyGenerator.generateUniqueAuthCode();				
			Parent x = findByRegistrationCode(possible_code);
			if (x == null) {
				isUnique = true;
				registration_code = possible_code;
			}
		}		
		
		return registration_code;
	}


	@Override
	public Parent getParentByCleverId(String clever_id) {
		return parentRepository.findByCleverId(clever_id);
	}
	
	@Override
	public Student removeAccessForChild(Parent parent, Long student_id) {
		
		Student student = studentService.getStudentById(student_id);
		if(student == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.child.is.not.found"));
		}
		
		// Only the linked parent may change access. Each call flips access_removed_by_parent, so a
		// second call gives access back.
		if(student.getParent() != null && student.getParent().getParent_id() == parent.getParent_id()) {
			boolean access = !student.isAccess_removed_by_parent();
			student.setAccess_removed_by_parent(access);
			return studentService.save(student);
		}
		// A child linked to another parent, or to no parent, gets the same NOT_FOUND "not yours"
		// response as a failed id check in applyParentStudentIds.
		throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.child.is.not.yours"));
	}

}
