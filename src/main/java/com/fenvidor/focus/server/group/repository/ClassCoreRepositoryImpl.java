/*
 * Spring repository bean implementing the empty class repository contract; it receives a
 * JdbcTemplate through its constructor for direct SQL but defines no queries yet.
 */
package com.fenvidor.focus.server.group.repository;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ClassCoreRepositoryImpl implements ClassCoreRepository {

    private final JdbcTemplate jdbcTemplate;

    public ClassCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }


}
