/*
 * Creates a trial school: it validates the request's email, rejects it if an account already uses
 * it as a username, saves a new account with a bcrypt-hashed password, then builds a School linked
 * to that account and saves it. The account must be saved first because the school stores the
 * account id that the save returns. The district id decides whether the school starts as an active
 * standalone trial with the configured youth quota or as an inactive school with no quota. A
 * registration code is drawn repeatedly until no existing school holds it.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.utils.AppUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class SchoolAuthServiceImpl implements SchoolAuthService {

	@Autowired
    MessageService messageService;
	
	@Autowired
    AccountRepository accountRepository;
	
    @Autowired    
    BCryptPasswordEncoder bCryptPasswordEncoder;
    
    @Autowired
    SchoolRepository schoolRepository;
    
    @Autowired
    ConfigurationService configurationService;

	/**
	 * Validations run before anything is written, so a rejected email leaves no account behind. A
	 * null focus_on keeps whatever default School has.
	 */
	@Override
	public School createSchoolTrialAccount(long district_id, FreeTrialAccountRequest organization, FocusOn focus_on) {
		
		//check if there is any account already with this username?
        if (AppUtils.isNullOrEmpty(organization.getEmail())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("email.is.null.or.empty"));
        }
        if (!AppUtils.isValidateEmail(organization.getEmail())) {
        	throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
        }
        // The email doubles as the username, so this lookup is the duplicate check.
        Account existing_account = accountRepository.findByUsername(organization.getEmail());
        if (existing_account != null) {
        	throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.school.s.email.is.already.exist"));
        }
        Account account = new Account();
        account.setPassword(bCryptPasswordEncoder.encode(organization.getPassword()));
        account.setUsername(organization.getEmail());
        account.setRole_in_organization(organization.getRole_in_organization());
        //store the account in db now
        existing_account = accountRepository.save(account);
        School school = new School();
        school.setAddress(organization.getAddress());
        school.setSchool_name(organization.getName());
        school.setAuto_approve_wall_posts(true);
    	school.setEnable_wow(true);
    	school.setEnable_journal(true);
        school.setDistrict_id(district_id);
        school.setAccount_id(existing_account.getAccount_id());
        // District ids below 1 mean a standalone school: district_id 0 gives the configured
        // free-trial youth count and active true, while district_id 7 gives 0 youth and active
        // false.
        school.setNumber_of_youth(district_id < 1? configurationService.getConfiguration().getFree_trial_number_of_youth() : 0);
        school.setActive(district_id < 1);
        if (focus_on != null) {
        	school.setFocus_on(focus_on);
        }
    	//generate a random authcode and check for if it exists
    	Boolean isUnique = false;
        // No retry cap: the loop keeps drawing codes until the repository finds no school holding
        // one.
        while(!isUnique) {
        	String possible_code = KeyGenerator.generateUniqueAuthCode();
        	School existing_school = schoolRepository.findByRegistrationCode(possible_code);
        	if (existing_school == null) {
        		isUnique = true;
        		school.setRegistration_code(possible_code);
        	} else {
        		isUnique = false;
        	}
        }
        school.setLanguage(Language.getLanguage());
        // The method returns the School object built here, not the value save returns.
        schoolRepository.save(school);
		return school;
	}
	
}
