/*
 * Declares read-only lookups of district records: every district, one by id, and those with a
 * clever_id.
 */
package com.fenvidor.focus.server.district.repository;

import com.fenvidor.focus.server.district.dto.DistrictDTO;

import java.util.List;

public interface DistrictCoreRepository {

    List<DistrictDTO> findAll();

    DistrictDTO findById(long district_id);

    List<DistrictDTO> findAllFromClever();

    List<Long> findAllIdsFromClever();
}
