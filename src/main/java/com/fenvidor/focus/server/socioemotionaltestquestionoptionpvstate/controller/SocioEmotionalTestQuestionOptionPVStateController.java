/*
 * REST controller exposing one endpoint that returns every option and PV-state pairing. It passes
 * straight through to SocioEmotionalTestQuestionOptionPVStateService, which Spring injects through
 * the constructor.
 */
package com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.controller;

import com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.dto.SocioEmotionalTestQuestionOptionPVStateDTO;
import com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.service.SocioEmotionalTestQuestionOptionPVStateService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call these endpoints cross-origin only from the one origin listed here. Requests
 * from other origins are refused by the browser's CORS check.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/socio-emotional-test-question-option-pv-state")
public class SocioEmotionalTestQuestionOptionPVStateController {

	private final SocioEmotionalTestQuestionOptionPVStateService socioEmotionalTestQuestionOptionPVStateService;

	public SocioEmotionalTestQuestionOptionPVStateController(
			SocioEmotionalTestQuestionOptionPVStateService socioEmotionalTestQuestionOptionPVStateService) {
		this.socioEmotionalTestQuestionOptionPVStateService = socioEmotionalTestQuestionOptionPVStateService;
	}

	/**
	 * The endpoint is a read-only listing but is mapped to POST and takes no body. It always
	 * answers 200 with whatever list the service returns.
	 */
	@PostMapping("/get-all")
	ResponseEntity<List<SocioEmotionalTestQuestionOptionPVStateDTO>> getAll() {
		return new ResponseEntity<>(socioEmotionalTestQuestionOptionPVStateService.getAll(), HttpStatus.OK);
	}
}
