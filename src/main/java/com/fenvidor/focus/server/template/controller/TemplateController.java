/*
 * Serves two POST endpoints under api/template. Each one reads a JSON request body, passes its
 * fields to TemplateService and returns the resulting text with status 200. The controller builds
 * no text itself; all template content comes from the service.
 */
package com.fenvidor.focus.server.template.controller;

import com.fenvidor.focus.server.template.request.GetForgotPasswordTemplateRequest;
import com.fenvidor.focus.server.template.request.GetSOSEmailAskForHelpTemplateRequest;
import com.fenvidor.focus.server.template.service.TemplateService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lets browsers call these endpoints cross-origin from the localhost:8383 origin.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/template")
public class TemplateController {

    private final TemplateService templateService;

    public TemplateController(TemplateService templateService) {
        this.templateService = templateService;
    }

    @PostMapping("/get-sos-email-ask-for-help-template")
    ResponseEntity<String> getSOSEmailAskForHelpTemplate(@RequestBody GetSOSEmailAskForHelpTemplateRequest request) {
        // The arguments are passed as student name, grade, then language, in the order the service
        // method takes them.
        return new ResponseEntity<String>(templateService.getSOSEmailAskForHelpTemplate(request.getStudent_name(), request.getGrade(), request.getLanguage()), HttpStatus.OK);
    }

    @PostMapping("/get-forgot-password-template")
    ResponseEntity<String> getForgotPasswordTemplate(@RequestBody GetForgotPasswordTemplateRequest request) {
        // The reset link goes first and the language second.
        return new ResponseEntity<String>(templateService.getForgotPasswordEmailText(request.getReset_password_link(), request.getLanguage()), HttpStatus.OK);
    }
}
