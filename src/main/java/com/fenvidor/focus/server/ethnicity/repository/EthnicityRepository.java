/*
 * Spring Data repository for Ethnicity rows keyed by Long; on top of the inherited CRUD methods it
 * adds two native SQL lookups against the ethnicity table.
 */
package com.fenvidor.focus.server.ethnicity.repository;

import com.fenvidor.focus.server.ethnicity.entity.Ethnicity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface EthnicityRepository  extends JpaRepository<Ethnicity, Long> {

    /**
     * Returns every row sorted by sort_index ascending; rows that share a sort_index come back in
     * whatever order the database picks.
     */
    @Query(value = "SELECT * FROM ethnicity ORDER BY sort_index ASC", nativeQuery = true)
    List<Ethnicity> getEthnicityOrderBySortIndexId();

    /**
     * Exact match on the ethnicity column; Spring Data returns null when no row matches and throws
     * when more than one does.
     */
    @Query(value = "SELECT * FROM ethnicity WHERE ethnicity = ?1", nativeQuery = true)
    Ethnicity findByEthnicity(String ethnicity);
}
