package com.fenvidor.focus.server.streak.service;

/**
 * Injected by StreakController, which has no endpoints yet; streak logic lives in studentstreak/*.
 */
public interface StreakService {
}
