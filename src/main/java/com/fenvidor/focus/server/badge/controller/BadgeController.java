/*
 * Exposes badge endpoints under api/badge. Two read endpoints return the front-visible badges, one
 * as a full list and one as a page, and a third creates a badge. Every handler first passes the
 * Authorization header to AuthService and then delegates to BadgeService. The read paths also
 * prepend the configured badge image path to each badge's image before returning it.
 */
package com.fenvidor.focus.server.badge.controller;

import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.badge.entity.Badge;
import com.fenvidor.focus.server.badge.service.BadgeService;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/badge")
public class BadgeController {

    @Autowired
    AuthService authService;

    @Autowired
    BadgeService badgeService;

    @Autowired
    ConfigurationService configurationService;

    //Get badges
    @GetMapping("/get/badges")
    public ResponseEntity<List<Badge>> getBadges(@RequestHeader("Authorization") String token) {

        // Runs before the lookup, so the token is checked before any badge data is read.
        authService.isAuthenticated(token);

        // The query behind this returns only badges with should_show_on_front = 1, sorted by
        // badge_id ascending.
        List<Badge> badges = badgeService.getBadgesOrderByBadgeIdAsc();

        for (Badge badge : badges) {
            // The stored image is a name relative to the configured directory, and concatenation
            // turns it into a full path: "/img/" plus "gold.png" gives "/img/gold.png". No
            // separator is inserted, so the configured path must end with one if one is needed.
            badge.setImage(configurationService.getConfiguration().getBadge_images_path() + badge.getImage());
        }

        return new ResponseEntity<List<Badge>>(badges, new HttpHeaders(), HttpStatus.OK);
    }

    //Get badges by page
    @GetMapping("/get/badges/by/page")
    public ResponseEntity<Page<Badge>> getBadgesByPage(@RequestHeader("Authorization") String token,
                                                       @RequestParam(value = "title", defaultValue = "") String title,
                                                       @RequestParam(value = "pageNo", defaultValue = "0") Integer pageNo,
                                                       @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize,
                                                       @RequestParam(value = "sortBy", defaultValue = "badge_id") String sortBy,
                                                       @RequestParam(value = "orderBy", defaultValue = "asc") String orderBy
    ) {

        authService.isAuthenticated(token);

        // With the default empty title, all front-visible badges are paged; otherwise the title
        // becomes a LIKE pattern. sortBy names a column, and any orderBy other than exactly "desc"
        // sorts ascending.
        Page<Badge> badges = badgeService.getBadges(title, pageNo, pageSize, sortBy, orderBy);

        // Iterating a Page walks only its content, so only the badges on the requested page get
        // the image path prefix.
        for (Badge badge : badges) {
            badge.setImage(configurationService.getConfiguration().getBadge_images_path() + badge.getImage());
        }

        return new ResponseEntity<Page<Badge>>(badges, new HttpHeaders(), HttpStatus.OK);
    }

    //Create a badge
    @PostMapping("/create/badge")
    public @ResponseBody ResponseEntity<Badge> createBadge(@RequestHeader("Authorization") String token,
                                                           @RequestBody Badge request) {

        authService.isAuthenticated(token);

        // Only the image, both titles, both descriptions and the front flag are taken from the
        // body, and any other field in it is ignored. The image is returned exactly as stored,
        // with no path prefix.
        return new ResponseEntity<Badge>(badgeService.createBadge(request.getImage(), request.getTitle(), request.getTitle_es(), request.getDescription(), request.getDescription_es(), request.isShould_show_on_front()), HttpStatus.OK);
    }

}
