/*
 * Exposes sub-mood/standard link lookups over HTTP POST. Each handler reads ids from a JSON
 * request body, calls the service, and wraps the result in a 200 response. The service is supplied
 * once through the constructor and shared by all three handlers. No handler catches errors, so
 * service exceptions go on to Spring's error handling.
 */
package com.fenvidor.focus.server.submoodandstandard.controller;

import com.fenvidor.focus.server.submood.request.GetSubMoodsByMoodIdAndStandardIdRequest;
import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;
import com.fenvidor.focus.server.submoodandstandard.request.GetByMoodIdStandardIdAndSubMoodIdRequest;
import com.fenvidor.focus.server.submoodandstandard.service.SubMoodAndStandardService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browser cross-origin calls are allowed only from the single origin listed here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/sub-mood-and-standard")
public class SubMoodAndStandardController {

    private final SubMoodAndStandardService subMoodAndStandardService;

    public SubMoodAndStandardController(SubMoodAndStandardService subMoodAndStandardService){
        this.subMoodAndStandardService = subMoodAndStandardService;
    }

    @PostMapping("/get-sub-mood-and-standards-by-mood-id-and-standard-id")
    private ResponseEntity<List<SubMoodAndStandardDTO>> getByMoodIdAndStandardId(@RequestBody GetSubMoodsByMoodIdAndStandardIdRequest request){
        return new ResponseEntity<>(subMoodAndStandardService.getByMoodIdAndStandardId(request.getMood_id(), request.getStandard_id()), HttpStatus.OK);
    }

    @PostMapping("/get-all-sub-mood-and-standards")
    private ResponseEntity<List<SubMoodAndStandardDTO>> getAll(){
        return new ResponseEntity<>(subMoodAndStandardService.getAll(), HttpStatus.OK);
    }

    @PostMapping("/get-by-mood-id-and-standard-id-and-sub-mood-id")
    private ResponseEntity<SubMoodAndStandardDTO> getByMoodIdAndStandardIdAndSubMoodId(@RequestBody GetByMoodIdStandardIdAndSubMoodIdRequest request){
        // Whatever the service returns, including null when nothing matches, is sent with status
        // 200.
        return new ResponseEntity<>(subMoodAndStandardService.getByMoodIdStandardIdAndSubMoodId(request.getMood_id(), request.getStandard_id(), request.getSub_mood_id()), HttpStatus.OK);
    }

}
