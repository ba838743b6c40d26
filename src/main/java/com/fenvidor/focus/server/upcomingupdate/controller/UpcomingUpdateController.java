/*
 * Serves GET api/upcoming-update/get-all-upcoming-update, returning every upcoming update from
 * UpcomingUpdateService as a list of UpcomingUpdateDTO. Cross-origin requests are allowed only
 * from the one configured local origin. The service arrives by constructor injection.
 */
package com.fenvidor.focus.server.upcomingupdate.controller;

import com.fenvidor.focus.server.upcomingupdate.dto.UpcomingUpdateDTO;
import com.fenvidor.focus.server.upcomingupdate.service.UpcomingUpdateService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping( "api/upcoming-update" )
public class UpcomingUpdateController
{
	private final UpcomingUpdateService upcomingUpdateService;

	public UpcomingUpdateController( UpcomingUpdateService upcomingUpdateService )
	{
		this.upcomingUpdateService = upcomingUpdateService;
	}

	@GetMapping( "/get-all-upcoming-update" )
	public ResponseEntity<List<UpcomingUpdateDTO>> getAllUpcomingUpdate()
	{
		// Whatever list the service returns, including an empty one, is sent with status 200.
		return new ResponseEntity<>( upcomingUpdateService.getAllUpcomingUpdates(), HttpStatus.OK );
	}
}
