/*
 * Implements MessageService by delegating to MessageRepository for the stored Message and to
 * Spring's MessageSource for text lookup by key.
 */
package com.fenvidor.focus.server.message.service;

import com.fenvidor.focus.server.message.entity.Message;
import com.fenvidor.focus.server.message.repository.MessageRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

@Service
public class MessageServiceImpl implements MessageService {

	@Autowired
	MessageSource messageSource;

	@Autowired
	MessageRepository messageRepository;

	@Override
	public Message getMessage() {
		return messageRepository.getMessage();
	}
	
	@Override
	public String getMessage(String message) {
		// Null args means no placeholder substitution; the locale comes from the current thread's
		// LocaleContextHolder, and an unknown key throws NoSuchMessageException.
		return messageSource.getMessage(message, null, LocaleContextHolder.getLocale());
	}

}
