/*
 * Declares sending an SMS from a request and checking a phone string.
 */
package com.fenvidor.focus.server.twilio.service;

import com.fenvidor.focus.server.twilio.request.SmsRequest;

public interface SmsService {
    void sendSms(SmsRequest smsRequest);

    boolean isValidPhone(String phone);
}
