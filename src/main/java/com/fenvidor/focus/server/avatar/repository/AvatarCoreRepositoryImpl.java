/*
 * Reads avatars from the avatar table through JdbcTemplate and turns each result row into an
 * AvatarDTO with the shared mapRow. Failures are not thrown. Their stack traces are printed, and
 * callers get an empty list or null instead.
 */
package com.fenvidor.focus.server.avatar.repository;

import com.fenvidor.focus.server.avatar.dto.AvatarDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AvatarCoreRepositoryImpl implements AvatarCoreRepository {
    private final JdbcTemplate jdbcTemplate;

    public AvatarCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Columns are read by name, so SELECT * works as long as these four columns are present in the
     * result.
     */
    private static AvatarDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return AvatarDTO.builder()
                .avatar_id(rs.getLong("avatar_id"))
                .avatar_name(rs.getString("avatar_name"))
                .preview_url(rs.getString("preview_url"))
                .sort_index(rs.getInt("sort_index"))
                .build();
    }

    /**
     * Get All Avatar
     * @return List Of AvatarDTO
     */
    @Override
    public List<AvatarDTO> findAll() {
        // Rows are ordered by id ascending, not by sort_index.
        String SQL =
                "SELECT * FROM avatar a ORDER BY a.avatar_id ASC ";
        try {
            return jdbcTemplate.query(SQL, AvatarCoreRepositoryImpl::mapRow);
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the caller gets an empty list, the same result as for an empty table.
            return new ArrayList<>();
        }
    }

    /**
     * Get Avatar By Id
     * @return AvatarDTO
     */
    @Override
    public AvatarDTO findById(long avatar_id) {
        String SQL =
                "SELECT * FROM avatar a WHERE a.avatar_id = ? ";
        try {
            // queryForObject requires exactly one row. For an unknown id it throws, so the catch
            // returns null.
            return jdbcTemplate.queryForObject(SQL, AvatarCoreRepositoryImpl::mapRow, avatar_id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
