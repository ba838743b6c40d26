/*
 * Keeps per-student wall post restriction rows in the wall_post_restriction table using
 * named-parameter SQL through Spring's NamedParameterJdbcTemplate. Each statement that targets one
 * record binds the student id as :student_id, and both reads turn rows into DTOs through
 * WallPostRestrictionRowMapper. save inserts a row and then reads it back with findById, so its
 * result is the row as read from the database rather than the object passed in.
 */
package com.fenvidor.focus.server.wallpostrestriction.repository;

import com.fenvidor.focus.server.wallpostrestriction.dto.WallPostRestrictionDTO;
import com.fenvidor.focus.server.wallpostrestriction.repository.mapper.WallPostRestrictionRowMapper;

import java.util.List;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class WallPostRestrictionRepositoryImpl implements WallPostRestrictionRepository {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public WallPostRestrictionRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Override
    public WallPostRestrictionDTO findById(long student_id) {
        String sql = "SELECT * FROM wall_post_restriction WHERE student_id = :student_id";

        MapSqlParameterSource params = new MapSqlParameterSource("student_id", student_id);
        // queryForObject throws EmptyResultDataAccessException when no row matches; catching it
        // makes an unknown student id return null, so callers must check for null.
        try {
            return namedParameterJdbcTemplate.queryForObject(sql, params, new WallPostRestrictionRowMapper());
        } catch (EmptyResultDataAccessException e) {
            return null;
        }
    }

    @Override
    public List<WallPostRestrictionDTO> findAll() {
        String sql = "SELECT * FROM wall_post_restriction";

        return namedParameterJdbcTemplate.query(sql, new WallPostRestrictionRowMapper());
    }

    @Override
    public WallPostRestrictionDTO save(WallPostRestrictionDTO wallPostRestriction) {
        String sql = "INSERT INTO wall_post_restriction (student_id, count, blocked_until) VALUES (:student_id, :count, :blocked_until)";

        MapSqlParameterSource params = new MapSqlParameterSource()
                .addValue("student_id", wallPostRestriction.getStudent_id())
                .addValue("count", wallPostRestriction.getCount())
                .addValue("blocked_until", wallPostRestriction.getBlocked_until());

        namedParameterJdbcTemplate.update(sql, params);

        // The returned DTO comes from the mapper, so a NULL count comes back as 0; if no row with
        // this id can be read back, the result is null.
        return this.findById(wallPostRestriction.getStudent_id());

    }

    @Override
    public void update(WallPostRestrictionDTO wallPostRestriction) {
        String sql = "UPDATE wall_post_restriction SET count = :count, blocked_until = :blocked_until WHERE student_id = :student_id";

        MapSqlParameterSource params = new MapSqlParameterSource()
                .addValue("student_id", wallPostRestriction.getStudent_id())
                .addValue("count", wallPostRestriction.getCount())
                .addValue("blocked_until", wallPostRestriction.getBlocked_until());

        // Only the row with a matching student_id changes; if there is none, no row is inserted
        // and no exception is thrown.
        namedParameterJdbcTemplate.update(sql, params);
    }

    @Override
    public void deleteById(long student_id) {
        String sql = "DELETE FROM wall_post_restriction WHERE student_id = :student_id";

        MapSqlParameterSource params = new MapSqlParameterSource("student_id", student_id);
        // Deleting an id with no row affects nothing and raises no error.
        namedParameterJdbcTemplate.update(sql, params);
    }

    @Override
    public void incrementCount(long student_id) {
        // The database does the addition in one statement rather than Java reading and then
        // writing, e.g. a stored count of 2 becomes 3. A missing row stays missing, and a NULL
        // count stays NULL because NULL + 1 is NULL in SQL.
        String sql = "UPDATE wall_post_restriction SET count = count + 1 WHERE student_id = :student_id";

        MapSqlParameterSource params = new MapSqlParameterSource("student_id", student_id);

        namedParameterJdbcTemplate.update(sql, params);
    }
}
