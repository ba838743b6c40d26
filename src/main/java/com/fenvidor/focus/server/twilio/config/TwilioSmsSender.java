/*
 * Service that turns an SmsRequest into a Twilio message creation call, using the sender number
 * from TwilioConfiguration. It relies on that bean's init having set up the SDK client.
 */
package com.fenvidor.focus.server.twilio.config;

import com.fenvidor.focus.server.twilio.request.SmsRequest;
import com.twilio.rest.api.v2010.account.Message;
import com.twilio.type.PhoneNumber;

import org.springframework.stereotype.Service;

// Sends one SMS through Twilio from the configured number. Twilio errors are thrown
// (com.twilio.exception.ApiException).
@Service
public class TwilioSmsSender {

    private final TwilioConfiguration twilioConfiguration;

    public TwilioSmsSender(TwilioConfiguration twilioConfiguration) {
        this.twilioConfiguration = twilioConfiguration;
    }

    // The number is stripped of whitespace, parentheses and dashes, as PhoneNumberValidator does.
    public void sendSms(SmsRequest smsRequest) {
        // For example, "+1 (555) 123-4567" becomes "+15551234567" before it is wrapped as the
        // destination. create() sends the message at once.
        Message.creator(new PhoneNumber(smsRequest.getPhoneNumber().replaceAll("[\\s()-]", "")),
                        new PhoneNumber(twilioConfiguration.getFromNumber()),
                        smsRequest.getMessage())
                .create();
    }
}
