/*
 * Reads active upcoming updates from the upcoming_update table with Spring's JdbcTemplate, ordered
 * by sort_index, and turns each row into a DTO through mapRow. Query failures are printed and give
 * an empty list.
 */
package com.fenvidor.focus.server.upcomingupdate.repository;

import com.fenvidor.focus.server.upcomingupdate.dto.UpcomingUpdateDTO;
import com.fenvidor.focus.server.upcomingupdate.metamodel.UpcomingUpdate_;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class UpcomingUpdateRepositoryImpl implements UpcomingUpdateRepository {

    private final JdbcTemplate jdbcTemplate;

    public UpcomingUpdateRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }


    /**
     * Row mapper for JdbcTemplate; rowNum is unused, and getLong turns a SQL NULL id into 0.
     */
    private static UpcomingUpdateDTO mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        return UpcomingUpdateDTO.builder()
                .upcoming_update_id(resultSet.getLong(UpcomingUpdate_.UPCOMING_UPDATE_ID))
                .text(resultSet.getString(UpcomingUpdate_.TEXT))
                .text_es(resultSet.getString(UpcomingUpdate_.TEXT_ES))
                .created_at(resultSet.getTimestamp(UpcomingUpdate_.CREATED_AT))
                .updated_at(resultSet.getTimestamp(UpcomingUpdate_.UPDATED_AT))
                .build();
    }

    @Override
    public List<UpcomingUpdateDTO> findAll() {

        // Only rows with active = 1 come back; rows with equal sort_index have no set order among
        // themselves.
        String SQL = "SELECT * FROM upcoming_update WHERE active = 1 ORDER BY sort_index ASC ";
        try {
            return jdbcTemplate.query(SQL, UpcomingUpdateRepositoryImpl::mapRow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a failure, so callers get the same empty list as for a table with no
        // active rows.
        return new ArrayList<>();
    }
}
