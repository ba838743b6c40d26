/*
 * Serves two POST endpoints under api/sos-time that read and set a school's SOS time window, with
 * SOSTimeService doing the storage. The read endpoint needs only a school id in the body. The
 * write endpoint first checks the Authorization token through AuthService, then checks the time
 * order, and only then stores the window. Rejections are raised as ResponseStatusException
 * carrying text looked up in MessageService.
 */
package com.fenvidor.focus.server.sostime.controller;

import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.sostime.dto.SOSTimeDTO;
import com.fenvidor.focus.server.sostime.request.CreateSOSTimeForSchoolRequest;
import com.fenvidor.focus.server.sostime.request.GetSOSTimeForSchoolRequest;
import com.fenvidor.focus.server.sostime.service.SOSTimeService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins = "http://localhost:8383") @RestController @RequestMapping("api/sos-time")
public class SOSTimeController {

    @Autowired private AuthService authService;
    @Autowired private SOSTimeService sosTimeService;
    @Autowired private MessageService messageService;

    /**
     * No Authorization header is read here, so any caller can fetch a school's window by id.
     */
    @PostMapping("/get/for/school") ResponseEntity<SOSTimeDTO> getForSchool(@RequestBody GetSOSTimeForSchoolRequest request){
        return new ResponseEntity<>(sosTimeService.getForSchool(request.getSchool_id().longValue()), HttpStatus.OK);
    }

    @PostMapping("/set/for/school") ResponseEntity<SOSTimeDTO> createForSchool(@RequestHeader("Authorization") String token, @RequestBody CreateSOSTimeForSchoolRequest request){
        // A token whose schools do not include the requested id, including one that yields no
        // schools, is answered with 404 rather than a permission error.
        if(authService.isSchool(token).stream().noneMatch(school -> school.getSchool_id() == request.getSchool_id().longValue()))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.school.is.not.found"));
        // The check is strict, so equal times such as from 10:00 and to 10:00 are rejected with
        // 409, as is an end before the start.
        if(!Date.from(request.getFrom_time().toInstant()).before(Date.from(request.getTo_time().toInstant())))
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("from.time.must.be.smaller.than.to.time"));
        return new ResponseEntity<>(sosTimeService.setForSchool(request.getSchool_id().longValue(), request.getFrom_time(), request.getTo_time()), HttpStatus.OK);
    }

}
