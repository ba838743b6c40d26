/*
 * Exposes one POST endpoint that reads an authorization header and a JSON body naming a student, a
 * time line and a time zone. It passes the token to AuthService, then hands the three body fields
 * to StudentPVStateService and wraps the returned label/value list in a response. Both
 * collaborators arrive through the constructor and sit in final fields, so no per-request state is
 * kept.
 */
package com.fenvidor.focus.server.studentpvstate.controller;

import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.studentpvstate.model.LabelAndStrValue;
import com.fenvidor.focus.server.studentpvstate.request.GetStudentPVStateByTimeLineRequest;
import com.fenvidor.focus.server.studentpvstate.service.StudentPVStateService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/student-pv-state")
@CrossOrigin(origins = "http://localhost:8383")
public class StudentPVStateController {

    private final AuthService authService;
    private final StudentPVStateService studentPVStateService;

    public StudentPVStateController(AuthService authService, StudentPVStateService studentPVStateService) {
        this.authService = authService;
        this.studentPVStateService = studentPVStateService;
    }

    /***
     *
     * @return PVState corresponding the TimeLine Dates
     */
    @PostMapping("/get-by-timeline")
    ResponseEntity<List<LabelAndStrValue>> getByTimeLine(@RequestHeader("Authorization") String token, @RequestBody GetStudentPVStateByTimeLineRequest request) {
        authService.isAuthenticated(token);
        // The status is always OK; a failure reaches the client only as an exception thrown by the
        // authentication or service call.
        return new ResponseEntity<>(studentPVStateService.getByTimeLine(request.getStudent_id(), request.getTimeLine(), request.getTimeZone()), HttpStatus.OK);
    }
}
