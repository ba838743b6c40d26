/*
 * Looks up and records an email address's opt-out for a given unsubscribe type.
 */
package com.fenvidor.focus.server.unsubscribe.service;

import com.fenvidor.focus.server.unsubscribe.enity.Unsubscribe;

public interface UnsubscribeService
{
	Unsubscribe getByEmailAddressAndUnsubscribeType( String email_address, Integer unsubscribe_type );
	Unsubscribe unsubscribe(String email_address, Integer unsubscribe_type );
}
