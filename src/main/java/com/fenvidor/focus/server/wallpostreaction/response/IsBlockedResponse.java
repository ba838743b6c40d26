/*
 * Answers whether a student is currently blocked, with the restriction record that decided it.
 */
package com.fenvidor.focus.server.wallpostreaction.response;

import com.fenvidor.focus.server.wallpostrestriction.dto.WallPostRestrictionDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IsBlockedResponse {
    private WallPostRestrictionDTO wallPostRestrictionDTO;
    /**
     * Serialised by Lombok's accessor as "blocked".
     */
    private boolean blocked;
}
