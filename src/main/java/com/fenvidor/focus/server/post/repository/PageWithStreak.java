/*
 * Adds a streak summary alongside an ordinary Spring Data page of results.
 */
package com.fenvidor.focus.server.post.repository;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

import org.springframework.data.domain.Page;

public interface PageWithStreak<T> extends Page<T> {
    StreakDTO getStreak();
}
