/*
 * Implements BadgeService on top of BadgeRepository. It builds a Pageable from the caller's paging
 * and sort parameters and picks either the unfiltered or the title-filtered query. To create a
 * badge, it maps the parameters onto a new Badge and saves it.
 */
package com.fenvidor.focus.server.badge.service;

import com.fenvidor.focus.server.badge.entity.Badge;
import com.fenvidor.focus.server.badge.repository.BadgeRepository;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class BadgeServiceImpl implements BadgeService
{

    @Autowired
    BadgeRepository badgeRepository;

    @Override
    public List<Badge> getBadgesOrderByBadgeIdAsc() {
        return badgeRepository.findAllBadgesOrderByBadgeIdAsc();
    }

    @Override
    public Page<Badge> getBadges(String title, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {

        // PageRequest.of rejects a negative page or a size below 1. Only the exact string "desc"
        // sorts descending, so "DESC" sorts ascending. For example, pageNo 2 with pageSize 10
        // selects rows 20 to 29 of the sorted result.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());

        Page<Badge> pagedResult = null;

        if(AppUtils.isNullOrEmpty(title))
        {
            pagedResult = badgeRepository.findAllBadges(paging);
        }

        else
        {
            pagedResult = badgeRepository.findByTitle(title, paging);
        }

        return pagedResult;
    }

    @Override
    public Badge createBadge(String image, String title, String title_es, String description, String description_es, boolean should_show_on_front) {

        Badge badge = new Badge();

        badge.setImage(image);
        badge.setTitle(title);
        badge.setTitle_es(title_es);
        badge.setDescription(description);
        badge.setDescription_es(description_es);
        badge.setShould_show_on_front(should_show_on_front);

        // save returns the persisted instance, and that instance, not the local object, is what
        // the caller receives.
        return badgeRepository.save(badge);
    }
}
