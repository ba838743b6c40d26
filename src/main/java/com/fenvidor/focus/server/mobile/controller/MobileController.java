/*
 * REST endpoint that returns the mobile app configuration: it loads all MobileDTO records from
 * MobileService and replies with the first, or with 404 and a localized reason when none exist.
 */
package com.fenvidor.focus.server.mobile.controller;

import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.mobile.dto.MobileDTO;
import com.fenvidor.focus.server.mobile.service.MobileService;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers may call these endpoints cross-origin only from the localhost:8383 origin.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/mobile")
public class MobileController {

    private final MobileService mobileService;

    private final MessageService messageService;

    public MobileController(MobileService mobileService, MessageService messageService) {
        this.mobileService = mobileService;
        this.messageService = messageService;
    }

    @PostMapping(value = "/get-configuration")
    ResponseEntity<MobileDTO> getConfiguration() {
        List<MobileDTO> mobileDTOS = mobileService.getAll();

        // A null or empty list maps to 404 Not Found, with the reason text resolved through
        // MessageService in the caller's locale.
        if(AppUtils.isNullOrEmpty(mobileDTOS)) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.mobile.configuration.is.not.found"));

        // Only index 0 is returned; any further records are ignored.
        return new ResponseEntity<>(mobileDTOS.get(0), HttpStatus.OK);
    }

}
