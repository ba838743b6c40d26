/*
 * REST controller mapped under api/streak that gets a StreakService through its constructor and
 * keeps it in a final field.
 */
package com.fenvidor.focus.server.streak.controller;

import com.fenvidor.focus.server.streak.service.StreakService;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers get CORS permission only for the single origin listed here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/streak")
public class StreakController {

    private final StreakService streakService;

    public StreakController(final StreakService streakService) {
        this.streakService = streakService;
    }

}
