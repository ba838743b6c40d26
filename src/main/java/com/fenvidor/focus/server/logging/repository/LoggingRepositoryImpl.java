/*
 * Writes log rows into the logging table and reads them back, using plain JDBC through the
 * injected JdbcTemplate. create binds its eight arguments to a prepared INSERT and asks the driver
 * for the generated key. findById selects one row by logging_id and turns it into a LoggingDTO
 * through mapRow. The two methods share only the template.
 */
package com.fenvidor.focus.server.logging.repository;

import com.fenvidor.focus.server.logging.dto.LoggingDTO;

import jakarta.transaction.Transactional;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class LoggingRepositoryImpl implements LoggingRepository {

    private final JdbcTemplate jdbcTemplate;

    public LoggingRepositoryImpl(final JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Row mapper for findById that copies each column by name into the builder; getLong and
     * getBoolean give 0 and false for SQL NULL, so a missing user_id reads back as 0.
     */
    private static LoggingDTO mapRow(final ResultSet rs, final int rowNum)
            throws SQLException {
        return LoggingDTO.builder()
                .logging_id(rs.getLong("logging_id"))
                .user_type(rs.getString("user_type"))
                .user_id(rs.getLong("user_id"))
                .is_request(rs.getBoolean("is_request"))
                .url(rs.getString("url"))
                .method(rs.getString("method"))
                .headers(rs.getString("headers"))
                .params(rs.getString("params"))
                .req_resp(rs.getString("req_resp"))
                .created_at(rs.getTimestamp("created_at"))
                .build();
    }

    @Override
    @Transactional
    public void create(final String user_type, final long user_id, final boolean is_request, final String url, final String method,
                       final String headers, final String params, final String req_resp) {
        final String INSERT_SQL = "INSERT INTO logging (user_type, user_id, is_request, url, method, headers, params, req_resp) VALUES (?,?,?,?,?,?,?,?)";
        KeyHolder holder = new GeneratedKeyHolder();

        jdbcTemplate.update(connection -> {
            // RETURN_GENERATED_KEYS is what lets holder receive the new logging_id. The setters
            // fill the placeholders in the column order of INSERT_SQL, so changing the order of
            // one means changing the other.
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, user_type);
            ps.setLong(2, user_id);
            ps.setBoolean(3, is_request);
            ps.setString(4, url);
            ps.setString(5, method);
            ps.setString(6, headers);
            ps.setString(7, params);
            ps.setString(8, req_resp);

            return ps;
        }, holder);

        // Throws NullPointerException if no key came back, which fails the call inside the
        // transaction; the key itself is not returned to the caller.
        Objects.requireNonNull(holder.getKey());
    }

    @Override
    @Transactional
    public LoggingDTO findById(final long id) {
        final String SQL = "SELECT * FROM logging WHERE logging_id = ? ";
        // Any failure, including no matching row (queryForObject throws
        // EmptyResultDataAccessException), is printed and becomes a null return, so callers must
        // check for null.
        try {
            return jdbcTemplate.queryForObject(SQL, LoggingRepositoryImpl::mapRow, id);
        } catch (Exception  e) {
            e.printStackTrace();
            return null;
        }
    }

}
