package com.fenvidor.focus.server.streak.service;

import org.springframework.stereotype.Service;

/**
 * The bean StreakController's constructor needs; nothing calls it yet.
 */
@Service
public class StreakServiceImpl implements StreakService {
}
