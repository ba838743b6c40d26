/*
 * Stores and reads mood colour rows in the mood_and_color table through an injected JdbcTemplate.
 * create inserts a row and returns a DTO built from its arguments and the generated key.
 * getMoodAndColorByMoodId selects by mood_id and converts the row with mapRow.
 */
package com.fenvidor.focus.server.moodandcolor.repository;

import com.fenvidor.focus.server.moodandcolor.dto.MoodAndColorDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class MoodAndColorRepositoryImpl implements MoodAndColorRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Matches the RowMapper shape; the row index i is ignored and columns are read by name.
     */
    private static MoodAndColorDTO mapRow(ResultSet rs, int i) throws SQLException {
        final MoodAndColorDTO moodAndColorDTO = MoodAndColorDTO.builder()
                .mood_and_color_id(rs.getLong("mood_and_color_id"))
                .mood_id(rs.getLong("mood_id"))
                .color_primary(rs.getString("color_primary"))
                .color_secondary(rs.getString("color_secondary"))
                .color_tertiary(rs.getString("color_tertiary"))
                .build();
        return moodAndColorDTO;
    }

    @Override
    public MoodAndColorDTO create(Long mood_id, String color_primary, String color_secondary, String color_tertiary) {

        final String INSERT_SQL = "INSERT INTO mood_and_color (mood_id, color_primary, color_secondary, color_tertiary, created_at, updated_at) VALUES (?,?,?,?,?,?)";

        KeyHolder keyHolder = new GeneratedKeyHolder();

        jdbcTemplate.update(connection -> {
            // RETURN_GENERATED_KEYS makes the driver return the new row's key, which the template
            // places in keyHolder.
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            // Unboxing happens here, so a null mood_id throws NullPointerException before the
            // insert runs.
            ps.setLong(1, mood_id);
            ps.setString(2, color_primary);
            ps.setString(3, color_secondary);
            ps.setString(4, color_tertiary);
            // created_at and updated_at each take the JVM's local current time from separate now()
            // calls.
            ps.setTimestamp(5, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(6, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, keyHolder);

        // A missing key becomes a NullPointerException; the returned Number is narrowed to int.
        final int mood_and_color_id = Objects.requireNonNull(keyHolder.getKey()).intValue();

        // Built from the inputs rather than re-read, so the DTO carries no timestamps.
        return MoodAndColorDTO.builder()
                .mood_and_color_id(mood_and_color_id)
                .mood_id(mood_id)
                .color_primary(color_primary)
                .color_secondary(color_secondary)
                .color_tertiary(color_tertiary)
                .build();
    }

    @Override
    public MoodAndColorDTO getMoodAndColorByMoodId(Long mood_id) {

        final String SQL = "SELECT * FROM mood_and_color WHERE mood_id = ?";

        try {
            // queryForObject needs exactly one row, so no match, several rows for one mood_id, or
            // any database error is caught and yields null.
            return jdbcTemplate.queryForObject(SQL, MoodAndColorRepositoryImpl::mapRow, mood_id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
