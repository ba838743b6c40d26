/*
 * Implements account management over two repositories: AccountRepository for entity reads and
 * writes, and AccountCoreRepository for DTO lookups by token subject or id. Creation and update
 * methods validate input first, then build or load an Account, BCrypt-encode the password and save
 * it. Failures surface as ResponseStatusException, mostly 404 for empty input or missing records
 * and 409 for bad format or taken names, each message resolved by key through MessageService.
 * isValidUsername and isValidUsername2 return true or throw, never false, so callers use them as
 * guards and ignore the result.
 */
package com.fenvidor.focus.server.account.service;

import com.fenvidor.focus.server.account.dto.AccountDTO;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountCoreRepository;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.account.view.AccountView;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.security.helper.JwtHelper;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class AccountServiceImpl implements AccountService {

    /**
     * Resolves message keys into the texts carried by every exception thrown here.
     */
    @Autowired
    MessageService messageService;
    /**
     * Entity repository used for all creates, updates and deletes, and for lookups by username,
     * username2 and id.
     */
    @Autowired
    AccountRepository accountRepository;
    @Autowired
    BCryptPasswordEncoder bCryptPasswordEncoder;

    /**
     * Reads the user name out of a JWT in getByToken.
     */
    @Autowired
    private JwtHelper jwtHelper;

    /**
     * Returns AccountDTO projections; used only by getByToken and getById.
     */
    @Autowired
    private AccountCoreRepository accountCoreRepository;


    @Override
    public AccountDTO getByToken(String token) {

        // All three failure cases in this method answer 401 with the same message, so a caller
        // cannot tell a missing token from an unknown user.
        if (AppUtils.isNullOrEmpty(token)) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.not.found"));
        }
        String user = jwtHelper.extractUsername(token);
        if (AppUtils.isNullOrEmpty(user)) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.not.found"));
        }
        // The token's name is matched against both the username and username2 columns; null means
        // no account has it.
        var accountDTO = accountCoreRepository.findByUsernameOrUsername2(user);
        if (accountDTO == null) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.user.not.found"));
        }
        return accountDTO;
    }

    @Override
    public AccountDTO getById(long account_id) {
        // Unlike getByToken there is no null check, so an unknown id returns the repository result
        // as is.
        return accountCoreRepository.findByAccountId(account_id);
    }

    @Override
    public Account createAccount(String email, String username2, String password) {
        // Checks run in a fixed order and stop at the first failure: email empty (404), email
        // format (409), email taken (409), username2 empty (404), username2 taken (409). Nothing
        // is saved unless all of them pass.
        if (AppUtils.isNullOrEmpty(email)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
        }
        if (!AppUtils.isValidateEmail(email)) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
        }
        Account found = accountRepository.findByUsername(email);
        if (found != null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
        }

        if (AppUtils.isNullOrEmpty(username2)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("username.is.null.or.empty"));
        }
        Account existingByUsername2 = accountRepository.findByUsername2(username2);
        if (existingByUsername2 != null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("username.already.exists.please.try.using.some.different.username"));
        }
        Account account = new Account();
        // BCrypt salts each hash, so encoding the same password twice gives different strings;
        // stored values must be checked with the encoder's matches, not with equals.
        account.setPassword(bCryptPasswordEncoder.encode(password));
        // The email goes into the username field, which is what findByUsername and findByEmail
        // search later.
        account.setUsername(email);
        account.setUsername2(username2);
        return accountRepository.save(account);
    }


    @Override
    public Account createAccountByEmailAndPassword(String email, String password) {
        if (AppUtils.isNullOrEmpty(email)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
        }
        if (!AppUtils.isValidateEmail(email)) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
        }
        Account found = accountRepository.findByUsername(email);
        if (found != null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
        }
        Account account = new Account();
        account.setPassword(bCryptPasswordEncoder.encode(password));
        account.setUsername(email);
        return accountRepository.save(account);

    }

    @Override
    public Account createCleverAccountByEmailAndPassword(String email, String password) {

        // Unlike createAccountByEmailAndPassword, the email gets no empty or format check here;
        // only an existing account with the same username stops creation.
        Account found = accountRepository.findByUsername(email);
        if (found != null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
        }
        Account account = new Account();
        account.setPassword(bCryptPasswordEncoder.encode(password));
        account.setUsername(email);
        return accountRepository.save(account);
    }

    @Override
    public Account createAccountByPassword(String password) {
        // The account gets a password hash but no username or username2.
        Account account = new Account();
        account.setPassword(bCryptPasswordEncoder.encode(password));
        return accountRepository.save(account);
    }


    @Override
    public Account createAccount() {
        // Saves an Account with no fields set by this method.
        Account account = new Account();
        return accountRepository.save(account);
    }

    @Override
    public AccountView findAccountById(long account_id) {
        AccountView accountView = accountRepository.findAccountViewByAccountId(account_id);
        // Turns a missing view into 404, so callers of this method never receive null.
        if (accountView == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.account.is.not.found"));
        }
        return accountView;
    }

    @Override
    public Account changeEmail(long account_id, String email) {
        // Throws if the email is empty, malformed or held by another account; the true result is
        // not needed.
        isValidUsername(email, account_id);
        Account account = accountRepository.findByAccountId(account_id);
        account.setUsername(email);
        return accountRepository.save(account);
    }

    @Override
    public Account changeUsername2(long account_id, String username2) {
        if (AppUtils.isNullOrEmpty(username2)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("username.is.null.or.empty"));
        }
        Account found = accountRepository.findByUsername2(username2);
        // A match on this same account is allowed, so resaving the current username2 succeeds. For
        // example, account 5 may set 'ann' when 'ann' already belongs to account 5, but gets 409
        // when it belongs to account 8.
        if (found != null && found.getAccount_id() != account_id) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("username.already.exists.please.try.using.some.different.username"));
        }
        Account account = accountRepository.findByAccountId(account_id);
        account.setUsername2(username2);
        return accountRepository.save(account);
    }

    @Override
    public Account changePassword(long account_id, String password) {
        // An empty password gives 404 here, while the password.is.required checks in
        // createAccountByPassword and updateAccount give 409.
        if (AppUtils.isNullOrEmpty(password)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("password.is.null.or.empty"));
        }
        Account account = accountRepository.findByAccountId(account_id);
        account.setPassword(bCryptPasswordEncoder.encode(password));
        return accountRepository.save(account);
    }

    @Override
    public Account getAccountById(long account_id) {
        // Returns whatever the repository gives for an unknown id; isValidAccount adds the 404 on
        // top of this.
        return accountRepository.findByAccountId(account_id);
    }

    /**
     * The parameter is named email but is matched against username2.
     */
    @Override
    public Account getAccountByUsername2(String email) {
        return accountRepository.findByUsername2(email);
    }

    @Override
    public Account getAccountByUsername(String email) {
        return accountRepository.findByUsername(email);
    }

    @Override
    public Account save(Account account) {
        return accountRepository.save(account);
    }


    @Override
    public Account createAccountByPassword(String password, String role_in_organization) {
        // role_in_organization is stored exactly as given, with no check.
        if (AppUtils.isNullOrEmpty(password)) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("password.is.required"));
        }
        Account account = new Account();
        account.setPassword(bCryptPasswordEncoder.encode(password));
        account.setRole_in_organization(role_in_organization);
        return accountRepository.save(account);
    }

    @Override
    public boolean isValidUsername2(String username2) {

        // An empty name gives 404 and a taken one gives 409, with a different message key than
        // createAccount uses.
        if (AppUtils.isNullOrEmpty(username2)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("username.is.null.or.empty"));
        }
        Account account = getAccountByUsername2(username2);
        if (account != null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("username.is.already.exists"));
        }
        return true;
    }

    @Override
    public boolean isValidUsername(String email, long account_id) {
        if (AppUtils.isNullOrEmpty(email)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("email.is.null.or.empty"));
        }
        if (!AppUtils.isValidateEmail(email)) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.is.not.valid"));
        }
        Account account = getAccountByUsername(email);
        // For example, account 7 submitting its own email passes, but if the email belongs to
        // account 9 the call throws 409. A null result means the email is free.
        if (account != null && account_id != account.getAccount_id()) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("email.already.exists.please.try.using.some.different.email.address"));
        }
        return true;
    }


    @Override
    public Account isValidAccount(long account_id) {
        // Returns the entity or throws 404, so callers can use the result directly.
        Account account = getAccountById(account_id);
        if (account == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("account.not.found"));
        }
        return account;
    }


    @Override
    public Account updateAccount(long account_id, String password, String email, String username2) {
        // Passing account_id lets the account keep its own email. isValidUsername2 rejects a
        // username2 this account already has.
        isValidUsername(email, account_id);
        isValidUsername2(username2);
        // The password is checked only after both names pass, so a request with several problems
        // reports the name error first.
        if (AppUtils.isNullOrEmpty(password)) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("password.is.required"));
        }
        // The account is loaded only after validation, so a missing account is reported only when
        // all inputs are valid.
        Account account = isValidAccount(account_id);
        account.setPassword(bCryptPasswordEncoder.encode(password));
        account.setUsername(email);
        account.setUsername2(username2);
        return accountRepository.save(account);
    }

    @Override
    public List<Account> getAllAccounts() {
        // The ordering by ascending account id comes from the repository query.
        return accountRepository.findByAllAccountsOrderByAccountIdAsc();

    }
    @Override
    public List<Account> getAllMockAccounts() {
        return getAllAccounts().stream().filter(account -> !AppUtils.isNullOrEmpty(account.getUsername()) && (account.getUsername().contains("mailinator.com") || account.getUsername().contains("yopmail.com"))).collect(Collectors.toList());
    }

    @Override
    public void delete(Account account) {
        accountRepository.delete(account);
    }

    @Override
    public Account findByEmail(String email) {
        // Same lookup as getAccountByUsername, because emails are stored in the username field.
        return accountRepository.findByUsername(email);
    }

    @Override
    public String getEmailByAccountId(long account_id) {
        // Goes through findAccountById, so an unknown id gives 404 rather than a null dereference.
        return findAccountById(account_id).getUsername();
    }
}
