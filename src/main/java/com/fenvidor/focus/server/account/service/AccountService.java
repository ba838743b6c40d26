/*
 * Declares the account operations other server code calls: creating accounts from various sets of
 * credentials, looking them up by id, token, email or second name, changing credentials, checking
 * that names are free, and listing or deleting accounts.
 */
package com.fenvidor.focus.server.account.service;

import com.fenvidor.focus.server.account.dto.AccountDTO;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.view.AccountView;

import java.util.List;

public interface AccountService {

    AccountDTO getByToken(String token);


    AccountDTO getById(final long account_id);

    /**
     * In the shown implementation the email is stored as the account's username, and username2 is
     * a second name that must also be unique.
     */
    Account createAccount(String email, String username2, String password);

    Account createAccountByEmailAndPassword(String email, String password);

    Account createCleverAccountByEmailAndPassword(String email, String password);

    Account createAccountByPassword(String password);

    Account createAccount();

    AccountView findAccountById(long account_id);


    Account changeEmail(long account_id, String email);

    Account changeUsername2(long account_id, String username2);

    Account changePassword(long account_id, String password);

    Account getAccountById(long account_id);


    Account getAccountByUsername2(String email);

    Account getAccountByUsername(String email);

    Account save(Account account);

    Account createAccountByPassword(String password, String role_in_organization);

    boolean isValidUsername2(String username2);

    /**
     * account_id names the one account allowed to hold the email already.
     */
    boolean isValidUsername(String email, long account_id);

    Account isValidAccount(long account_id);

    Account updateAccount(long account_id, String password, String email, String username2);

    List<Account> getAllAccounts();

    List<Account> getAllMockAccounts();

    void delete(Account account);

    Account findByEmail(String email);


    String getEmailByAccountId(long account_id);

}
