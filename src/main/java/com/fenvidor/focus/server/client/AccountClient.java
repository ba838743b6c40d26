/*
 * Feign client for /api/account under base.url. getByToken is a GET with no body that sends only
 * an Authorization header. The two POST calls send a GetEmailByAccountIdRequest body, and only the
 * email lookup also forwards the caller's header.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.account.dto.AccountDTO;
import com.fenvidor.focus.server.account.request.GetEmailByAccountIdRequest;
import com.fenvidor.focus.server.account.response.GetEmailByAccountIdResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(value = "account-service", url = "${base.url}", path = "/api/account")
public interface AccountClient {

    /**
     * The header string is sent unchanged, so the caller must supply the full value the server
     * expects, including any scheme prefix.
     */
    @GetMapping("/get-by-token")
    AccountDTO getByToken(@RequestHeader("Authorization") String authorization);

    @PostMapping("/get-by-id")
    AccountDTO getById(@RequestBody GetEmailByAccountIdRequest request);

    @PostMapping("/get-email-by-account-id")
    GetEmailByAccountIdResponse getEmailByAccountId(@RequestHeader("Authorization") String authorization, @RequestBody GetEmailByAccountIdRequest request);
}
