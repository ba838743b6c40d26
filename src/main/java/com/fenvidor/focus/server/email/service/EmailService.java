/*
 * Contract for outgoing mail: plain messages, HTML bodies, and HTML bodies with one file
 * attachment, in addition to whatever EmailSenderService declares.
 */
package com.fenvidor.focus.server.email.service;

import jakarta.mail.MessagingException;

import java.io.File;

import org.springframework.mail.SimpleMailMessage;

public interface EmailService extends EmailSenderService {
    public void sendEmail(SimpleMailMessage email);

    public void sendHtmlMail(String to, String subject, String body) throws MessagingException;

    public void sendMailWithAttachment(String to, String subject, String body, String attachmentFilename, File attachment) throws MessagingException;
}
