/*
 * Spring Data access to Configuration rows keyed by Long.
 */
package com.fenvidor.focus.server.configuration.repository;

import com.fenvidor.focus.server.configuration.entity.Configuration;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ConfigurationRepository extends JpaRepository<Configuration, Long> {
    /**
     * LIMIT 0, 1 means offset zero and one row, and ascending order makes the smallest
     * configuration_id win when several rows exist.
     */
    @Query(value = "SELECT * FROM configuration ORDER BY configuration_id ASC LIMIT 0, 1", nativeQuery = true)
    Configuration getConfiguration();
}
