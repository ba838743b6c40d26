/*
 * Spring Data page that passes content, pageable and total to PageImpl and adds one StreakDTO, so
 * a list endpoint can return the page and the streak together.
 */
package com.fenvidor.focus.server.post.repository;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

import java.util.List;

import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * A PageImpl that also carries the streak.
 */
public class PageImplStreak<T> extends PageImpl<T> implements PageWithStreak<T> {

    private final StreakDTO streak;

    public PageImplStreak(List<T> content, Pageable pageable, long total, StreakDTO streak) {
        super(content, pageable, total);
        this.streak = streak;
    }

    @Override
    public StreakDTO getStreak() {
        return streak;
    }
}
