/*
 * Declares the data-access operations for per-student wall post restriction records, all keyed by
 * student id: single lookup, full listing, insert, update, delete, and a one-step increment of the
 * stored count.
 */
package com.fenvidor.focus.server.wallpostrestriction.repository;

import com.fenvidor.focus.server.wallpostrestriction.dto.WallPostRestrictionDTO;

import java.util.List;

public interface WallPostRestrictionRepository {

    WallPostRestrictionDTO findById(long student_id);

    List<WallPostRestrictionDTO> findAll();

    WallPostRestrictionDTO save(WallPostRestrictionDTO wallPostRestrictionDTO);

    void update(WallPostRestrictionDTO wallPostRestrictionDTO);

    void deleteById(long student_id);

    void incrementCount(long student_id);
}
