/*
 * Exposes three POST endpoints under api/student-group that read ids from a JSON request body,
 * pass them to StudentGroupService and wrap the result in a 200 response. The controller keeps no
 * state, and any exception from the service propagates rather than being turned into an error
 * status here.
 */
package com.fenvidor.focus.server.studentgroup.controller;

import com.fenvidor.focus.server.studentgroup.request.AddGroupByStudentIdRequest;
import com.fenvidor.focus.server.studentgroup.request.GetStudentsByGroupIdsRequest;
import com.fenvidor.focus.server.studentgroup.request.RemoveAllGroupsByStudentIdsRequest;
import com.fenvidor.focus.server.studentgroup.service.StudentGroupService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Cross-origin browser requests are accepted from the one origin listed here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/student-group")
public class StudentGroupController {
   
    @Autowired
    private StudentGroupService studentGroupService;
    
    /**
     * The group ids arrive in the body, so this read is a POST; the reply lists the student ids
     * found in any of those groups.
     */
    @PostMapping("/get-student-ids-by-group-ids")
	public ResponseEntity<List<Long>> getStudentIdsByGroupIds(@RequestBody GetStudentsByGroupIdsRequest request) {	
    	return new ResponseEntity<>(studentGroupService.getStudentIdsByGroupIds(request.getGroup_ids()), HttpStatus.OK);  
    }
    
    @PostMapping("/remove-all-groups-by-student-ids")
	public ResponseEntity<Void> removeAllGroupsByStudentIds(@RequestBody RemoveAllGroupsByStudentIdsRequest request) {
    	studentGroupService.removeAllGroupsByStudentIds(request.getStudent_ids());
    	return new ResponseEntity<>(HttpStatus.OK);
    }
    
    /**
     * Replies with every group id the student belongs to after the insert, not just the one added.
     */
    @PostMapping("/add-group-by-student-id")
   	public ResponseEntity<List<Long>> addGroupByStudentId(@RequestBody AddGroupByStudentIdRequest request) {
   		 // add student to specific group
   		 return new ResponseEntity<>(studentGroupService.addGroupByStudentId(request.getStudent_id(), request.getGroup_id()), HttpStatus.OK);
   	}
}
