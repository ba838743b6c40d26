/*
 * Defines the badge operations the controller uses: listing front-visible badges, paging them with
 * an optional title filter, and creating a badge.
 */
package com.fenvidor.focus.server.badge.service;

import com.fenvidor.focus.server.badge.entity.Badge;

import java.util.List;

import org.springframework.data.domain.Page;

public interface BadgeService
{
    List<Badge> getBadgesOrderByBadgeIdAsc();
    Page<Badge> getBadges(String title, Integer pageNo, Integer pageSize, String sortBy, String orderBy);
    Badge createBadge(String image, String title, String title_es, String description, String description_es, boolean should_show_on_front);
}
