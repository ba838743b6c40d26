package com.fenvidor.focus.server.submood.repository;

import com.fenvidor.focus.server.submood.dto.SubMoodDTO;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Sub_mood lookups through JdbcTemplate; every query maps its rows with mapRow.
 */
@Repository
public class SubMoodRepositoryImpl implements SubMoodRepository {

    /**
     * JDBC template
     */
    private final JdbcTemplate jdbcTemplate;

    public SubMoodRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Maps single row of results to SubMoodDTO object
     */
    private static SubMoodDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        // Only the id and the two text columns are read; any other selected column is ignored.
        return SubMoodDTO.builder()
                .sub_mood_id(rs.getLong("sub_mood_id"))
                .sub_mood(rs.getString("sub_mood"))
                .sub_mood_es(rs.getString("sub_mood_es"))
                .build();

    }

    /**
     * Searches records by sub_mood Ids
     * Query results executed with RowMapper
     *
     * @param ids -> collection of sub_mood Ids
     * @return list of sub_moods
     */
    @Override
    public List<SubMoodDTO> findByIds(Set<Long> ids) {
        // A null or empty set returns an empty list without querying, since "IN()" with no
        // placeholders is not valid SQL.
        if (AppUtils.isNullOrEmpty(ids)) {
            return new ArrayList<>();
        }

        // One placeholder per id, e.g. three ids give "?,?,?"; the ids themselves are passed as
        // bound parameters.
        String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        final String SQL = "SELECT * FROM sub_mood WHERE sub_mood_id IN(%s) ";
        List<SubMoodDTO> subMoodDTOS = jdbcTemplate.query(String.format(SQL, inSql), ids.toArray(), SubMoodRepositoryImpl::mapRow);
        return subMoodDTOS;
    }

    /**
     * Queries single sub_mood by sub_mood_id.
     * Query result executed with RowMapper
     */
    @Override
    public SubMoodDTO findById(Long sub_mood_id) {
        final String SQL = "SELECT * FROM sub_mood WHERE sub_mood_id = ?";
        // Spring's queryForObject throws EmptyResultDataAccessException when no row matches, and
        // IncorrectResultSizeDataAccessException when more than one does.
        return jdbcTemplate.queryForObject(SQL, SubMoodRepositoryImpl::mapRow, sub_mood_id);
    }

    /**
     * Returns list of all sub_moods
     */
    @Override
    public List<SubMoodDTO> findAllSubMoods() {
        // Rows come back ordered by id ascending.
        final String SQL = "SELECT * FROM sub_mood ORDER BY sub_mood_id ASC ";
        return jdbcTemplate.query(SQL, SubMoodRepositoryImpl::mapRow);
    }
}
