/*
 * Declares an OpenFeign client for the template service under /api/template on the shared
 * base.url. Each call POSTs the data a template needs and takes the reply body as a plain String,
 * ready to be used as email content.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.template.request.GetForgotPasswordTemplateRequest;
import com.fenvidor.focus.server.template.request.GetSOSEmailAskForHelpTemplateRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "template-service", url = "${base.url}", path = "/api/template")
public interface TemplateClient {

	/**
	 * The braces form an array holding one path, which maps the same way as a plain string.
	 */
	@PostMapping({"/get-sos-email-ask-for-help-template"})
	public String getSOSEmailAskForHelpTemplate(@RequestBody GetSOSEmailAskForHelpTemplateRequest getSOSEmailAskForHelpTemplateRequest);

	@PostMapping({"/get-forgot-password-template"})
	public String getForgotPasswordTemplate(@RequestBody GetForgotPasswordTemplateRequest request);
}
