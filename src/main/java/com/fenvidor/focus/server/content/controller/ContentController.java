/*
 * REST endpoints under api/content that list, fetch, create, update and delete content items by
 * delegating to ContentService. The write and paged-list endpoints first pass the Authorization
 * header to AuthService.isAuthenticated, while fetching one item by id and fetching a list by ids
 * take no header. Existence is checked through getById, and a null result becomes a 404 whose
 * reason text is looked up in MessageService by key. Cross-origin calls are accepted from one
 * local origin.
 */
package com.fenvidor.focus.server.content.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.content.dto.ContentDTO;
import com.fenvidor.focus.server.content.request.GetContentsByIdsRequest;
import com.fenvidor.focus.server.content.request.GetContentsRequest;
import com.fenvidor.focus.server.content.service.ContentService;
import com.fenvidor.focus.server.message.service.MessageService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins="http://localhost:8383")
@RestController
@RequestMapping("api/content")
public class ContentController {
	@Autowired
	private ContentService contentService;
	@Autowired
	AuthService authService;
	@Autowired
	MessageService messageService;

	@PostMapping("/get/contents")
	public ResponseEntity<Page<ContentDTO>> getContents(@RequestHeader("Authorization") String token, @RequestBody GetContentsRequest request) {
		// Runs before the query. Paging, sorting and the name filter are all read from the request
		// body and passed through unchanged.
		authService.isAuthenticated(token);
		return new ResponseEntity<>(contentService.getContents(request.getContent_name(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy()), new HttpHeaders(), HttpStatus.OK);
	}

	@GetMapping("/get/content/{content_id}")
	public ResponseEntity<ContentDTO> getContentById(@PathVariable("content_id") Long content_id) {
		ContentDTO content = contentService.getById(content_id);
		// getById signals a missing item by returning null, which this turns into a 404 with a
		// localized reason.
		if(content==null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.content.not.found"));
		}
		return new ResponseEntity<ContentDTO>(content, HttpStatus.OK);
	}

	@PostMapping("/create/content")
	public @ResponseBody ResponseEntity<ContentDTO> createContent(@RequestHeader("Authorization") String token, @RequestBody ContentDTO request) {
		authService.isAuthenticated(token);
		// Only the name, Spanish name and status are taken from the body, so an id sent in it is
		// not passed on.
		return new ResponseEntity<>(contentService.create(request.getContent_name(), request.getContent_name_es(), request.getStatus()), HttpStatus.OK);
	}

	@PostMapping("/update/content")
	public @ResponseBody ResponseEntity<ContentDTO> updateContent(@RequestHeader("Authorization") String token, @RequestBody ContentDTO request) {
		authService.isAuthenticated(token);
		// Looks up the id from the body first, so an unknown id gets a 404 instead of reaching
		// update.
		ContentDTO content = contentService.getById(request.getContent_id());
		if(content==null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.content.not.found"));
		}
		return new ResponseEntity<>(contentService.update(request.getContent_id(), request.getContent_name(), request.getContent_name_es(), request.getStatus()), HttpStatus.OK);
	}

	@DeleteMapping("/delete/content/{content_id}")
	public ResponseEntity<Message> deleteContent(@RequestHeader("Authorization") String token,@PathVariable("content_id") Long content_id) {
		authService.isAuthenticated(token);
		ContentDTO content = contentService.getById(content_id);
		if(content==null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.content.not.found"));
		}

		// Deletion runs only after the existence check, and the response body is a Message holding
		// a localized confirmation text.
		contentService.deleteById(content_id);
		Message message = new Message();
		message.setMessage(messageService.getMessage("the.content.is.deleted.successfully"));
		return new ResponseEntity<>(message, HttpStatus.OK);
	}

	@PostMapping("/get-contents-by-ids")
	public ResponseEntity<List<ContentDTO>> getContentsByIds(@RequestBody GetContentsByIdsRequest request) {
		// Ids are passed straight to the service with no token or existence check.
		return new ResponseEntity<>(contentService.getContentsByIds(request.getIds()), HttpStatus.OK);
	}
}
