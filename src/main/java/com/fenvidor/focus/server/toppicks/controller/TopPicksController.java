/*
 * Exposes REST endpoints under api/top-picks to create, update, fetch, list and delete quote
 * entries held in two languages, and to choose a daily entry. Every handler except
 * make-daily-top-picks first passes the Authorization header to AuthService.isAuthenticated, then
 * calls TopPicksService, and turns a null lookup into a 404 whose text comes from MessageService.
 * The daily entry is chosen by clearing every daily flag before flagging a random one, and delete
 * refuses to remove the entry currently flagged daily.
 */
package com.fenvidor.focus.server.toppicks.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.toppicks.dto.TopPicksDTO;
import com.fenvidor.focus.server.toppicks.request.DeleteByIdRequest;
import com.fenvidor.focus.server.toppicks.request.GetByIdRequest;
import com.fenvidor.focus.server.toppicks.service.TopPicksService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers may call these endpoints cross-origin only from the single origin listed.
 */
@CrossOrigin(origins = {"http://localhost:8383"})
@RestController
@RequestMapping("api/top-picks")
public class TopPicksController {

	@Autowired
	private AuthService authService;
	
	@Autowired
	private MessageService messageService;
	
	@Autowired
	private TopPicksService topPicksService;
	
	// Builds a new entry from only the two quote fields of the body, so any id or daily flag sent
	// in the DTO is ignored; it answers 201 Created.
	@PostMapping("/create")
	public @ResponseBody ResponseEntity<TopPicksDTO> create(
		@RequestHeader(name = "Authorization") String token	
		, @RequestBody TopPicksDTO request
	) {
		
		// Any result is unused, so the handler carries on unless this call throws.
		this.authService.isAuthenticated(token);
		
		TopPicksDTO newTopPicks = this.topPicksService.create(request.getQuote(), request.getQuote_es());
		
		return new ResponseEntity<TopPicksDTO>(newTopPicks, HttpStatus.CREATED);
	}
	
	// The id in the body selects the entry, and only the two quote fields are passed on to the
	// service.
	@PostMapping("/update")
	public @ResponseBody ResponseEntity<TopPicksDTO> update(
		@RequestHeader(name = "Authorization") String token	
		, @RequestBody TopPicksDTO request
	) {
		
		this.authService.isAuthenticated(token);
		
		// Checked first, so an unknown id yields a 404 with MessageService text before update is
		// ever called.
		final TopPicksDTO topPicksDTO = this.topPicksService.getById(request.getTop_picks_id()); 
		
		if (topPicksDTO == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND
				, this.messageService.getMessage("the.top.picks.not.found"));
		}
		
		return new ResponseEntity<TopPicksDTO>(this.topPicksService.update(
			request.getTop_picks_id()
			, request.getQuote()
			, request.getQuote_es())
			, HttpStatus.OK
		);
	}
	
	// Takes the id from a POST body through GetByIdRequest rather than from a path variable.
	@PostMapping("/get-top-picks-by-id")
	public ResponseEntity<TopPicksDTO> getTopPicksById(
		@RequestHeader(name = "Authorization") String token	
		, @RequestBody GetByIdRequest request
	) {	
		this.authService.isAuthenticated(token);
		
		final TopPicksDTO topPicksDTO = this.topPicksService.getById(request.getId()); 
		
		if (topPicksDTO == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND
				, this.messageService.getMessage("the.top.picks.not.found"));
		}
				
		return new ResponseEntity<TopPicksDTO>(topPicksDTO, HttpStatus.OK);
	}
	
	@GetMapping("/get-all-top-picks")
	public ResponseEntity<List<TopPicksDTO>> getAllTopPicks(
		@RequestHeader(name = "Authorization") String token	
	) {	
		this.authService.isAuthenticated(token);
		return new ResponseEntity<List<TopPicksDTO>>(this.topPicksService.getAll(), HttpStatus.OK);
	}
	
	@GetMapping("/make-daily-top-picks")
	public @ResponseBody ResponseEntity<TopPicksDTO> makeDailyTopPicks() {
		// Order matters: all daily flags are cleared before the random entry is flagged, so
		// earlier daily picks do not stay flagged alongside the new one.
		this.topPicksService.updateAllIsDailyTopPicksToFalse();
		final TopPicksDTO topPicksDTO = this.topPicksService.getRandomTopPicks();
		// The flag is set on the DTO and then read back as the value to persist, so
		// updateIsDailyTopPicks receives true for the chosen id.
		topPicksDTO.setIsDailyTopPicks(true);
		return new ResponseEntity<TopPicksDTO>(this.topPicksService.updateIsDailyTopPicks(
			topPicksDTO.getTop_picks_id()
			, topPicksDTO.getIsDailyTopPicks())
			, HttpStatus.OK
		);
	}
	
	@GetMapping("/get-daily-top-picks")
	public ResponseEntity<TopPicksDTO> getDailyTopPicks(
		@RequestHeader(name = "Authorization") String token	
	) {		
		this.authService.isAuthenticated(token);
		
		// A null result becomes a 404 with its own daily-specific message key.
		final TopPicksDTO topPicksDTO = this.topPicksService.getDailyTopPicks();
		
		if (topPicksDTO == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND
				, this.messageService.getMessage("the.daily.top.picks.not.found"));
		}
		
		return new ResponseEntity<TopPicksDTO>(topPicksDTO, HttpStatus.OK);
	}
	
	@PostMapping("/delete-top-picks-by-id")
	public ResponseEntity<Message> deleteTopPicksById(
		@RequestHeader(name = "Authorization") String token	
		, @RequestBody DeleteByIdRequest request
	) {	
		this.authService.isAuthenticated(token);
		// Beyond being authenticated, the caller must resolve as either an admin or an instructor;
		// anyone else gets 401.
		if (this.authService.getAdmin(token) == null && this.authService.getInstructorByToken(token) == null) {
			throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
		}
		
		final TopPicksDTO topPicksDTO = this.topPicksService.getById(request.getId()); 
		
		if (topPicksDTO == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND
				, this.messageService.getMessage("the.top.picks.not.found"));
		}
		
		// The current daily entry is refused with 409 Conflict, so get-daily-top-picks still has
		// an entry to return until a new daily pick is made.
		if (topPicksDTO.getIsDailyTopPicks()) {
			throw new ResponseStatusException(HttpStatus.CONFLICT
				, this.messageService.getMessage("the.top.picks.is.a.daily.toppicks.the.daily.toppicks.can.not.be.deleted"));
		}
		
		this.topPicksService.deleteById(request.getId());
		
		// Deletion answers with a Message carrying MessageService text rather than the deleted
		// DTO.
		Message message = new Message();
		message.setMessage(this.messageService.getMessage("the.top.picks.is.deleted.successfully"));
				
		return new ResponseEntity<Message>(message, HttpStatus.OK);
	}
}
