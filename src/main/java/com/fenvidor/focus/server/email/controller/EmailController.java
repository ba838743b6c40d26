/*
 * Exposes POST endpoints under api/email that send HTML mail through EmailService. The SOS and
 * forgot-password endpoints first ask TemplateClient for a rendered HTML body built from request
 * fields. They then pick a Spanish or English subject by passing the request's language field to
 * Language.isSpanish. Each endpoint turns an exception thrown by the send call into HTTP 409
 * carrying that exception's message. On success each answers 200 with the text MessageService
 * returns for the key "emails.have.been.sent". The three collaborators are set once by the
 * constructor, and no other state is kept between requests.
 */
package com.fenvidor.focus.server.email.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.client.TemplateClient;
import com.fenvidor.focus.server.email.request.SendEmailRequest;
import com.fenvidor.focus.server.email.request.SendForgotPasswordEmailRequest;
import com.fenvidor.focus.server.email.request.SendSOSAlertEmailRequest;
import com.fenvidor.focus.server.email.service.EmailService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.template.request.GetForgotPasswordTemplateRequest;
import com.fenvidor.focus.server.template.request.GetSOSEmailAskForHelpTemplateRequest;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/email")
public class EmailController {
    private final MessageService messageService;
    private final EmailService emailService;
    private final TemplateClient templateClient;

    /**
     * All three collaborators are constructor-injected and final, so every handler can rely on
     * them being non-null once the bean exists.
     */
    public EmailController(MessageService messageService, EmailService emailService, TemplateClient templateClient) {
        this.messageService = messageService;
        this.emailService = emailService;
        this.templateClient = templateClient;
    }

    @PostMapping("/send-email")
    ResponseEntity<Message> sendEmail(@RequestBody SendEmailRequest request) {
        try {
            // The caller supplies recipient, subject and body verbatim, and the body is sent as
            // HTML with no template step.
            emailService.sendHtmlMail(request.getTo(), request.getSubject(), request.getBody());
        } catch (Exception e) {
            // Any exception from the send call becomes a 409 CONFLICT whose reason is the
            // exception message, so the success reply below is skipped.
            throw new ResponseStatusException(HttpStatus.CONFLICT, e.getMessage());
        }
        // The reply text is looked up by key, not taken from the send result, so it is the same
        // for every recipient.
        Message message = new Message(messageService.getMessage("emails.have.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/send-sos-alert-email")
    ResponseEntity<Message> sendSOSAlertEmail(@RequestBody SendSOSAlertEmailRequest request) {
        // This locale language is only printed; the template and the subject both use the language
        // field from the request body.
        String language = LocaleContextHolder.getLocale().getLanguage();
        System.out.println(language);
        // Every SOS field, including the parent flag, is forwarded so the template service can
        // render the right variant for that recipient.
        String template = templateClient.getSOSEmailAskForHelpTemplate(
                GetSOSEmailAskForHelpTemplateRequest.builder()
                        .student_name(request.getStudent_name())
                        .grade(request.getGrade())
                        .sos_request_id(request.getSos_request_id())
                        .language(request.getLanguage())
                        .parent(request.isParent())
                        .build());
        try {
            // The subject is the student name plus a language-dependent suffix. For example,
            // student_name "Student 1" with a Spanish language gives "Student 1 está solicitando
            // ayuda.", and any other language gives "Student 1 is asking for help."
            emailService.sendHtmlMail(
                    request.getEmail(),
                    request.getStudent_name()  + (Language.isSpanish(request.getLanguage()) ? " está solicitando ayuda." : " is asking for help."),
                    template);
        } catch (Exception e) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, e.getMessage());
        }
        Message message = new Message(messageService.getMessage("emails.have.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    /**
     * Takes the same request type and runs the same template, subject and send steps as
     * send-sos-alert-email, so both paths send identical mail for the same body.
     */
    @PostMapping("/send-sos-email")
    ResponseEntity<Message> sendSOSEmail(@RequestBody SendSOSAlertEmailRequest request) {
        String language = LocaleContextHolder.getLocale().getLanguage();
        System.out.println(language);
        String template = templateClient.getSOSEmailAskForHelpTemplate(
                GetSOSEmailAskForHelpTemplateRequest.builder()
                        .student_name(request.getStudent_name())
                        .grade(request.getGrade())
                        .sos_request_id(request.getSos_request_id())
                        .language(request.getLanguage())
                        .parent(request.isParent())
                        .build());
        try {
            emailService.sendHtmlMail(
                    request.getEmail(),
                    request.getStudent_name() + (Language.isSpanish(request.getLanguage()) ? " está solicitando ayuda." : " is asking for help."),
                    template);
        } catch (Exception e) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, e.getMessage());
        }
        Message message = new Message(messageService.getMessage("emails.have.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/forgot-password")
    ResponseEntity<Message> forgotPassword(@RequestBody SendForgotPasswordEmailRequest request) {
        // Only the reset link and language go to the template service, and the recipient address
        // stays in this controller for the send.
        String template = templateClient.getForgotPasswordTemplate(
                GetForgotPasswordTemplateRequest.builder()
                        .reset_password_link(request.getReset_password_link())
                        .language(request.getLanguage())
                        .build());
        try {
            // The recipient comes from the request's to field, and the subject is one of two fixed
            // reset-password strings chosen by Language.isSpanish.
            emailService.sendHtmlMail(
                    request.getTo(),
                    Language.isSpanish(request.getLanguage()) ? "Restablecer contraseña de Summitly" : "Reset Your Summitly Password",
                    template);
        } catch (Exception e) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, e.getMessage());
        }
        Message message = new Message(messageService.getMessage("emails.have.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }
}
