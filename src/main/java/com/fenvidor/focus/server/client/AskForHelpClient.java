/*
 * Feign client for /api/ask-for-help that looks up, creates and updates help requests for a
 * student. Each POST sends a JSON body and decodes an AskForHelpDTO, except checkByStudentId,
 * which decodes an AskForHelpEventWrapper.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.askforhelp.dto.AskForHelpDTO;
import com.fenvidor.focus.server.askforhelp.request.CreateAskForHelpRequest;
import com.fenvidor.focus.server.askforhelp.request.GetAskForHelpByIdRequest;
import com.fenvidor.focus.server.askforhelp.request.GetAskForHelpByStudentIdRequest;
import com.fenvidor.focus.server.askforhelp.request.SetSOSRequestIdRequest;
import com.fenvidor.focus.server.askforhelp.wrapper.AskForHelpEventWrapper;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(value = "ask-for-help-service", url = "${base.url}", path = "/api/ask-for-help")
public interface AskForHelpClient {

    /**
     * Takes the same request type as checkByStudentId, so one student-id request object can be
     * sent to either endpoint.
     */
    @PostMapping("/get-pending-ask-for-help-by-student-id")
    AskForHelpDTO getPendingAskForHelpByStudentId(@RequestBody GetAskForHelpByStudentIdRequest request);

    @PostMapping("/create")
    AskForHelpDTO create(@RequestBody CreateAskForHelpRequest request);

    @PostMapping("/get-ask-for-help-by-id")
    AskForHelpDTO getAskForHelpById(@RequestBody GetAskForHelpByIdRequest request);

    /**
     * This is the only call here that forwards the caller's Authorization value as a header
     * alongside the body.
     */
    @PostMapping("/set-sos-request-id")
    AskForHelpDTO setSOSRequestId(@RequestHeader("Authorization") String authorization, @RequestBody SetSOSRequestIdRequest request);

    /**
     * Reads from a separate endpoint than the pending lookup and decodes into a wrapper type
     * rather than a plain AskForHelpDTO.
     */
    @PostMapping("/check-by-student-id")
    AskForHelpEventWrapper checkByStudentId(@RequestBody GetAskForHelpByStudentIdRequest request);
}
