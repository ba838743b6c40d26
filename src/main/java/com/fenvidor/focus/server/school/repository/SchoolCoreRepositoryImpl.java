/*
 * Reads school rows over JDBC and turns each into a SchoolDTO through one shared row mapper. The
 * list queries join school to account and keep only schools whose account has a non-empty
 * username, ordered by school id. The Clever variants also require a non-empty clever_id. Every
 * method catches any exception, prints its stack trace and returns an empty list or null instead
 * of throwing.
 */
package com.fenvidor.focus.server.school.repository;

import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.school.dto.SchoolDTO;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SchoolCoreRepositoryImpl implements SchoolCoreRepository {

    private final JdbcTemplate jdbcTemplate;

    public SchoolCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Reads every field by column label. With the account join, account_id exists in both tables,
     * but the join condition makes the two values equal.
     */
    private static SchoolDTO mapRow(ResultSet rs, int i) throws SQLException {
        // A null or empty focus_on leaves the field null. Any other text must match a FocusOn
        // constant name exactly, or valueOf throws and the calling query falls into its catch.
        final String focus_on = rs.getString("focus_on");
        return SchoolDTO.builder()
                .school_id(rs.getLong("school_id"))
                .account_id(rs.getLong("account_id"))
                .address(rs.getString("address"))
                .district_id(rs.getLong("district_id"))
                .school_name(rs.getString("school_name"))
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
                .last_sync(rs.getTimestamp("last_sync"))
                .sync_progressed(rs.getBoolean("sync_progressed"))
                .auto_approve_wall_posts(rs.getBoolean("auto_approve_wall_posts"))
                .language(rs.getString("language"))
                .enable_journal(rs.getBoolean("enable_journal"))
                .enable_wow(rs.getBoolean("enable_wow"))
                .build();
    }

    @Override
    public List<SchoolDTO> findAll() {
        final String SQL = "SELECT * FROM school s JOIN account a ON s.account_id = a.account_id WHERE a.username IS NOT NULL AND a.username != '' ORDER BY s.school_id ASC ";
        try {
            return jdbcTemplate.query(SQL, SchoolCoreRepositoryImpl::mapRow);
        }  catch (Exception e) {
            // A failed query or row mapping is only printed, so callers get an empty list, just as
            // when no school matches.
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    @Override
    public SchoolDTO findById(long district_id) {
        final String SQL = "SELECT * FROM school s WHERE s.school_id = ? ";
        try {
            // queryForObject throws when no row or more than one row matches, so an unknown id
            // yields null. The argument is compared with school_id.
            return jdbcTemplate.queryForObject(SQL, SchoolCoreRepositoryImpl::mapRow, district_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<SchoolDTO> findAllFromClever() {
        final String SQL = "SELECT * FROM school s JOIN account a ON s.account_id = a.account_id WHERE a.username IS NOT NULL AND a.username != '' AND s.clever_id IS NOT NULL AND s.clever_id != '' ORDER BY s.school_id ASC ";
        try {
            return jdbcTemplate.query(SQL, SchoolCoreRepositoryImpl::mapRow);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    @Override
    public List<Long> findAllIdsFromClever() {
        // Applies the same filter as findAllFromClever but returns only ids, and DISTINCT keeps
        // each school_id once.
        final String SQL = "SELECT DISTINCT(s.school_id) FROM school s JOIN account a ON s.account_id = a.account_id WHERE a.username IS NOT NULL AND a.username != '' AND s.clever_id IS NOT NULL AND s.clever_id != '' ORDER BY s.school_id ASC ";
        try {
            return jdbcTemplate.query(SQL, (rs, rn) -> rs.getLong("school_id"));
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }
}
