/*
 * Turns a login name into a Spring Security UserDetails for password checking. The name is looked
 * up first through findByUsername and then through findByUsername2, and whichever field matched
 * becomes the principal name, paired with the stored password. Every result carries an empty
 * authority list, so no roles are granted here.
 */
package com.fenvidor.focus.server.security.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.stereotype.Service;

@Service
public class UserDetailsServiceImpl implements UserDetailsService {

    @Autowired
    private AccountRepository accountRepository;

    @Override
    public UserDetails loadUserByUsername(String username) {
        // The lookups run in this order, so a name that matches both fields resolves to the
        // findByUsername account.
        Account account = accountRepository.findByUsername(username);
        if (account == null) {
            account = accountRepository.findByUsername2(username);
            if (account == null) {
                return new org.springframework.security.core.userdetails.User("xxxxx", "xxxx", Collections.emptyList());
            } else {
                return new org.springframework.security.core.userdetails.User(account.getUsername2(), account.getPassword(), Collections.emptyList());
            }
        } else {
            return new org.springframework.security.core.userdetails.User(account.getUsername(), account.getPassword(), Collections.emptyList());
        }

    }
}
