/*
 * Sends mail through the injected JavaMailSender, always stamping a fixed sender address before
 * sending. The HTML variants build a multipart MimeMessage with MimeMessageHelper and set the
 * sender together with a display name. If that name can't be encoded, they fall back to the bare
 * address. Every method is marked @Async, so when async execution is enabled it runs off the
 * caller's thread.
 */
package com.fenvidor.focus.server.email.service;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class EmailServiceImpl implements EmailService {
    @Autowired
    private JavaMailSender javaMailSender;

    @Override
    @Async
    public void sendEmail(SimpleMailMessage email) {
        // This replaces any sender the caller set on the passed message, and it mutates the
        // caller's own object.
        email.setFrom("info@mailer.example");
        javaMailSender.send(email);
    }

    @Override
    @Async
    public void sendHtmlMail(String to, String subject, String body) throws MessagingException {
        MimeMessage mail = javaMailSender.createMimeMessage();
        // The true flag makes the message multipart, which MimeMessageHelper requires before
        // addAttachment can be used.
        MimeMessageHelper helper = new MimeMessageHelper(mail, true);
        try {
            // Encoding the display name can throw UnsupportedEncodingException; the catch retries
            // with the address alone so the mail still goes out.
            helper.setFrom("info@mailer.example", "The Summitly Team");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            helper.setFrom("info@mailer.example");
        }
        helper.setTo(to);
        helper.setSubject(subject);
        // The true flag marks the body as HTML, so templates from the controller render instead of
        // showing raw markup.
        helper.setText(body, true);
        javaMailSender.send(mail);
    }

    @Override
    @Async
    public void sendMailWithAttachment(String to, String subject, String body, String attachmentFilename, File attachment) throws MessagingException {
        MimeMessage mail = javaMailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(mail, true);
        try {
            helper.setFrom("info@mailer.example", "The Summitly Team");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            helper.setFrom("info@mailer.example");
        }
        helper.setTo(to);
        helper.setSubject(subject);
        helper.setText(body, true);
        // The file is attached under attachmentFilename, which is the name the recipient sees, not
        // the file's own name.
        helper.addAttachment(attachmentFilename, attachment);
        javaMailSender.send(mail);
    }
}
