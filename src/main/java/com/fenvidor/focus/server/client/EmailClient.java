/*
 * Feign client for /api/email that asks the server to send SOS alert, SOS, password reset and
 * general emails. Each call returns a Message decoded from the response. Every call except
 * forgotPassword forwards the caller's Authorization header.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.email.request.SendEmailRequest;
import com.fenvidor.focus.server.email.request.SendForgotPasswordEmailRequest;
import com.fenvidor.focus.server.email.request.SendSOSAlertEmailRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(value = "email-service", url = "${base.url}", path = "/api/email")
public interface EmailClient {

    @PostMapping("/send-sos-alert-email")
    Message sendSOSAlertEmail(@RequestHeader("Authorization") String authorization, @RequestBody SendSOSAlertEmailRequest request);

    /**
     * Shares SendSOSAlertEmailRequest with sendSOSAlertEmail and differs only in path, so any
     * difference between the two emails is decided by the server.
     */
    @PostMapping("/send-sos-email")
    Message sendSOSEmail(@RequestHeader("Authorization") String authorization, @RequestBody SendSOSAlertEmailRequest request);

    /**
     * This is the one call here that sends no Authorization header, so it can be made without a
     * token in hand.
     */
    @PostMapping("/forgot-password")
    Message forgotPassword(@RequestBody SendForgotPasswordEmailRequest request);

    @PostMapping("/send-email")
    Message sendEmail(@RequestHeader("Authorization") String authorization, @RequestBody SendEmailRequest request);
}
