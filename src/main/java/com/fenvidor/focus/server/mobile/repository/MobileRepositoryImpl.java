/*
 * Reads the mobile table through Spring's JdbcTemplate and turns each row into a MobileDTO.
 * findAll runs a single SELECT ordered by mobile_id and hands each result set row to mapRow.
 * mapRow reads the columns by the names held in Mobile_. If the query throws, findAll returns an
 * empty list instead.
 */
package com.fenvidor.focus.server.mobile.repository;

import com.fenvidor.focus.server.mobile.dto.MobileDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import static com.fenvidor.focus.server.mobile.metamodel.Mobile_.ANDROID_CURRENT_VERSION;
import static com.fenvidor.focus.server.mobile.metamodel.Mobile_.ANDROID_FORCE_UPDATE_VERSION;
import static com.fenvidor.focus.server.mobile.metamodel.Mobile_.CREATED_AT;
import static com.fenvidor.focus.server.mobile.metamodel.Mobile_.IOS_CURRENT_VERSION;
import static com.fenvidor.focus.server.mobile.metamodel.Mobile_.IOS_FORCE_UPDATE_VERSION;
import static com.fenvidor.focus.server.mobile.metamodel.Mobile_.MOBILE_ID;
import static com.fenvidor.focus.server.mobile.metamodel.Mobile_.ZENDESK_ACCOUNT_KEY;
import static com.fenvidor.focus.server.mobile.metamodel.Mobile_.ZENDESK_APPLICATION_ID;

@Repository
public class MobileRepositoryImpl implements MobileRepository {

    private final JdbcTemplate jdbcTemplate;

    public MobileRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * JdbcTemplate calls this once per row. Per JDBC, getString gives null for a SQL NULL, while
     * getLong gives 0 for a NULL mobile_id. A column absent from the result set raises
     * SQLException, which findAll catches.
     */
    private static MobileDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return MobileDTO.builder()
                .mobile_id(rs.getLong(MOBILE_ID))
                .android_current_version(rs.getString(ANDROID_CURRENT_VERSION))
                .android_force_update_version(rs.getString(ANDROID_FORCE_UPDATE_VERSION))
                .ios_current_version(rs.getString(IOS_CURRENT_VERSION))
                .ios_force_update_version(rs.getString(IOS_FORCE_UPDATE_VERSION))
                .zendesk_account_key(rs.getString(ZENDESK_ACCOUNT_KEY))
                .zendesk_application_id(rs.getString(ZENDESK_APPLICATION_ID))
                .created_at(rs.getTimestamp(CREATED_AT))
                .build();
    }

    @Override
    public List<MobileDTO> findAll() {
        // SELECT * expects the table to expose every column named in Mobile_, and ascending
        // mobile_id fixes the order callers receive.
        String SQL = "SELECT * FROM mobile m ORDER BY m.mobile_id ASC ";
        try {
            return jdbcTemplate.query(SQL, MobileRepositoryImpl::mapRow);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
