/*
 * Creates a free-trial instructor under an existing school. The request email is checked for
 * presence, format and prior use as a username before anything is written. A school is looked up
 * next, then an account is saved with a bcrypt-hashed password. An instructor is then built on
 * that account, takes the school's wall-post setting and one standard, gets a registration code no
 * other instructor has, and is saved and returned.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.standard.repository.StandardJPARepository;
import com.fenvidor.focus.server.utils.AppUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class InstructorAuthServiceImpl implements InstructorAuthService {

    @Autowired
    MessageService messageService;

    @Autowired
    AccountRepository accountRepository;

    @Autowired
    BCryptPasswordEncoder bCryptPasswordEncoder;

    @Autowired
    InstructorRepository instructorRepository;

    @Autowired
    SchoolRepository schoolRepository;

    @Autowired
    StandardJPARepository standardRepository;

    @Override
    public Instructor createInstructorTrialAccount(long school_id, FreeTrialAccountRequest request) {

        // An empty email answers NOT_FOUND and a malformed one answers CONFLICT, each with a
        // localized message.
        if (AppUtils.isNullOrEmpty(request.getEmail())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("email.is.null.or.empty"));
        }

        if (!AppUtils.isValidateEmail(request.getEmail())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("email.is.not.valid"));
        }

        // The email doubles as the username, so any account already holding it blocks the signup.
        Account existingAccount = accountRepository.findByUsername(request.getEmail());
        if (existingAccount != null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.instructor.s.email.is.already.exist"));
        }
        School school = schoolRepository.findBySchoolId(school_id);

        // The school is checked before either save, so an unknown school id leaves no account
        // behind.
        if (school == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("unable.to.create.account.at.the.moment.please.try.after.some.time"));
        }
        Account account = new Account();
        account.setPassword(bCryptPasswordEncoder.encode(request.getPassword()));
        account.setUsername(request.getEmail());
        account.setRole_in_organization(request.getRole_in_organization());
        // The variable is reused: it is null at this point and now holds the saved account that
        // the instructor links to.
        existingAccount = accountRepository.save(account);

        Instructor instructor = new Instructor();
        // A new instructor starts with its school's auto-approve policy for wall posts.
        instructor.setAuto_approve_wall_posts(school.isAuto_approve_wall_posts());
        instructor.setFirst_name(request.getFirst_name());
        instructor.setLast_name(request.getLast_name());
        instructor.setAccount(existingAccount);
        instructor.setSchool_id(school_id);

        // Takes whichever standard findAll lists first; with no standards stored, get(0) throws
        // IndexOutOfBoundsException after the account has already been saved.
        instructor.getStandards().add(standardRepository.findAll().get(0));

        Boolean isUnique = false;
        // Draws codes until one matches no stored instructor; there is no retry limit, so the loop
        // runs for as long as draws keep colliding.
        while (!isUnique) {
            String possible_code = KeyGenerator.generateUniqueAuthCode();
            Instructor x = instructorRepository.findByRegistrationCode(possible_code);
            if (x == null) {
                isUnique = true;
                instructor.setRegistration_code(possible_code);
            } else {
                isUnique = false;
            }

        }

        instructor.setLanguage(Language.getLanguage());

        return instructorRepository.save(instructor);
    }

}
