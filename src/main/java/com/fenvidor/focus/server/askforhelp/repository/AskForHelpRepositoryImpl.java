/*
 * Stores ask-for-help rows in the ask_for_help table through Spring's JdbcTemplate and maps each
 * row into AskForHelpDTO. create inserts a row with sos_request_id 0, and setSOSRequestId later
 * overwrites that value on an existing row and reloads it through findById. created_at drives the
 * per-student ordering and updated_at is refreshed on each write, but neither timestamp is copied
 * into the returned DTOs.
 */
package com.fenvidor.focus.server.askforhelp.repository;

import com.fenvidor.focus.server.askforhelp.dto.AskForHelpDTO;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;
import org.springframework.web.server.ResponseStatusException;

@Repository
public class AskForHelpRepositoryImpl implements AskForHelpRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public AskForHelpDTO create(long student_id, long mood_update_id) {
        // sos_request_id is written as 0 to mark that no SOS request is attached yet; the two
        // timestamps are taken from two separate now() calls.
        final String INSERT_SQL = "INSERT INTO ask_for_help (student_id, mood_update_id, sos_request_id, created_at, updated_at) VALUES (?,?,?,?,?)";

        // Receives the database-generated ask_for_help_id, which is only filled because the
        // statement below asks for RETURN_GENERATED_KEYS.
        KeyHolder holder = new GeneratedKeyHolder();

        jdbcTemplate.update(connection -> {
                    PreparedStatement ps =
                            connection.prepareStatement(INSERT_SQL,
                                    Statement.RETURN_GENERATED_KEYS);
                    ps.setLong(1, student_id);
                    ps.setLong(2, mood_update_id);
                    ps.setLong(3, 0);
                    ps.setTimestamp(4, Timestamp.valueOf(LocalDateTime.now()));
                    ps.setTimestamp(5, Timestamp.valueOf(LocalDateTime.now()));
                    return ps;

                }, holder
        );

        // requireNonNull throws NullPointerException if the driver reports no key, and intValue()
        // keeps only the low 32 bits of the generated number.
        int ask_for_help_id = Objects.requireNonNull(holder.getKey()).intValue();

        // Built from the arguments and the generated key, so no second query is made after the
        // insert.
        return AskForHelpDTO.builder()
                .ask_for_help_id(ask_for_help_id)
                .student_id(student_id)
                .mood_update_id(mood_update_id)
                .sos_request_id(0)
                .build();
    }

    @Override
    public List<AskForHelpDTO> findByStudentIdOrderByCreatedAtDESC(long student_id) {
        // Yields an empty list when the student has no rows; ties on created_at come back in no
        // defined order.
        String SQL = "SELECT * FROM ask_for_help WHERE student_id = ? ORDER BY created_at DESC";

        List<AskForHelpDTO> askForHelpDTOS = jdbcTemplate.query(SQL,
                new Object[]{student_id},
                (rs, rowNum) ->
                        AskForHelpDTO.builder()
                                .ask_for_help_id(rs.getLong("ask_for_help_id"))
                                .student_id(rs.getLong("student_id"))
                                .mood_update_id(rs.getLong("mood_update_id"))
                                .sos_request_id(rs.getLong("sos_request_id"))
                                .build()
        );

        return askForHelpDTOS;
    }

    @Override
    public AskForHelpDTO setSOSRequestId(long ask_for_help_id, long sos_request_id) {
        // Only sos_request_id and updated_at change; created_at keeps the value set at insert.
        String SQL = "UPDATE ask_for_help SET sos_request_id = ?, updated_at = ? WHERE ask_for_help_id = ? ";


        int updateCount = jdbcTemplate.update(SQL, new Object[]{
                sos_request_id,
                Timestamp.valueOf(LocalDateTime.now()),
                ask_for_help_id
        });

        // A count of 0 means no row had that id, and it is reported as CONFLICT rather than as not
        // found.
        if (updateCount == 1) {
            // Re-reads the row so the caller gets the stored values, costing a second query.
            return findById(ask_for_help_id);
        } else {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");
        }
    }

    @Override
    public AskForHelpDTO findById(long ask_for_help_id) {
        String SQL = "SELECT * FROM ask_for_help WHERE ask_for_help_id = ?";

        // queryForObject needs exactly one matching row; with none Spring throws
        // EmptyResultDataAccessException instead of returning null.
        return jdbcTemplate.queryForObject(SQL,
                (rs, i) ->
                        AskForHelpDTO.builder()
                                .ask_for_help_id(rs.getLong("ask_for_help_id"))
                                .student_id(rs.getLong("student_id"))
                                .mood_update_id(rs.getLong("mood_update_id"))
                                .sos_request_id(rs.getLong("sos_request_id"))
                                .build()
                , new Object[]{ask_for_help_id}
        );
    }

}
