/*
 * Builds one WallPostRestrictionDTO from the current result row, reading the student_id, count and
 * blocked_until columns by name. The repository passes it to its single-row and list queries.
 */
package com.fenvidor.focus.server.wallpostrestriction.repository.mapper;

import com.fenvidor.focus.server.wallpostrestriction.dto.WallPostRestrictionDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WallPostRestrictionRowMapper implements RowMapper<WallPostRestrictionDTO> {

    @Override
    public WallPostRestrictionDTO mapRow(ResultSet rs, int rowNum) throws SQLException {


        // A NULL count reads as 0 and a NULL blocked_until reads as null.
        return WallPostRestrictionDTO.builder()
                .student_id(rs.getLong("student_id"))
                .count(rs.getInt("count"))
                .blocked_until(rs.getTimestamp("blocked_until"))
                .build();
    }
}
