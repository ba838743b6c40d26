/*
 * Exposes two HTTP endpoints: one creates a short link from a posted request, the other resolves a
 * short link path back to its original URL and redirects the client there. Both delegate lookup
 * and persistence to ShortenUrlService and read user-facing error text from MessageService by key.
 * Failures are always sent with HTTP 200, and the intended status code is carried as a string in
 * the body instead.
 */
package com.fenvidor.focus.server.shortenurl.controller;

import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.shortenurl.entity.ShortenUrl;
import com.fenvidor.focus.server.shortenurl.request.ShortenUrlRequest;
import com.fenvidor.focus.server.shortenurl.response.ShortenUrlErrorResponse;
import com.fenvidor.focus.server.shortenurl.response.ShortenUrlResponse;
import com.fenvidor.focus.server.shortenurl.service.ShortenUrlService;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ShortenUrlController {

	/**
	 * Field-injected collaborators; the service returns null for a failed generation or an unknown
	 * link, and each endpoint branches on that null.
	 */
	@Autowired private ShortenUrlService 	shortenUrlService;
	@Autowired MessageService messageService; 

	@PostMapping("/generate") // generate short link from original url 
	public ResponseEntity<?> generateShortLink(@RequestBody ShortenUrlRequest shortenUrlRequest) {
		ShortenUrl urlToRet = shortenUrlService.generateShortLink(shortenUrlRequest);
		if (urlToRet != null) {
			ShortenUrlResponse urlResponseDto = new ShortenUrlResponse();
			urlResponseDto.setOriginalUrl(urlToRet.getOriginal_url());
			urlResponseDto.setShortLink(urlToRet.getShort_link());
			return new ResponseEntity<ShortenUrlResponse>(urlResponseDto, HttpStatus.OK);
		}
		// A null result from the service is the only failure signal here, so every generation
		// failure maps to the same generic message.
		ShortenUrlErrorResponse urlErrorResponseDto = new ShortenUrlErrorResponse();
		// The "404" lives only in the JSON body; the HTTP status below stays 200, so clients must
		// read the body's status field to detect failure.
		urlErrorResponseDto.setStatus("404");
		urlErrorResponseDto.setError(messageService.getMessage("there.was.an.error.processing.your.request.please.try.again"));
		return new ResponseEntity<ShortenUrlErrorResponse>(urlErrorResponseDto, HttpStatus.OK);
	}
	
	@GetMapping("/{shortLink}") // Go to original url from short link 
	public ResponseEntity<?> redirectToOriginalUrl(@PathVariable String shortLink,HttpServletResponse response) throws IOException {
		// StringUtils.isEmpty is true for both null and "", so either case stops here before the
		// service is called.
		if(StringUtils.isEmpty(shortLink)) {
			ShortenUrlErrorResponse urlErrorResponseDto = new ShortenUrlErrorResponse();
			urlErrorResponseDto.setError(messageService.getMessage("invalid.url"));
			urlErrorResponseDto.setStatus("400");
			return new ResponseEntity<ShortenUrlErrorResponse>(urlErrorResponseDto, HttpStatus.OK);
		}
		
		// A null lookup covers both an unknown link and one the service treats as gone, and both
		// get the same message.
		ShortenUrl urlToRet = shortenUrlService.getEncodedUrl(shortLink);
		if (urlToRet == null) {
			ShortenUrlErrorResponse urlErrorResponseDto = new ShortenUrlErrorResponse();
			urlErrorResponseDto.setError(messageService.getMessage("url.does.not.exist.or.it.might.have.expired"));
			urlErrorResponseDto.setStatus("400");
			return new ResponseEntity<ShortenUrlErrorResponse>(urlErrorResponseDto, HttpStatus.OK);
		}
		// sendRedirect writes a 302 to the stored URL and commits the response, so no entity is
		// returned afterwards.
		response.sendRedirect(urlToRet.getOriginal_url());
		return null;
	}
}
