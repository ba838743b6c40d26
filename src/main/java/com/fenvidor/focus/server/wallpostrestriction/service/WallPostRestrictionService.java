/*
 * Declares the operations on a student's wall-post restriction record, keyed by student id: plain
 * lookup, save, update and delete, plus raising the student's strike count and checking whether
 * the student is currently blocked.
 */
package com.fenvidor.focus.server.wallpostrestriction.service;

import com.fenvidor.focus.server.wallpostreaction.response.IsBlockedResponse;
import com.fenvidor.focus.server.wallpostrestriction.dto.WallPostRestrictionDTO;

import java.util.List;

public interface WallPostRestrictionService {

    WallPostRestrictionDTO findById(long studentId);

    List<WallPostRestrictionDTO> findAll();

    WallPostRestrictionDTO save(WallPostRestrictionDTO wallPostRestrictionDTO);

    void update(WallPostRestrictionDTO wallPostRestrictionDTO);

    void deleteById(long studentId);
    void incrementCount(final long studentId, boolean demo);

    IsBlockedResponse isBlocked(long studentId);
}
