/*
 * Exposes account lookups under api/account, each handing its input to AccountService and
 * returning the result with status 200. The two id lookups share one request body type that
 * carries an account id, while the token lookup reads the raw Authorization header.
 */
package com.fenvidor.focus.server.account.controller;

import com.fenvidor.focus.server.account.dto.AccountDTO;
import com.fenvidor.focus.server.account.request.GetEmailByAccountIdRequest;
import com.fenvidor.focus.server.account.response.GetEmailByAccountIdResponse;
import com.fenvidor.focus.server.account.service.AccountService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lets browser pages served from the listed origin call these endpoints cross-origin.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/account")
public class AccountController {

    @Autowired
    private AccountService accountService;

    @GetMapping("/get-by-token")
    @ResponseBody
    public ResponseEntity<AccountDTO> getByToken(@RequestHeader ("Authorization") String token) {
        // The header value goes to the service unchanged, so any scheme prefix it carries is not
        // stripped here.
        return new ResponseEntity<>(accountService.getByToken(token), HttpStatus.OK);
    }

    @PostMapping("/get-by-id")
    @ResponseBody
    public ResponseEntity<AccountDTO> getById(@RequestBody GetEmailByAccountIdRequest request) {
        // The request type named for email lookups also serves here, since only its account id is
        // read.
        return new ResponseEntity<>(accountService.getById(request.getAccount_id()), HttpStatus.OK);
    }

    @PostMapping("/get-email-by-account-id")
    @ResponseBody
    public ResponseEntity<GetEmailByAccountIdResponse> getEmailByAccountId(@RequestBody GetEmailByAccountIdRequest request) {
        // Wraps the bare email string in a response object, so the client gets a named email field
        // rather than plain text.
        return new ResponseEntity<>(GetEmailByAccountIdResponse.builder().email(accountService.getEmailByAccountId(request.getAccount_id())).build(), HttpStatus.OK);
    }

}
