/*
 * Exposes the SOS option operations as POST endpoints under api/sos-option. Each handler passes
 * its input to SOSOptionService and wraps the result in a ResponseEntity. Create endpoints return
 * 201 and lookups return 200. Lookups take either a bare JSON array of ids, a body object holding
 * option ids, or a body object holding a question id.
 */
package com.fenvidor.focus.server.sosoption.controller;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.sosoption.request.GetOptionsByQuestionIdRequest;
import com.fenvidor.focus.server.sosoption.request.GetSOSOptionsByIdsRequest;
import com.fenvidor.focus.server.sosoption.service.SOSOptionService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/sos-option")
public class SOSOptionController {
    @Autowired
    private SOSOptionService sosOptionService;
    @Autowired
    private ObjectMapper mapper;

    @PostMapping("/create/option")
    public ResponseEntity<SOSOptionDTO> create(@RequestBody SOSOptionDTO request) {
        // Only the question id, the two option texts and sort_index are passed on, so any other
        // field in the request body is ignored.
        return new ResponseEntity<>(
                this.sosOptionService.create(
                        request.getSos_question_id(),
                        request.getSos_option(),
                        request.getSos_option_es(), request.getSort_index()),
                HttpStatus.CREATED
        );
    }

    @PostMapping("/create/options")
    public ResponseEntity<List<SOSOptionDTO>> createOptions(@RequestBody List<SOSOptionDTO> request) {
        // Jackson converts the already bound list once more into a typed List<SOSOptionDTO> before
        // it is passed to the service.
        List<SOSOptionDTO> options = mapper.convertValue(request, new TypeReference<List<SOSOptionDTO>>(){});
        return new ResponseEntity<>(this.sosOptionService.createOptions(options), HttpStatus.CREATED);
    }

    @PostMapping("/get-active-by-ids")
    public ResponseEntity<List<SOSOptionDTO>> getActiveByIds(@RequestBody List<Long> ids) {
        // The body is a bare JSON array of ids, and the service decides which of them count as
        // active.
        return new ResponseEntity<>(sosOptionService.getActiveByIds(ids), HttpStatus.OK);
    }
    @PostMapping("/get-sos-options-by-ids")
    public ResponseEntity<List<SOSOptionDTO>> getSOSOptionsByIds(@RequestBody GetSOSOptionsByIdsRequest request) {
        // Unlike get-active-by-ids, the ids arrive inside an object under sos_option_ids, and the
        // service is called through getByIds.
        return new ResponseEntity<>(sosOptionService.getByIds(request.getSos_option_ids()), HttpStatus.OK);
    }

    @PostMapping("/get-options/by/question/id")
    public ResponseEntity<List<SOSOptionDTO>> getOptionsByQuestionId(@RequestBody GetOptionsByQuestionIdRequest request) {
        return new ResponseEntity<>(this.sosOptionService.getOptionsByQuestionId(request.getQuestion_id()), HttpStatus.OK);
    }
}
