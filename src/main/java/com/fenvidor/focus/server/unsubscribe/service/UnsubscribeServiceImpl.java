/*
 * Implements the unsubscribe contract on top of UnsubscribeRepository. Lookup is a direct
 * delegation, and unsubscribe is find-or-create. As a result, repeated calls for the same email
 * and type return the existing row.
 */
package com.fenvidor.focus.server.unsubscribe.service;

import com.fenvidor.focus.server.unsubscribe.enity.Unsubscribe;
import com.fenvidor.focus.server.unsubscribe.repository.UnsubscribeRepository;

import org.springframework.stereotype.Service;

@Service
public class UnsubscribeServiceImpl implements UnsubscribeService
{

	private final UnsubscribeRepository unsubscribeRepository;

	public UnsubscribeServiceImpl( UnsubscribeRepository unsubscribeRepository )
	{
		this.unsubscribeRepository = unsubscribeRepository;
	}

	@Override
	public Unsubscribe getByEmailAddressAndUnsubscribeType( String email_address, Integer unsubscribe_type )
	{
		return unsubscribeRepository.findByEmailAddressAndUnsubscribeType( email_address, unsubscribe_type );
	}

	@Override
	public Unsubscribe unsubscribe( String email_address, Integer unsubscribe_type )
	{
		Unsubscribe unsubscribe = getByEmailAddressAndUnsubscribeType( email_address, unsubscribe_type );
		if( unsubscribe == null )
		{
			unsubscribe = new Unsubscribe();
			unsubscribe.setEmail_address( email_address );
			// The Integer is unboxed into the int field, so a null type throws a
			// NullPointerException here.
			unsubscribe.setUnsubscribe_type( unsubscribe_type );

			// Returns the saved entity, which carries the generated id.
			return unsubscribeRepository.save( unsubscribe );
		}
		else
		{
			// An existing opt-out is returned unchanged and not saved again.
			return unsubscribe;
		}
	}

}
