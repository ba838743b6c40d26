/*
 * Serves PV state data over HTTP under api/pv-state. Each handler passes its work to the
 * constructor-injected PVStateService and wraps the result in a 200 response. The GET handler
 * returns the list from getAll. The POST handler reads a list of states from the JSON request body
 * and returns the single averaged state that the service computes.
 */
package com.fenvidor.focus.server.pvstate.controller;

import com.fenvidor.focus.server.pvstate.dto.PVStateDTO;
import com.fenvidor.focus.server.pvstate.request.GetAvgPVStateByPVStatesRequest;
import com.fenvidor.focus.server.pvstate.service.PVStateService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers allow cross-origin calls to these handlers only from this one local origin.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController()
@RequestMapping(value = "api/pv-state")
public class PVStateController {

    private final PVStateService pvStateService;

    public PVStateController(PVStateService pvStateService) {
        this.pvStateService = pvStateService;
    }

    @GetMapping(value = "/get-all-pv-state")
    ResponseEntity<List<PVStateDTO>> getAllPVState() {
        return new ResponseEntity<>(this.pvStateService.getAll(), HttpStatus.OK);
    }

    /**
     * POST is used so the list of states can be sent in the request body. The status is fixed at
     * 200, and errors surface only as exceptions.
     */
    @PostMapping(value = "/get-avg-pv-state-by-pv-states")
    ResponseEntity<PVStateDTO> getAvgPVStateByPVStates(@RequestBody GetAvgPVStateByPVStatesRequest request) {
        return new ResponseEntity<>(this.pvStateService.getAvgPVStateByPVStates(request.getPv_states()), HttpStatus.OK);
    }

}
