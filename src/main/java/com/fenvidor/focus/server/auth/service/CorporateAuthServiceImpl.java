/*
 * Creates a corporate free-trial account: it validates the requested email, refuses an email
 * already used as an account username, saves a new account with a BCrypt-hashed password, then
 * builds and saves the corporate record linked to it. The corporate is given a registration code
 * that no existing corporate holds, the free-trial youth count from configuration, the caller's
 * FocusOn value and the current language. Each rejection is raised as a ResponseStatusException
 * carrying a localized message from MessageService.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.utils.AppUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class CorporateAuthServiceImpl implements CorporateAuthService {

    @Autowired
    MessageService messageService;

    @Autowired
    CorporateService corporateService;

    @Autowired
    AccountRepository accountRepository;

    @Autowired
    BCryptPasswordEncoder bCryptPasswordEncoder;

    @Autowired
    ConfigurationService configurationService;

    @Override
    public Corporate createCorporateTrialAccount(FreeTrialAccountRequest corporate, FocusOn focus_on) {
        if(AppUtils.isNullOrEmpty(corporate.getEmail())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
        }
        if(!AppUtils.isValidateEmail(corporate.getEmail())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
        }
        // The username is the email, so a match here means the email is taken, and the request
        // stops before anything is saved.
        Account existingAccount = this.accountRepository.findByUsername(corporate.getEmail());
        if(existingAccount != null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
        }
        Account account = new Account();
        account.setPassword(bCryptPasswordEncoder.encode(corporate.getPassword()));
        account.setUsername(corporate.getEmail());
        account.setRole_in_organization(corporate.getRole_in_organization());

        // The saved account is reassigned to existingAccount so the corporate links to the
        // instance returned by save.
        existingAccount = this.accountRepository.save(account);

        Corporate newCorporate = new Corporate();
        newCorporate.setCorporate_name(corporate.getName());
        newCorporate.setAddress(corporate.getAddress());
        newCorporate.setAccount(existingAccount);
        newCorporate.setActive(true);
        // The youth allowance is not taken from the request; it comes from the
        // free_trial_number_of_youth configuration value.
        newCorporate.setNumber_of_youth(this.configurationService.getConfiguration().getFree_trial_number_of_youth());
        newCorporate.setFocus_on(focus_on);

        Boolean isUnique = false;
        // Draws random codes until the corporate lookup finds no holder, so the loop exits only
        // after a free code has been set on the new corporate; each collision costs another draw
        // and lookup.
        while (!isUnique){
            String possible_code = KeyGenerator.generateUniqueAuthCode();
            Corporate x = this.corporateService.getByRegistrationCode(possible_code);
            if(x == null){
                isUnique = true;
                newCorporate.setRegistration_code(possible_code);
            }
            else {
                isUnique = false;
            }
        }

        newCorporate.setLanguage(Language.getLanguage());
        return this.corporateService.save(newCorporate) ;
    }
}
