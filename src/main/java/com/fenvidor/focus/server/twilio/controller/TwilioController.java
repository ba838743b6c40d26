/*
 * Exposes POST api/twilio/send/sms, which sends a text message and returns a localized
 * confirmation with status 200. Spring validates the SmsRequest body (@Valid) before the method
 * body runs, so an invalid body never reaches the sender. Inside the method, the Authorization
 * header is checked first, then the SMS is sent through SmsService, and only then is the reply
 * built.
 */
package com.fenvidor.focus.server.twilio.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.twilio.request.SmsRequest;
import com.fenvidor.focus.server.twilio.service.SmsService;

import jakarta.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping( "api/twilio" )
public class TwilioController
{
	@Autowired
	AuthService authService;

	@Autowired
	SmsService smsService;

	@Autowired
	MessageService messageService;

	@PostMapping( "/send/sms" )
	public @ResponseBody ResponseEntity<Message> sendSms( @RequestHeader( "Authorization" ) String token, @Valid @RequestBody SmsRequest request )
	{
		// The result is not used, so this step stops the request only if the call throws.
		authService.isAuthenticated( token );

		// If sending throws, no confirmation is built and the exception leaves the controller.
		smsService.sendSms( request );

		Message message = new Message();
		// The reply text comes from the message key "message.sent" via MessageService.
		message.setMessage( messageService.getMessage( "message.sent" ) );
		return new ResponseEntity<>( message, HttpStatus.OK );
	}
}
