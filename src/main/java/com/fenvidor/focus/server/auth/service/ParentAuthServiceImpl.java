/*
 * Creates a parent free-trial account attached to an existing corporate. After the email checks
 * and the username uniqueness check, it loads the corporate by id and stops if none is found. It
 * then saves an account with a BCrypt-hashed password, builds the parent from the request's names,
 * city and state, assigns a registration code and the current language, and returns what
 * ParentService.save returns.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.utils.AppUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class ParentAuthServiceImpl implements ParentAuthService {

    @Autowired
    MessageService messageService;

    @Autowired
    AccountRepository accountRepository;

    @Autowired
    BCryptPasswordEncoder bCryptPasswordEncoder;

    @Autowired
    CorporateService corporateService;

    @Autowired
    ParentService parentService;

    @Override
    public Parent createParentTrialAccount(long corporate_id, FreeTrialAccountRequest request) {
        if(AppUtils.isNullOrEmpty(request.getEmail())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
        }
        if(!AppUtils.isValidateEmail(request.getEmail())){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
        }
        Account existingAccount = this.accountRepository.findByUsername(request.getEmail());
        if(existingAccount != null){
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address")) ;
        }

        // The corporate lookup happens before any save, so a corporate_id with no match leaves no
        // orphan account behind.
        Corporate corporate = corporateService.getCorporateById(corporate_id);
        if(corporate == null){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.create.account.at.the.moment.please.try.after.some.time"));
        }

        // Unlike the corporate and district flows, no role_in_organization is copied from the
        // request.
        Account account = new Account();
        account.setPassword(bCryptPasswordEncoder.encode(request.getPassword()));
        account.setUsername(request.getEmail());

        existingAccount = this.accountRepository.save(account);

        Parent parent = new Parent();
        parent.setFirst_name(request.getFirst_name());
        parent.setLast_name(request.getLast_name());
        parent.setAccount(existingAccount);
        // The parent stores its corporate as an id, taken from the parameter rather than from the
        // loaded corporate.
        parent.setCorporate_id(corporate_id);
        parent.setCity(request.getCity());
        parent.setState(request.getState());

        Boolean isUnique = false;
        // The "P" prefix is added both to the lookup and to the stored code, so the uniqueness
        // check tests the exact value saved; for example, a generated ABC is looked up and stored
        // as PABC.
        while (!isUnique){
            String possible_code = KeyGenerator.generateUniqueAuthCode();
            Parent x = this.parentService.findByRegistrationCode("P" + possible_code);
            if(x == null){
                isUnique = true;
                parent.setRegistration_code("P"+possible_code);
            }
            else {
                isUnique = false;
            }
        }

        parent.setLanguage(Language.getLanguage());

        return parentService.save(parent);
    }

}
