/*
 * Carries the set of content ids to fetch in one request.
 */
package com.fenvidor.focus.server.content.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of POST /get-contents-by-ids (also sent by ContentClient).
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class GetContentsByIdsRequest {

    /**
     * A Set, so repeated ids in the JSON array are kept once.
     */
    private Set<Long> ids;
}
