/*
 * Creates a district free-trial account in the same order as the corporate flow: email checks, a
 * uniqueness check on the account username, a saved account with a BCrypt-hashed password, then a
 * saved district. The district links to its account by numeric id rather than by object. It takes
 * its city and state from the request, the free-trial youth count from configuration, a
 * registration code no other district holds, the FocusOn value and the current language.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.repository.DistrictRepository;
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
public class DistrictAuthServiceImpl implements DistrictAuthService {

    @Autowired
    MessageService messageService;

    @Autowired
    AccountRepository accountRepository;

    @Autowired
    BCryptPasswordEncoder bCryptPasswordEncoder;

    @Autowired
    DistrictRepository districtRepository;

    @Autowired
    ConfigurationService configurationService;

    @Override
    public District createDistrictTrialAccount(FreeTrialAccountRequest large_organization, FocusOn focus_on) {
        if(AppUtils.isNullOrEmpty(large_organization.getEmail())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
        }
        if(!AppUtils.isValidateEmail(large_organization.getEmail())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
        }
        // A matching username rejects the request with a district-specific message before any row
        // is written.
        Account existingAccount = this.accountRepository.findByUsername(large_organization.getEmail());
        if(existingAccount != null){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.district.s.email.is.already.exist"));
        }
        // create new account for new district
        Account account = new Account();
        account.setPassword(bCryptPasswordEncoder.encode(large_organization.getPassword()));
        account.setUsername(large_organization.getEmail());
        account.setRole_in_organization(large_organization.getRole_in_organization());

        existingAccount = this.accountRepository.save(account);

        District newDistrict = new District();
        newDistrict.setDistrict_name(large_organization.getName());
        newDistrict.setCity(large_organization.getCity());
        newDistrict.setState(large_organization.getState());
        // The id is read from the account returned by save, so the account must be saved before
        // this line for the district to point at the stored row.
        newDistrict.setAccount_id(existingAccount.getAccount_id());
        newDistrict.setNumber_of_youth(this.configurationService.getConfiguration().getFree_trial_number_of_youth());
        newDistrict.setActive(true);
        newDistrict.setFocus_on(focus_on);

        Boolean isUnique = false;
        // Repeats generation until findByRegistrationCode returns null; district codes are stored
        // as generated, with no prefix.
        while (!isUnique){
            String possible_code = KeyGenerator.generateUniqueAuthCode();
            District x = this.districtRepository.findByRegistrationCode(possible_code);
            if(x == null){
                isUnique = true;
                newDistrict.setRegistration_code(possible_code);
            }
            else {
                isUnique = false;
            }
        }

        newDistrict.setLanguage(Language.getLanguage());
        // The value returned by save is not used; the locally built instance is returned instead.
        this.districtRepository.save(newDistrict);
        return newDistrict;
    }
}
