/*
 * Declares the school lookups, by id, all schools, and schools that have a Clever id.
 */
package com.fenvidor.focus.server.school.repository;

import com.fenvidor.focus.server.school.dto.SchoolDTO;

import java.util.List;

public interface SchoolCoreRepository {

    List<SchoolDTO> findAll();
    SchoolDTO findById(long district_id);
    List<SchoolDTO> findAllFromClever();
    List<Long> findAllIdsFromClever();
}
