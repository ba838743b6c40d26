/*
 * Exposes ask-for-help operations as POST endpoints under api/ask-for-help, accepting cross-origin
 * calls from one local origin. Each handler reads ids from its JSON body, delegates to
 * AskForHelpService and answers 200. Lookups that may find nothing reply 200 with an empty body
 * rather than an error, so clients must test for a missing body.
 */
package com.fenvidor.focus.server.askforhelp.controller;

import com.fenvidor.focus.server.askforhelp.dto.AskForHelpDTO;
import com.fenvidor.focus.server.askforhelp.request.CreateAskForHelpRequest;
import com.fenvidor.focus.server.askforhelp.request.GetAskForHelpByIdRequest;
import com.fenvidor.focus.server.askforhelp.request.GetAskForHelpByStudentIdRequest;
import com.fenvidor.focus.server.askforhelp.request.GetByStudentAndSchoolIdRequest;
import com.fenvidor.focus.server.askforhelp.request.SetSOSRequestIdRequest;
import com.fenvidor.focus.server.askforhelp.service.AskForHelpService;
import com.fenvidor.focus.server.askforhelp.wrapper.AskForHelpEventWrapper;
import com.fenvidor.focus.server.askforhelp.wrapper.AskForHelpWrapper;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/ask-for-help")
public class AskForHelpController {

    /**
     * Sole collaborator, injected through the constructor; all business logic lives behind it.
     */
    private final AskForHelpService askForHelpService;

    public AskForHelpController(AskForHelpService askForHelpService) {
        this.askForHelpService = askForHelpService;
    }

    @PostMapping("/get-pending-ask-for-help-by-student-id")
    ResponseEntity<AskForHelpDTO> getPendingAskForHelpByStudentId(@RequestBody GetAskForHelpByStudentIdRequest request) {
        AskForHelpDTO askForHelpDTO = askForHelpService.getPendingAskForHelpByStudentId(request.getStudent_id());
        if (askForHelpDTO != null) {
            return new ResponseEntity<>(askForHelpDTO, HttpStatus.OK);
        } else {
            return new ResponseEntity<>(HttpStatus.OK);
        }
    }

    @PostMapping("/create")
    ResponseEntity<AskForHelpDTO> create(@RequestBody CreateAskForHelpRequest request) {
        // Creates an ask-for-help linked to the mood update named in the request and returns the
        // service's DTO unchanged.
        return new ResponseEntity<>(askForHelpService.create(request.getStudent_id(), request.getMood_update_id()), HttpStatus.OK);

    }

    @PostMapping("/set-sos-request-id")
    ResponseEntity<AskForHelpDTO> setSOSRequestId(@RequestBody SetSOSRequestIdRequest request) {
        // Attaches an SOS request id to the existing ask-for-help identified by ask_for_help_id.
        return new ResponseEntity<>(askForHelpService.setSOSRequestId(request.getAsk_for_help_id(), request.getSos_request_id()), HttpStatus.OK);
    }

    @PostMapping("/get-ask-for-help-by-id")
    ResponseEntity<AskForHelpDTO> getAskForHelpById(@RequestBody GetAskForHelpByIdRequest request) {
        // Passes the service result straight through; a null result likewise gives 200 with an
        // empty body.
        return new ResponseEntity<>(askForHelpService.getAskForHelpById(request.getAsk_for_help_id()), HttpStatus.OK);
    }

    @PostMapping("/get-by-student-id-and-school-id")
    ResponseEntity<AskForHelpWrapper> getByStudentIdAndSchoolId(@RequestBody GetByStudentAndSchoolIdRequest request) {
        // Scopes the lookup to both student and school and returns a wrapper rather than a single
        // DTO.
        return new ResponseEntity<>(askForHelpService.getByStudentIdAndSchoolId(request.getStudent_id(), request.getSchool_id()), HttpStatus.OK);
    }

    @PostMapping("/check-by-student-id")
    ResponseEntity<AskForHelpEventWrapper> checkByStudentId(@RequestBody GetAskForHelpByStudentIdRequest request) {
        // Reuses the request type of the pending lookup, reading only its student_id.
        AskForHelpEventWrapper askForHelpEventWrapper = askForHelpService.checkByStudentId(request.getStudent_id());
        if (askForHelpEventWrapper != null)
            return new ResponseEntity<>(askForHelpEventWrapper, HttpStatus.OK);
        return new ResponseEntity<>(HttpStatus.OK);
    }

}
