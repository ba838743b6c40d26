/*
 * Serves the POST endpoints under api/corporate. A corporate caller uses them to read its reports,
 * manage the parents attached to it and edit its own profile, while an admin caller lists
 * corporates and switches them on or off. Most handlers first resolve the caller from the
 * Authorization header through AuthService (isCorporate or isAdmin) and then pass the corporate,
 * or its id, to CorporateService, ParentService or AccountService. Handlers that change a parent
 * first compare the parent's corporate id with the caller's. Mail for new parents and password
 * changes is built by TemplateService and sent by EmailSenderService, and a failed send is printed
 * rather than reported to the client.
 */
package com.fenvidor.focus.server.corporate.controller;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.request.ActiveDeactiveCorporateRequest;
import com.fenvidor.focus.server.corporate.request.AddParentRequest;
import com.fenvidor.focus.server.corporate.request.CorporateDataApiRequest;
import com.fenvidor.focus.server.corporate.request.CorporateDeleteParentRequest;
import com.fenvidor.focus.server.corporate.request.CorporateEditParentRequest;
import com.fenvidor.focus.server.corporate.request.CorporateEditProfileRequest;
import com.fenvidor.focus.server.corporate.request.GetCorporateRequest;
import com.fenvidor.focus.server.corporate.request.GetParentsRequest;
import com.fenvidor.focus.server.corporate.request.ParentChangePasswordRequest;
import com.fenvidor.focus.server.corporate.request.SendNotificationRequest;
import com.fenvidor.focus.server.corporate.request.SetNewNotificationsForCorporateRequest;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.corporate.wrapper.LeaderboardWrapper;
import com.fenvidor.focus.server.corporate.wrapper.ParentWrapper;
import com.fenvidor.focus.server.email.service.EmailSenderService;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.service.OrganizationAdminService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.request.TheDailyClymbRequest;
import com.fenvidor.focus.server.parent.response.TheDailyClymbResponse;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.template.service.TemplateService;
import com.fenvidor.focus.server.toppicks.request.GetByIdRequest;
import com.fenvidor.focus.server.utils.AppUtils;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping(value = "api/corporate")
public class CorporateController {

	/**
	 * All collaborators are final and set once by the constructor, so every request handled by
	 * this controller shares the same service instances and the controller keeps no per-request
	 * state of its own.
	 */
	private final AuthService authService;
	private final MessageService messageService;
	private final CorporateService corporateService;
	private final AccountService accountService;
	private final ParentService parentService;
	private final EmailSenderService emailSenderService;
	private final TemplateService templateService;
	private final ConfigurationService configurationService;
	private final OrganizationAdminService organizationAdminService;
	private final JwtHelper jwtHelper;

	public CorporateController(AuthService authService, MessageService messageService,
			CorporateService corporateService, AccountService accountService, ParentService parentService,
			EmailSenderService emailSenderService, TemplateService templateService,
			ConfigurationService configurationService, OrganizationAdminService organizationAdminService,
			JwtHelper jwtHelper) {
		this.authService = authService;
		this.messageService = messageService;
		this.corporateService = corporateService;
		this.accountService = accountService;
		this.parentService = parentService;
		this.emailSenderService = emailSenderService;
		this.templateService = templateService;
		this.configurationService = configurationService;
		this.organizationAdminService = organizationAdminService;
		this.jwtHelper = jwtHelper;
	}

	@PostMapping(value = "/happiness-altitude")
	public @ResponseBody ResponseEntity<Object> happinessAltitude(@RequestHeader("Authorization") String token,
			@RequestBody CorporateDataApiRequest request) {
		// The three reporting handlers share one shape: the token is turned into the calling
		// corporate, and that corporate goes to the service together with the untouched request
		// body, whose result is returned with 200.
		Corporate corporate = authService.isCorporate(token);
		return new ResponseEntity<Object>(corporateService.happinessAltitude(corporate, request), HttpStatus.OK);
	}

	@PostMapping(value = "the-daily-clymb")
	public @ResponseBody ResponseEntity<TheDailyClymbResponse> theDailyClymb(
			@RequestHeader("Authorization") String token, @RequestBody TheDailyClymbRequest request) {
		Corporate corporate = authService.isCorporate(token);
		return new ResponseEntity<TheDailyClymbResponse>(corporateService.theDailyClymb(corporate, request), HttpStatus.OK);
	}

	@PostMapping(value = "comprehensive-report")
	public @ResponseBody ResponseEntity<Object> comprehensiveReport(@RequestHeader("Authorization") String token,
			@RequestBody CorporateDataApiRequest request) {
		Corporate corporate = authService.isCorporate(token);
		return new ResponseEntity<Object>(corporateService.comprehensiveReport(corporate, request), HttpStatus.OK);
	}

	/**
	 * Corporate can add the parents into their system.
	 */
	@PostMapping(value = "/add-parent")
	public @ResponseBody ResponseEntity<Message> addChildren(@RequestHeader("Authorization") String token,
			@RequestBody AddParentRequest request) {
		// Checks run in a fixed order (first name, last name, email present, email well formed),
		// so only the first failing field is reported; missing names answer 404 while email
		// problems answer 409.
		Corporate c = authService.isCorporate(token);
		if (AppUtils.isNullOrEmpty(request.getFirst_name())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("first.name.is.required"));
		}
		if (AppUtils.isNullOrEmpty(request.getLast_name())) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("last.name.is.required"));
		}
		if (AppUtils.isNullOrEmpty(request.getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.email.should.not.empty.or.null"));
		}
		if (!AppUtils.isValidateEmail(request.getEmail())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.email.should.a.valid.email.address"));

		}
		// The password is generated here rather than inside the account service so that the same
		// plain value can be put into the welcome mail further down.
		String password = AppUtils.generatePassword();
		Account account = accountService.createAccountByEmailAndPassword(request.getEmail(), password);
		Parent parent = new Parent();
		parent.setFirst_name(request.getFirst_name());
		parent.setLast_name(request.getLast_name());
		parent.setAccount(account);
		parent.setCorporate_id(c.getCorporate_id());
		// New codes are drawn until "P" plus the code matches no existing parent, which keeps
		// registration codes unique among saved parents; the loop has no retry limit and ends only
		// when a free code is found.
		Boolean isUnique = false;
		while (isUnique == false) {
			String possible_code = KeyGenerator.generateUniqueAuthCode();
			Parent x = parentService.findByRegistrationCode("P" + possible_code);
			if (x == null) {
				isUnique = true;
				parent.setRegistration_code("P" + possible_code);
			} else {
				isUnique = false;
			}
		}

		// The parent, and the account created above, are stored before any mail is attempted, so
		// they stay in place even when sending fails.
		Parent p = parentService.save(parent);

		// send the email to parent for dashboard access.
		try {
			// The subject follows the corporate's language. The template gets the organization
			// admin's full name, or null when the corporate has no admin, the corporate name, the
			// parent's first and full name, the corporate base URL, the login name and the plain
			// generated password.
			emailSenderService.sendHtmlMail(account.getUsername(),
					Language.isSpanish(c.getLanguage()) ? "Bienvenido a Clymb" : "Welcome to Clymb",
					templateService.getSendEmailToParentForDashboardAccess(
							(c.getOrganizationAdmin() == null ? null
									: c.getOrganizationAdmin().getFirst_name() + " "
											+ c.getOrganizationAdmin().getLast_name()),
							c.getCorporate_name(), p.getFirst_name(), (p.getFirst_name() + " " + p.getLast_name()),
							configurationService.getConfiguration().getBaseUrlCorporate(), account.getUsername(),
							password, c.getLanguage()));
		} catch (Exception e) {
			// Any exception from building or sending the mail is only printed, so the caller still
			// receives the success message.
			e.printStackTrace();
		}

		Message message = new Message();
		message.setMessage(messageService.getMessage("parent.added.successfully"));
		return new ResponseEntity<Message>(message, HttpStatus.OK);

	}

	@PostMapping(value = "/get/parents")
	public @ResponseBody ResponseEntity<Page<ParentWrapper>> getParents(@RequestHeader("Authorization") String token,
			@RequestBody GetParentsRequest request) {
		Corporate c = authService.isCorporate(token);
		// Page number, page size, sort field and order are passed through unchecked, and only the
		// caller's own corporate id limits which parents are listed.
		return new ResponseEntity<Page<ParentWrapper>>(
				corporateService.getParentsByCorporateId(c.getCorporate_id(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy()),
				new HttpHeaders(), HttpStatus.OK);
	}

	@PostMapping(value = "/get/child")
	public @ResponseBody ResponseEntity<List<Student>> getChild(@RequestHeader("Authorization") String token) {
		Corporate c = authService.isCorporate(token);
		return new ResponseEntity<List<Student>>(corporateService.getStudentsByCorporateId(c.getCorporate_id()),
				new HttpHeaders(), HttpStatus.OK);
	}

	@PostMapping(value = "leaderboard")
	public @ResponseBody ResponseEntity<LinkedList<LeaderboardWrapper>> leaderboard(
			@RequestHeader("Authorization") String token, @RequestBody CorporateDataApiRequest request) {
		Corporate corporate = authService.isCorporate(token);
		// Only the corporate id and the from and to dates of the request reach the service; the
		// rest of the body is ignored.
		return new ResponseEntity<LinkedList<LeaderboardWrapper>>(
				corporateService.leaderboard(corporate.getCorporate_id(), request.getFromDate(), request.getToDate()),
				HttpStatus.OK);
	}

	@PostMapping("/edit/profile")
	public ResponseEntity<Corporate> editProfile(@RequestHeader("Authorization") String token,
			@RequestBody CorporateEditProfileRequest request) {
		Corporate c = authService.isCorporate(token);
		// This null check only matters if isCorporate can return null instead of throwing for a
		// token that is not a corporate.
		if (c == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.corporate.is.not.found"));
		}

		// A corporate linked to an organization admin edits the admin's details; one without an
		// admin edits its own corporate record, and each branch requires different fields.
		if (c.getOrganizationAdmin() != null) {
			if (AppUtils.isNullOrEmpty(request.getFirst_name())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.first.name.is.required"));
			}

			if (AppUtils.isNullOrEmpty(request.getLast_name())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.last.name.is.required"));
			}

			if (AppUtils.isNullOrEmpty(request.getAddress())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.address.is.required"));
			}

			// Every corporate-type admin row that shares this admin's account id gets the same
			// names and address, so those rows stay identical to one another.
			List<OrganizationAdmin> list = organizationAdminService.findByOrganizationTypeAndAccountId(
					OrganizationType.CORPORATE.toString(), c.getOrganizationAdmin().getAccount_id());

			for (OrganizationAdmin o : list) {
				o.setFirst_name(request.getFirst_name());
				o.setLast_name(request.getLast_name());
				o.setAddress(request.getAddress());
				// Each row holds the same account id, so this sets the same login email once per
				// row rather than once in total.
				accountService.changeEmail(o.getAccount_id(), request.getUsername());
				organizationAdminService.save(o);
			}
		} else {
			// Name, both images and address are required, while the youth count, licence expiry
			// date and focus are copied from the request without any check.
			if (AppUtils.isNullOrEmpty(request.getCorporate_name())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.corporate.name.is.required"));
			}

			if (AppUtils.isNullOrEmpty(request.getCorporate_image())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.corporate.image.is.required"));
			}

			if (AppUtils.isNullOrEmpty(request.getCorporate_image_2())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.corporate.image.two.is.required"));
			}

			if (AppUtils.isNullOrEmpty(request.getAddress())) {
				throw new ResponseStatusException(HttpStatus.CONFLICT,
						messageService.getMessage("the.address.is.required"));
			}

			c.setCorporate_name(request.getCorporate_name());
			c.setCorporate_image(request.getCorporate_image());
			c.setCorporate_image_2(request.getCorporate_image_2());
			c.setAddress(request.getAddress());
			c.setNumber_of_youth(request.getNumber_of_youth());
			c.setLicence_key_expiry_date(request.getLicence_key_expiry_date());
			c.setFocus_on(request.getFocus_on());
			// The login email is changed before the corporate is saved, and it is the request
			// username that the new tokens below are issued for.
			accountService.changeEmail(c.getAccount_id(), request.getUsername());
			corporateService.save(c);
		}

		// Fresh access and refresh tokens are issued for the possibly new username, because the
		// old token may name an email that no longer exists; the client has to take them from the
		// response headers.
		String newToken = jwtHelper.generateToken(request.getUsername());
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Authorization", newToken);
		responseHeaders.set("Authorization_Refresh_Token", jwtHelper.generateRefreshToken(request.getUsername()));
		// The body is resolved again through the new token, so it shows the stored state after the
		// edit.
		return ResponseEntity.ok().headers(responseHeaders).body(authService.isCorporate(newToken));
	}

	@PostMapping(value = "/get/active/corporates")
	public @ResponseBody ResponseEntity<Page<Corporate>> getActiveCorporates(
			@RequestHeader("Authorization") String token, @RequestBody GetCorporateRequest request) {
		// The result of isAdmin is not used; the call is made only for its check of the token
		// before the service is reached.
		authService.isAdmin(token);
		return new ResponseEntity<Page<Corporate>>(corporateService.getActiveCorporates(request), new HttpHeaders(),
				HttpStatus.OK);
	}

	@PostMapping(value = "/get/inactive/corporates")
	public @ResponseBody ResponseEntity<Page<Corporate>> getInactiveCorporates(
			@RequestHeader("Authorization") String token, @RequestBody GetCorporateRequest request) {
		authService.isAdmin(token);
		return new ResponseEntity<Page<Corporate>>(corporateService.getInactiveCorporates(request), new HttpHeaders(),
				HttpStatus.OK);
	}

	@PostMapping(value = "/active-deactive")
	public ResponseEntity<Message> activeDeactive(@RequestHeader("Authorization") String token,
			@RequestBody ActiveDeactiveCorporateRequest request) throws IOException {
		authService.isAdmin(token);
		// The message is chosen from the state of the corporate the service returns, not from the
		// requested flag, so it reports what was actually stored.
		Corporate corporate = corporateService.activeDeactiveCorporate(request.getCorporate_id(), request.isActive());
		Message message = null;
		if (corporate.isActive() == true) {
			message = new Message(messageService.getMessage("the.corporate.is.activated"));
		} else {
			message = new Message(messageService.getMessage("the.corporate.is.deactivated"));
		}
		return new ResponseEntity<Message>(message, HttpStatus.OK);
	}

	@PostMapping("/edit/parent")
	public @ResponseBody ResponseEntity<Message> editParent(@RequestHeader("Authorization") String token,
			@RequestBody CorporateEditParentRequest request) {

		Corporate corporate = authService.isCorporate(token);
		// The ownership check runs before the edit, so a parent that belongs to another corporate
		// is refused with 409 before anything changes.
		checkParentBelongsToCorporate(request.getParent_id(), corporate);
		parentService.editParent(request.getParent_id(), request.getFirst_name(), request.getLast_name(),
				request.getEmail());

		return new ResponseEntity<Message>(new Message(messageService.getMessage("parent.details.are.changed.successfully")), new HttpHeaders(), HttpStatus.OK);
	}

	@PostMapping("/delete/parent")
	public @ResponseBody ResponseEntity<Message> deleteParent(@RequestHeader("Authorization") String token,
			@RequestBody CorporateDeleteParentRequest request) {

		Corporate corporate = authService.isCorporate(token);
		checkParentBelongsToCorporate(request.getParent_id(), corporate);

		// The requested deleted flag goes to the service, and the reply follows the flag on the
		// returned parent, so the same endpoint can both delete and restore.
		Parent parent = parentService.deleteParent(request.getParent_id(), request.isDeleted());
		Message message;
		if (parent.isDeleted() == true) {
			message = new Message(messageService.getMessage("the.parent.is.deleted"));
		} else {
			message = new Message(messageService.getMessage("the.parent.is.not.deleted"));
		}

		return new ResponseEntity<Message>(message, HttpStatus.OK);
	}

	/**
	 * A parent id that matches no parent passes this check without error, so the caller's next
	 * service call decides what happens for a missing parent.
	 */
	private void checkParentBelongsToCorporate(Long parentId, Corporate corporate) {
		Parent existing = parentService.getParentById(parentId);
		if (existing != null && existing.getCorporate_id() != corporate.getCorporate_id()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.parent.is.not.belongs.to.this.corporate"));
		}
	}

	@PostMapping("/change-password/parent")
	public ResponseEntity<Message> changePasswordParent(@RequestHeader("Authorization") String token,
			@RequestBody ParentChangePasswordRequest request) {

		Corporate corporate = authService.isCorporate(token);

		// A 5-character password is refused with 409, while one of 6 or more passes; no other rule
		// is applied.
		if (request.getPassword().length() < 6) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.password.should.be.six.character.long"));
		}
		// Unlike checkParentBelongsToCorporate, a missing parent here is refused with an explicit
		// 404 before the ownership test.
		Parent parent = parentService.getParentById(request.getParent_id());
		if (parent == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND,
					messageService.getMessage("the.parent.is.not.found"));
		}

		if (parent.getCorporate_id() != corporate.getCorporate_id()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT,
					messageService.getMessage("the.parent.is.not.belongs.to.this.corporate"));

		}
		// The account returned by changePassword supplies the login email that the notice is sent
		// to.
		Account account = accountService.changePassword(parent.getAccount_id(), request.getPassword());
		sendPasswordChangeEmail(account.getUsername(), parent.getFirst_name(), request.getPassword(),
				parent.getLanguage()); 
		Message message = new Message(messageService.getMessage("password.updated.successfully"));
		return new ResponseEntity<Message>(message, HttpStatus.OK);
	}

	/**
	 * Mails the new plain password to the given address; the subject comes from
	 * Language.isSpanish() called with no argument, while the body template gets the language
	 * passed in.
	 */
	public void sendPasswordChangeEmail(String email, String firstName, String password, String language) {
		try {
			emailSenderService.sendHtmlMail(email,
					Language.isSpanish() ? "¡Restablecimiento de contraseña para Clymb!" : "Password reset for Clymb!",
					templateService.getPasswordChange(firstName, password, language));
		} catch (MessagingException e) {
			// The password is already changed at this point, so a failed send is only printed and
			// the caller still sees success.
			e.printStackTrace();
		}
	}

	@PostMapping("/send/notification/to/all/parents")
	public ResponseEntity<Message> sendEmailToAllParents(@RequestHeader("Authorization") String token,
			@RequestBody SendNotificationRequest request) {
		Corporate corporate = authService.isCorporate(token);
		// Only the default text is required; the Spanish text is passed on as given, even if it is
		// empty.
		if (AppUtils.isNullOrEmpty(request.getText())) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.text.is.required"));
		}
		// Sending runs on a new, unmanaged thread, so the reply below is returned before any
		// notification goes out, and errors inside the thread never reach the client; the lambda
		// keeps the token, corporate id and both texts from this request.
		new Thread(() -> {
			corporateService.sendNotificationToAllParents(token, corporate.getCorporate_id(), request.getText(),
					request.getText_es());
		}).start();
		Message message = new Message(messageService.getMessage("notification.sent"));
		return new ResponseEntity<Message>(message, HttpStatus.OK);

	}

	@PostMapping("/set-new-notifications")
	public ResponseEntity<Void> setNewNotifications(@RequestBody SetNewNotificationsForCorporateRequest request) {
		corporateService.setCorporateNewNotifications(request.getCorporate_id(), request.isNew_notifications());
		return new ResponseEntity<Void>(HttpStatus.OK);
	}
	
	@PostMapping("/get-by-id")
	public ResponseEntity<Corporate> getById(@RequestBody GetByIdRequest request) {
		// Whatever the service returns for the id, including null, is sent back with status 200.
		return new ResponseEntity<Corporate>(corporateService.getCorporateById(request.getId()), HttpStatus.OK);
	}
	
}
