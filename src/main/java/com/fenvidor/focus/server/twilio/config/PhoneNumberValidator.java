/*
 * Checks, as a Bean Validation constraint for ValidPhoneNumber strings, that a phone number exists
 * by querying Twilio Lookups v1. initialize sets the Twilio client credentials from
 * TwilioConfiguration before isValid runs. isValid strips formatting, accepts empty input, and
 * returns false only on a 404 from Twilio.
 */
package com.fenvidor.focus.server.twilio.config;

import com.fenvidor.focus.server.utils.AppUtils;
import com.twilio.Twilio;
import com.twilio.exception.ApiException;
import com.twilio.type.PhoneNumber;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;

@Configurable
public class PhoneNumberValidator implements ConstraintValidator<ValidPhoneNumber, String>
{
	@Autowired
	TwilioConfiguration twilioConfiguration;

	@Override
	public void initialize(ValidPhoneNumber constraintAnnotation)
	{
		Twilio.init( twilioConfiguration.getAccountSid(), twilioConfiguration.getAuthToken() );
	}

	@Override
	public boolean isValid( String value, ConstraintValidatorContext context )
	{

		// strip whitespace, parentheses and dashes before the lookup
		if( value != null )
		{
			// For example "(555) 123-4567" becomes "5551234567" before the lookup.
			value = value.replaceAll("[\\s()-]","");
		}

		if( AppUtils.isNullOrEmpty( value ) )
		{
			// Empty input is accepted here, so this constraint alone never makes a phone number
			// required.
			return true;
		}

		try
		{
			com.twilio.rest.lookups.v1.PhoneNumber.fetcher( String.valueOf( new PhoneNumber( value ) ) ).fetch();
			return true;
		}
		catch( ApiException apiException )
		{
			// A 404 means Twilio has no such number, which makes it invalid; any other API error
			// is rethrown instead of being reported as a validation failure.
			if( apiException.getStatusCode() == 404 )
			{
				return false;
			}
			throw apiException;
		}
	}
}
