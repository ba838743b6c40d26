/*
 * Exposes data-set content over HTTP POST endpoints under one base path, each delegating to the
 * shared DataSetService and wrapping the result in a 200 OK response. The PV-state endpoint reads
 * a list of data-set ids from the JSON body and returns the service's PVState list unchanged. The
 * four "get-all" endpoints each fetch every record of one kind and copy selected fields into a
 * builder-made wrapper before returning them. No endpoint depends on any other, so they can be
 * called in any order.
 */
package com.fenvidor.focus.server.dataset.controller;

import com.fenvidor.focus.server.dataset.request.GetPVStatesByDataSetIdsRequest;
import com.fenvidor.focus.server.dataset.service.DataSetService;
import com.fenvidor.focus.server.dataset.wrapper.RelationshipSkillsWrapper;
import com.fenvidor.focus.server.dataset.wrapper.ResponsibleDecisionMakingWrapper;
import com.fenvidor.focus.server.dataset.wrapper.SelfManagementWrapper;
import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may make cross-origin calls to these endpoints only from the single origin named here;
 * other origins are not granted CORS access by this annotation.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/data-set")
public class DataSetController {

    /**
     * This is the only state the controller holds, and it is final, so every request handler
     * shares the same service instance.
     */
    private final DataSetService dataSetService;

    /**
     * Spring supplies the service through this constructor because it is the class's only
     * constructor.
     */
    public DataSetController(DataSetService dataSetService) {
        this.dataSetService = dataSetService;
    }


    @PostMapping(value = "/get-pv-states-by-ids")
    ResponseEntity<List<PVState>> getPVStatesByDataSetIds(@RequestBody GetPVStatesByDataSetIdsRequest req) {
        // The id list from the body goes straight to the service, and the returned list is sent as
        // is. The status is fixed at 200 whatever the list holds, so an empty result is still a
        // successful response.
        return new ResponseEntity<>(dataSetService.getPVStatesByDataSetIds(req.getData_set_ids()), HttpStatus.OK);
    }

    @PostMapping(value = "/get-all-responsible-decision-making")
    ResponseEntity<List<ResponsibleDecisionMakingWrapper>> getAllResponsibleDecisionMaking(@RequestHeader("Authorization") String token) {
        // The stream keeps the service's order, and an empty service list becomes an empty JSON
        // array. Only the seven fields copied into the builder reach the client, so a new entity
        // field stays hidden until a builder call is added here.
        return new ResponseEntity<>(dataSetService.getAllResponsibleDecisionMaking().stream().map(d ->
                ResponsibleDecisionMakingWrapper.builder()
                        .data_set_id(d.getData_set_id())
                        .title(d.getTitle())
                        .title_es(d.getTitle_es())
                        .text_to_display(d.getText_to_display())
                        .text_to_display_es(d.getText_to_display_es())
                        .image(d.getImage())
                        .resource_library_category_id(d.getResource_library_category_id())
                        .build()).collect(Collectors.toList()), HttpStatus.OK);
    }

    @PostMapping(value = "/get-all-self-management")
    ResponseEntity<List<SelfManagementWrapper>> getAllSelfManagement(@RequestHeader("Authorization") String token) {
        // The self-management mapping adds sub-titles and color to the fields copied for
        // responsible decision making. Any field without a builder call is left out of the
        // response.
        return new ResponseEntity<>(dataSetService.getAllSelfManagement().stream().map(d ->
                SelfManagementWrapper.builder()
                        .data_set_id(d.getData_set_id())
                        .title(d.getTitle())
                        .title_es(d.getTitle_es())
                        .sub_title(d.getSub_title())
                        .sub_title_es(d.getSub_title_es())
                        .text_to_display(d.getText_to_display())
                        .text_to_display_es(d.getText_to_display_es())
                        .color(d.getColor())
                        .image(d.getImage())
                        .resource_library_category_id(d.getResource_library_category_id())
                        .build()).collect(Collectors.toList()), HttpStatus.OK);
    }

    @PostMapping(value = "/get-all-social-awareness")
    ResponseEntity<List<SelfManagementWrapper>> getAllSocialAwareness(@RequestHeader("Authorization") String token) {
        // Social-awareness records are mapped into the same SelfManagementWrapper type with the
        // same eleven fields, so both endpoints return identical JSON shapes. A change to that
        // wrapper affects both responses.
        return new ResponseEntity<>(dataSetService.getAllSocialAwareness().stream().map(d ->
                SelfManagementWrapper.builder()
                        .data_set_id(d.getData_set_id())
                        .title(d.getTitle())
                        .title_es(d.getTitle_es())
                        .sub_title(d.getSub_title())
                        .sub_title_es(d.getSub_title_es())
                        .text_to_display(d.getText_to_display())
                        .text_to_display_es(d.getText_to_display_es())
                        .color(d.getColor())
                        .image(d.getImage())
                        .resource_library_category_id(d.getResource_library_category_id())
                        .build()).collect(Collectors.toList()), HttpStatus.OK);
    }

    @PostMapping(value = "/get-all-relationship-skills")
    ResponseEntity<List<RelationshipSkillsWrapper>> getAllRelationshipSkills(@RequestHeader("Authorization") String token) {
        // Besides the shared title, text, color, image and category fields, this mapping copies
        // the parent and child assessment categories with their English and Spanish names. That
        // gives fifteen fields per element.
        return new ResponseEntity<>(dataSetService.getAllRelationshipSkills().stream().map(d ->
                RelationshipSkillsWrapper.builder()
                        .data_set_id(d.getData_set_id())
                        .assessment_category(d.getAssessment_category())
                        .assessment_category_name(d.getAssessment_category_name())
                        .assessment_category_name_es(d.getAssessment_category_name_es())
                        .assessment_child_category(d.getAssessment_child_category())
                        .assessment_child_category_name(d.getAssessment_child_category_name())
                        .assessment_child_category_name_es(d.getAssessment_child_category_name_es())
                        .title(d.getTitle())
                        .title_es(d.getTitle_es())
                        .text_to_display(d.getText_to_display())
                        .text_to_display_es(d.getText_to_display_es())
                        .color(d.getColor())
                        .image(d.getImage())
                        .resource_library_category_id(d.getResource_library_category_id())
                        .build()).collect(Collectors.toList()), HttpStatus.OK);
    }
}
