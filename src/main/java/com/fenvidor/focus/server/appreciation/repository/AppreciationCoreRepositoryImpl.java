/*
 * Implements the appreciation lookups with plain JdbcTemplate SQL, turning each appreciation row
 * into an AppreciationDTO through one shared row mapper. The single-row lookup catches any failure
 * and returns null. The grade query lets errors propagate and returns an empty list when nothing
 * matches.
 */
package com.fenvidor.focus.server.appreciation.repository;

import com.fenvidor.focus.server.appreciation.dto.AppreciationDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AppreciationCoreRepositoryImpl implements AppreciationCoreRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Reads columns by name, so the SELECT * queries must include every column named here. rowNum
     * is unused but required by the RowMapper signature.
     */
    private static AppreciationDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return AppreciationDTO.builder()
                .appreciation_id(rs.getLong("appreciation_id"))
                .grade_id(rs.getLong("grade_id"))
                .text(rs.getString("text"))
                .text_es(rs.getString("text_es"))
                .image(rs.getString("image"))
                .createdAt(rs.getTimestamp("created_at"))
                .updatedAt(rs.getTimestamp("updated_at"))
                .build();
    }

    @Override
    public AppreciationDTO findFirstByText(String text) {
        // LIMIT 0, 1 means offset 0 and count 1. Among rows with equal text it keeps only the
        // lowest appreciation_id, so queryForObject sees at most one row.
        final String SQL = "SELECT * FROM appreciation WHERE text = ? ORDER BY appreciation_id ASC LIMIT 0, 1";
        // queryForObject throws when no row comes back, so a missing text, like any database
        // error, is caught below, printed and turned into null.
        try {
            return jdbcTemplate.queryForObject(SQL, AppreciationCoreRepositoryImpl::mapRow, text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<AppreciationDTO> findByGradeIdOrderByAppreciationIdASC(long grade_id) {
        final String SQL = "SELECT * FROM appreciation WHERE grade_id = ? ORDER BY appreciation_id ASC";
        // grade_id is bound as the only parameter. query returns an empty list, not null, when the
        // grade has no appreciations.
        List<AppreciationDTO> appreciationDTOS = jdbcTemplate.query(SQL, AppreciationCoreRepositoryImpl::mapRow, grade_id);
        return appreciationDTOS;
    }
}
