/*
 * Single-method contract for sending an HTML mail; MessagingException is checked, so every caller
 * must catch or declare it.
 */
package com.fenvidor.focus.server.email.service;

import jakarta.mail.MessagingException;

/**
 * The HTML-mail part of EmailService. EmailService extends it, so EmailServiceImpl is the one
 * sender found under both names.
 */
public interface EmailSenderService {

    void sendHtmlMail(String to, String subject, String body) throws MessagingException;
}
