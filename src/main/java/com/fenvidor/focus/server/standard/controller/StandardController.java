/*
 * Serves read-only HTTP endpoints for standards under api/standard and wraps each result in a 200
 * response. The two GET endpoints call StandardJPARepository directly and return Standard
 * entities. Every POST endpoint delegates to StandardService and returns StandardDTOs or sets of
 * ids. Only getStandardById checks for a missing row, turning a null repository result into a 404
 * whose text comes from MessageService. The three collaborators are injected once through the
 * constructor and kept in final fields.
 */
package com.fenvidor.focus.server.standard.controller;

import com.fenvidor.focus.server.category.request.GetCategoriesByIdsRequest;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.standard.repository.StandardJPARepository;
import com.fenvidor.focus.server.standard.request.GetByStandardIdRequest;
import com.fenvidor.focus.server.standard.service.StandardService;

import java.util.List;
import java.util.Set;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Lets browser pages served from this local origin call these endpoints across origins.
 */
@CrossOrigin(value = "http://localhost:8383")
@RestController
@RequestMapping(value = "api/standard")
public class StandardController {

    /**
     * The repository backs the entity-returning GET endpoints; the service backs the DTO and
     * id-set endpoints.
     */
    private final StandardJPARepository standardJPARepository;
    private final StandardService standardService;
    private final MessageService messageService;

    public StandardController(StandardJPARepository standardJPARepository,
                              StandardService standardService,
                              MessageService messageService){
        this.standardJPARepository = standardJPARepository;
        this.standardService = standardService;
        this.messageService = messageService;
    }
    @GetMapping(value = "/get/standards")
    public ResponseEntity<List<Standard>> getStandards(){
        // Returns every row as an entity; the plain findAll call applies no sort, so row order is
        // not fixed.
        return new ResponseEntity<>(standardJPARepository.findAll(),HttpStatus.OK);
    }
    @PostMapping(value = "/get-all-standards")
    public ResponseEntity<List<StandardDTO>> getAllStandards(){
        return new ResponseEntity<>(standardService.getAll(),HttpStatus.OK);
    }
    @GetMapping(value = "/get/standard/{standard_id}")
    public ResponseEntity<Standard> getStandardById(@PathVariable(value = "standard_id") Long standard_id){
        // The native query yields null when no row has this id, which the next check turns into a
        // 404 rather than a 200 with an empty body.
        Standard standard = standardJPARepository.findByStandardId(standard_id);
        if(standard == null){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.standard.is.not.found"));
        }
        return new ResponseEntity<>(standard,HttpStatus.OK);
    }
    @PostMapping(value = "/get-standards-by-ids")
    public ResponseEntity<List<StandardDTO>> getStandardsByIds(@RequestBody GetCategoriesByIdsRequest request){
        // The ids are read from a request type in the category package and passed unchanged to the
        // service.
        return new ResponseEntity<>(standardService.getByIds(request.getIds()),HttpStatus.OK);
    }
    @PostMapping(value = "/get-by-id")
    public ResponseEntity<StandardDTO> getById(@RequestBody GetByStandardIdRequest request){
        // The id comes from the JSON body's standard_id field rather than from the path, unlike
        // getStandardById.
        return new ResponseEntity<>(standardService.getById(request.getStandard_id()),HttpStatus.OK);
    }
    @PostMapping(value = "/get-k-2-standard-ids")
    public ResponseEntity<Set<Long>> getK_2StandardIds(){
        // Takes no request body; the id set is built entirely by the service.
        return new ResponseEntity<>(standardService.getK_2StandardIds(),HttpStatus.OK);
    }
    @PostMapping(value = "/get-3-5-standard-ids")
    public ResponseEntity<Set<Long>> get3_5StandardIds(){
        return new ResponseEntity<>(standardService.get3_5StandardIds(),HttpStatus.OK);
    }
    @PostMapping(value = "/get-6-12-standard-ids")
    public ResponseEntity<Set<Long>> get6_12StandardIds(){
        return new ResponseEntity<>(standardService.get6_12StandardIds(),HttpStatus.OK);
    }
}
