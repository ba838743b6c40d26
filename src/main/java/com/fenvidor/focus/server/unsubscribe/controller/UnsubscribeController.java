/*
 * Exposes POST api/unsubscribe/from, which hands the body's email address and numeric type to
 * UnsubscribeService. It then replies with a confirmation text that MessageService looks up by
 * key. No validation happens here. When the service call returns, the reply is always 200 OK. An
 * exception from the service skips the message and goes to Spring's error handling.
 */
package com.fenvidor.focus.server.unsubscribe.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.unsubscribe.request.UnsubscribeFromRequest;
import com.fenvidor.focus.server.unsubscribe.service.UnsubscribeService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call this controller cross-origin only from the one listed origin.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/unsubscribe")
public class UnsubscribeController {

    private final UnsubscribeService unsubscribeService;
    private final MessageService  messageService;


    public UnsubscribeController(UnsubscribeService unsubscribeService, MessageService messageService) {
        this.unsubscribeService = unsubscribeService;
        this.messageService = messageService;
    }

    @PostMapping("/from")
    public ResponseEntity<Message> unsubscribe(@RequestBody UnsubscribeFromRequest request) {
        // The type stays the raw Integer from the body and is not converted to UnsubscribeType
        // here.
        unsubscribeService.unsubscribe(request.getEmail_address(), request.getUnsubscribe_type());

        Message message = new Message();
        message.setMessage( messageService.getMessage("unsubscribed.successfully"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }
}
