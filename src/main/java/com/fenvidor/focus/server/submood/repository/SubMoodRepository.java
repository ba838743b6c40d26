/*
 * Declares read-only lookups that return SubMoodDTO records by a set of ids, by one id, or all of
 * them.
 */
package com.fenvidor.focus.server.submood.repository;

import com.fenvidor.focus.server.submood.dto.SubMoodDTO;

import java.util.List;
import java.util.Set;

public interface SubMoodRepository {
    /**
     * In SubMoodRepositoryImpl, a null or empty id set returns an empty list without querying.
     */
    List<SubMoodDTO> findByIds(Set<Long> ids);
    SubMoodDTO findById(Long subMoodId);
    List<SubMoodDTO> findAllSubMoods();
}
