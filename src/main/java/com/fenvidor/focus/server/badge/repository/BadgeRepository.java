/*
 * Reads badges through native SQL on the badge table. Every list and page query keeps only rows
 * with should_show_on_front = 1, while findByBadgeId applies no such filter. The paged queries
 * take their ORDER BY and row limits from the Pageable.
 */
package com.fenvidor.focus.server.badge.repository;

import com.fenvidor.focus.server.badge.entity.Badge;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface BadgeRepository extends JpaRepository<Badge, Long>
{
    @Query(value = "SELECT * FROM badge WHERE badge_id = ?1", nativeQuery = true)
    Badge findByBadgeId(Long badgeId);

    @Query(value = "SELECT * FROM badge WHERE should_show_on_front = 1 ORDER BY badge_id ASC", nativeQuery = true)
    List<Badge> findAllBadgesOrderByBadgeIdAsc();

    @Query(value = "SELECT * FROM badge WHERE should_show_on_front = 1", nativeQuery = true)
    Page<Badge> findAllBadges(Pageable pageable);

    /**
     * ?1 is bound as-is as the LIKE pattern, so unless the caller includes % wildcards, only
     * titles that match exactly are returned.
     */
    @Query(value = "SELECT * FROM badge WHERE should_show_on_front = 1 AND title LIKE ?1", nativeQuery = true)
    Page<Badge> findByTitle(String title, Pageable pageable);
}
