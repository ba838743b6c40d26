/*
 * Keeps one SOS time window per school in the sostime table through JdbcTemplate. Writes store
 * only the local date-time of each ZonedDateTime plus an offset string from DateUtils. Both create
 * and a successful update finish by calling getForSchool, so callers always get the row as read
 * back rather than their own arguments. Reads convert the stored timestamps with the stored
 * time_zone through DateUtils.
 */
package com.fenvidor.focus.server.sostime.repository;

import com.fenvidor.focus.server.sostime.dto.SOSTimeDTO;
import com.fenvidor.focus.server.utils.DateUtils;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;
import org.springframework.web.server.ResponseStatusException;

@Repository
public class SOSTimeRepositoryImpl implements SOSTimeRepository {
    /**
     * Injected by Spring and used by all three methods.
     */
    @Autowired private JdbcTemplate jdbcTemplate;

    @Override
    public SOSTimeDTO createForSchool(final long school_id, final ZonedDateTime from_time, final ZonedDateTime to_time) {
        // The zones of from_time and to_time are dropped on insert; only the offset derived from
        // to_time goes into time_zone, so both stored times are read back with it.
        String INSERT_SQL = "INSERT INTO sostime (school_id, from_time, to_time, time_zone, created_at, updated_at) VALUES (?,?,?,?,?,?)";
        KeyHolder holder = new GeneratedKeyHolder();
        jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            ps.setLong(1, school_id);
            ps.setTimestamp(2, Timestamp.valueOf(from_time.toLocalDateTime()));
            ps.setTimestamp(3, Timestamp.valueOf(to_time.toLocalDateTime()));
            ps.setString(4, DateUtils.getSystemTimeOffset(to_time));
            // created_at and updated_at come from the server's default zone, not from the zone of
            // the window times.
            ps.setTimestamp(5, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(6, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, holder);

        // Throws NullPointerException when the insert reported no generated key; the key itself is
        // not used, since the row is looked up again by school_id.
        Objects.requireNonNull(holder.getKey());
        return getForSchool(school_id);
    }

    @Override
    public SOSTimeDTO getForSchool(long school_id) {
        try {
            // queryForObject requires exactly one row, so zero rows for a school end up as null
            // and several rows throw.
            final String SQL = "SELECT * FROM sostime WHERE school_id = ?";
            return jdbcTemplate.queryForObject(SQL,
                    (rs, rowNum) -> {
                        return SOSTimeDTO.builder()
                                .sos_time_id(rs.getLong("sos_time_id"))
                                .school_id(rs.getLong("school_id"))
                                .from_time(DateUtils.addTimeInCurrentDateFromTimestamp(rs.getTimestamp("from_time"), rs.getString("time_zone")))
                                .to_time(DateUtils.addTimeInCurrentDateFromTimestamp(rs.getTimestamp("to_time"), rs.getString("time_zone")))
                                .build();
                    },
                    school_id);
        } catch (EmptyResultDataAccessException e) {
            // A missing row is only logged, and null is returned.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public SOSTimeDTO updateForSchool(long school_id, ZonedDateTime from_time, ZonedDateTime to_time) {
        String SQL = "UPDATE sostime SET from_time = ?, to_time = ?, time_zone = ?, updated_at = ? WHERE school_id = ? ";
        // Parameters follow the placeholder order: from, to, offset and updated_at, then school_id
        // for the WHERE clause.
        int updateCount = jdbcTemplate.update(SQL, new Object[] {
                Timestamp.valueOf(from_time.toLocalDateTime()), Timestamp.valueOf(to_time.toLocalDateTime()),
                DateUtils.getSystemTimeOffset(to_time), Timestamp.valueOf(LocalDateTime.now()), school_id});

        // Exactly one matched row counts as success; zero rows (no window yet) or several rows for
        // the school both end in 409 CONFLICT.
        if (updateCount == 1) {
            return getForSchool(school_id);
        } else {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");
        }
    }
}
