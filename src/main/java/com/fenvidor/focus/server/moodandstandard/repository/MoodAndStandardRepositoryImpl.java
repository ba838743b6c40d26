/*
 * Runs the repository queries through JdbcTemplate against the mood_and_standard table. The SQL is
 * built from the shared column-name constants, and the standard id is bound as a parameter. Both
 * queries sort by sort_index ascending. Any exception is printed and turned into an empty list, so
 * callers see the same result for a failed query as for a standard with no links.
 */
package com.fenvidor.focus.server.moodandstandard.repository;

import static com.fenvidor.focus.server.moodandstandard.metamodel.MoodAndStandard_.MOOD_AND_STANDARD_ID;
import static com.fenvidor.focus.server.moodandstandard.metamodel.MoodAndStandard_.MOOD_ID;
import static com.fenvidor.focus.server.moodandstandard.metamodel.MoodAndStandard_.SORT_INDEX;
import static com.fenvidor.focus.server.moodandstandard.metamodel.MoodAndStandard_.STANDARD_ID;

import com.fenvidor.focus.server.moodandstandard.dto.MoodAndStandardDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class MoodAndStandardRepositoryImpl implements MoodAndStandardRepository {

    private final JdbcTemplate jdbcTemplate;

    public MoodAndStandardRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Reads each row by column name, so it depends on SELECT * returning all four columns. A SQL
     * NULL in any of them becomes 0 through getLong or getInt.
     */
    private static MoodAndStandardDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return MoodAndStandardDTO.builder()
                .mood_and_standard_id(rs.getLong(MOOD_AND_STANDARD_ID))
                .mood_id(rs.getLong(MOOD_ID))
                .standard_id(rs.getLong(STANDARD_ID))
                .sort_index(rs.getInt(SORT_INDEX))
                .build();
    }

    @Override
    public List<MoodAndStandardDTO> findByStandardId(long standard_id) {
        final var SQL = "SELECT * FROM mood_and_standard m_a_s " +
                "WHERE m_a_s." + STANDARD_ID + " = ? ORDER BY m_a_s." + SORT_INDEX + " ASC ";
        try {
            return jdbcTemplate.query(SQL, MoodAndStandardRepositoryImpl::mapRow, standard_id);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public List<Long> findMoodIdsByStandardId(long standard_id) {
        final var SQL = "SELECT m_a_s." + MOOD_ID + ", m_a_s." + SORT_INDEX + " FROM mood_and_standard m_a_s " +
                "WHERE m_a_s." + STANDARD_ID + " = ? ORDER BY m_a_s." + SORT_INDEX + " ASC ";
        try {
            // Reads column 1 by position. That column is mood_id only as long as it stays first in
            // the SELECT list.
            return jdbcTemplate.query(SQL, (rs, rowNum) -> rs.getLong(1), standard_id);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}
