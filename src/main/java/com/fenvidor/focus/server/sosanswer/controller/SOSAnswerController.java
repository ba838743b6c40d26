/*
 * Exposes two POST endpoints under api/sos-answer that pass all the work to SOSAnswerService. One
 * endpoint takes a JSON list of answers, has the service create them and replies 201 with whatever
 * the service returns. The other reads a request id and an image width from a body object and
 * replies 200 with the service's list of answer wrappers. The controller keeps no state of its own
 * beyond the beans injected into it.
 */
package com.fenvidor.focus.server.sosanswer.controller;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.sosanswer.dto.SOSAnswerDTO;
import com.fenvidor.focus.server.sosanswer.request.GetSOSAnswersBySOSRequestIdRequest;
import com.fenvidor.focus.server.sosanswer.service.SOSAnswerService;
import com.fenvidor.focus.server.sosanswer.wrapper.SOSAnswersWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(
        origins = {"http://localhost:8383"}
)
@RestController
@RequestMapping({"api/sos-answer"})
public class SOSAnswerController {
    @Autowired
    private AuthService authService;
    @Autowired
    private SOSAnswerService sosAnswerService;
    @Autowired
    private ObjectMapper mapper;

    public SOSAnswerController() {
    }

    @PostMapping({"/create/answers"})
    public ResponseEntity<List<SOSAnswerDTO>> createAnswers(@RequestBody List<SOSAnswerDTO> request) {
        // Jackson maps the already-bound list again into List<SOSAnswerDTO>; the anonymous
        // TypeReference keeps the element type, which generic erasure would otherwise lose.
        List<SOSAnswerDTO> answers = (List)this.mapper.convertValue(request, new TypeReference<List<SOSAnswerDTO>>() {
        });
        // The service's result is sent back unchanged, with status CREATED.
        return new ResponseEntity(this.sosAnswerService.createAnswers(answers), HttpStatus.CREATED);
    }

    @PostMapping({"/get-sos-answers-by-sos-request-id"})
    public ResponseEntity<List<SOSAnswersWrapper>> getSOSAnswersBySOSRequestId(@RequestBody GetSOSAnswersBySOSRequestIdRequest request) {
        // The image width is passed through untouched, and the service decides how it is used.
        return new ResponseEntity(this.sosAnswerService.getSOSAnswersBySOSRequestId(request.getSos_request_id(), request.getImage_width()), HttpStatus.OK);
    }
}
