/*
 * Spring Data JPA repository for FreeTrial rows keyed by Long. Besides the inherited CRUD methods,
 * it adds two native SQL lookups on the free_trial table.
 */
package com.fenvidor.focus.server.freetrial.repository;

import com.fenvidor.focus.server.freetrial.entity.FreeTrial;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface FreeTrialRepository extends JpaRepository<FreeTrial, Long> {

    /**
     * The type is compared as a plain string against the column, so callers must pass the same
     * text the column holds. The result is null when no row matches.
     */
    @Query(
            value = "SELECT * FROM free_trial WHERE organization_type = ?1 AND organization_id = ?2",
            nativeQuery = true
    )
    FreeTrial findByOrganizationTypeAndOrganizationId(String organization_type, long orgId);

    /**
     * Looks up the same row as the inherited findById, but returns the entity or null instead of
     * an Optional.
     */
    @Query(
            value = "SELECT * FROM free_trial WHERE free_trial_id = ?1",
            nativeQuery = true
    )
    FreeTrial findByFreeTrialId(Long free_trial_id);

}
