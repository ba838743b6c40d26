/*
 * Implements SmsService by handing sends straight to TwilioSmsSender. It also checks phone numbers
 * with Twilio Lookups, but only when app.enablePhoneValidation is true. Unlike the Bean Validation
 * path, any Twilio API error here counts as invalid.
 */
package com.fenvidor.focus.server.twilio.service;

import com.fenvidor.focus.server.twilio.config.TwilioSmsSender;
import com.fenvidor.focus.server.twilio.request.SmsRequest;
import com.fenvidor.focus.server.utils.AppUtils;
import com.twilio.exception.ApiException;
import com.twilio.type.PhoneNumber;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SmsServiceImpl implements SmsService
{

	@Autowired
	TwilioSmsSender smsSender;

    /**
     * Defaults to false when the property is absent, which turns isValidPhone into an always-true
     * check.
     */
    @Value("${app.enablePhoneValidation:false}")
    private boolean enablePhoneValidation;


	@Override
	public void sendSms( SmsRequest smsRequest )
	{
		smsSender.sendSms( smsRequest );
	}

    @Override
    public boolean isValidPhone( String phoneNumber )
    {
        if( phoneNumber != null )
        {
            phoneNumber = phoneNumber.replaceAll("[\\s()-]","");
        }

        if( AppUtils.isNullOrEmpty(phoneNumber) )
        {
            // Empty input, or input that is empty once formatting is stripped, counts as valid and
            // skips the lookup.
            return true;
        }
        else if( !enablePhoneValidation )
        {
           return true;
        }
        try
        {
            com.twilio.rest.lookups.v1.PhoneNumber.fetcher( phoneNumber ).fetch();
            return true;
        }
        catch( ApiException e )
        {
            // Every ApiException, not just a 404, is printed and treated as an invalid number.
            e.printStackTrace();
            return false;
        }
    }
}
