/*
 * Reads district rows through Spring's JdbcTemplate and turns each row into a DistrictDTO with one
 * shared row mapper. The list queries keep only districts whose joined account has a non-blank
 * username, and they sort by district id. When a query throws, the list queries return an empty
 * list and the single lookup returns null, so callers cannot tell a failed query from one with no
 * matches.
 */
package com.fenvidor.focus.server.district.repository;

import com.fenvidor.focus.server.district.dto.DistrictDTO;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class DistrictCoreRepositoryImpl implements DistrictCoreRepository {
    private final JdbcTemplate jdbcTemplate;
    public DistrictCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    //Row Mapper
    private static DistrictDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        // When the focus_on text is null or empty it maps to null. Any other text must exactly
        // match a FocusOn constant name, or valueOf throws and the calling query method's catch
        // takes over.
        String focus_on = rs.getString("focus_on");
        // getLong and getBoolean give 0 and false for SQL NULL columns, so a missing
        // number_of_youth reads as 0 and a missing active flag reads as false.
        return DistrictDTO.builder()
                .district_id(rs.getLong("district_id"))
                .account_id(rs.getLong("account_id"))
                .city(rs.getString("city"))
                .district_name(rs.getString("district_name"))
                .state(rs.getString("state"))
                .registration_code(rs.getString("registration_code"))
                .createdAt(rs.getTimestamp("created_at"))
                .license_key(rs.getString("license_key"))
                .licence_key_expiry_date(rs.getTimestamp("licence_key_expiry_date"))
                .licence_key_added_date(rs.getTimestamp("licence_key_added_date"))
                .active(rs.getBoolean("active"))
                .focus_on(!AppUtils.isNullOrEmpty(focus_on) ? FocusOn.valueOf(focus_on) : null)
                .deleted(rs.getBoolean("deleted"))
                .number_of_youth(rs.getLong("number_of_youth"))
                .clever_id(rs.getString("clever_id"))
                .sync_progressed(rs.getBoolean("sync_progressed"))
                .language(rs.getString("language"))
                .build();
    }

    @Override
    public List<DistrictDTO> findAll() {
        // SELECT * over the join also returns the account columns. account_id appears twice, but
        // the join condition makes both copies equal, so mapRow reads the same value either way.
        String SQL = "SELECT * FROM district d " +
                "JOIN account a ON d.account_id = a.account_id " +
                "WHERE a.username IS NOT NULL " +
                "AND a.username != '' " +
                "ORDER BY d.district_id ASC ";

        try {
            return jdbcTemplate.query(SQL, DistrictCoreRepositoryImpl::mapRow);
        } catch (Exception e) {
            // The stack trace goes to standard error, and the exception never reaches the caller.
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    public DistrictDTO findById(long district_id) {
        String SQL = "SELECT * FROM district d " +
                "WHERE d.district_id = ? ";

        try {
            // queryForObject throws when the id matches no row or several rows, so a missing
            // district comes back as null. Unlike findAll, this query does not filter on the
            // account username.
            return jdbcTemplate.queryForObject(SQL, DistrictCoreRepositoryImpl::mapRow, district_id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<DistrictDTO> findAllFromClever() {
        String SQL = "SELECT * FROM district d " +
                "JOIN account a ON d.account_id = a.account_id " +
                "WHERE a.username IS NOT NULL " +
                "AND a.username != '' " +
                "AND d.clever_id IS NOT NULL " +
                "AND d.clever_id != '' " +
                "ORDER BY d.district_id ASC ";

        try {
            return jdbcTemplate.query(SQL, DistrictCoreRepositoryImpl::mapRow);
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    public List<Long> findAllIdsFromClever() {
        // DISTINCT collapses any district id the join repeats. The conditions and the order match
        // findAllFromClever.
        String SQL = "SELECT DISTINCT(d.district_id) FROM district d " +
                "JOIN account a ON d.account_id = a.account_id " +
                "WHERE a.username IS NOT NULL " +
                "AND a.username != '' " +
                "AND d.clever_id IS NOT NULL " +
                "AND d.clever_id != '' " +
                "ORDER BY d.district_id ASC ";

        try {
            // Each district_id is boxed into the returned List<Long>.
            return jdbcTemplate.query(SQL, (rs, rowNum) -> rs.getLong("district_id"));
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

}
