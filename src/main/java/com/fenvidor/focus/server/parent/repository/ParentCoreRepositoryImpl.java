/*
 * Reads parent rows and related student ids with plain JDBC through Spring's JdbcTemplate instead
 * of the Parent entity mapping. Each query selects from the parent or student table and turns
 * every row into a DTO or id. Three of the four methods catch every exception and return null or
 * an empty list instead, so callers must check for those results.
 */
package com.fenvidor.focus.server.parent.repository;

import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ParentCoreRepositoryImpl implements ParentCoreRepository {

    private final JdbcTemplate jdbcTemplate;

    public ParentCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Reads columns by name, so the SELECT must return all of them. A SQL NULL in a numeric or
     * boolean column comes back as 0 or false from getLong and getBoolean, while a NULL timestamp
     * stays null.
     */
    private static ParentCoreDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return ParentCoreDTO.builder()
                .parent_id(rs.getLong("parent_id"))
                .country_code(rs.getString("country_code"))
                .email(rs.getString("email"))
                .phone(rs.getString("phone"))
                .account_id(rs.getLong("account_id"))
                .browser(rs.getString("browser"))
                .corporate_id(rs.getLong("corporate_id"))
                .createdAt(rs.getTimestamp("created_at"))
                .first_name(rs.getString("first_name"))
                .last_name(rs.getString("last_name"))
                .new_notifications(rs.getBoolean("new_notifications"))
                .operating_system(rs.getString("operating_system"))
                .registration_code(rs.getString("registration_code"))
                .city(rs.getString("city"))
                .state(rs.getString("state"))
                .deleted(rs.getBoolean("deleted"))
                .clever_id(rs.getString("clever_id"))
                .district_id(rs.getLong("district_id"))
                .last_sync(rs.getTimestamp("last_sync"))
                .phone_type(rs.getString("phone_type"))
                .language(rs.getString("language"))
                .school_id(rs.getLong("school_id"))
                .build();
    }

    @Override
    public ParentCoreDTO findById(long parent_id) {

        String SQL = "SELECT * FROM parent p WHERE p.parent_id = ? ";
        try {
            // queryForObject expects exactly one row. Zero rows or more than one row throw, and
            // the catch below turns both cases, plus any SQL error, into a null result.
            return jdbcTemplate.queryForObject(
                    SQL,
                     ParentCoreRepositoryImpl::mapRow,
                    parent_id
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override

    public ParentCoreDTO findByRegistrationCode(String code) {
        
        String SQL = "SELECT * FROM parent p WHERE p.registration_code = ? ";
        try {
            // registration_code is not unique in the entity, so a code shared by two parents makes
            // this throw.
            return jdbcTemplate.queryForObject(
                    SQL,
                     ParentCoreRepositoryImpl::mapRow,
                    code
            );
        } catch (EmptyResultDataAccessException e) {
            // Only the no-row case is caught here. A missing code yields null, while a database
            // error or an IncorrectResultSizeDataAccessException reaches the caller.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<ParentCoreDTO> findByCorporateId(long corporate_id) {

        String SQL = "SELECT * FROM parent p WHERE p.corporate_id = ? ";
        try {
            // Gives an empty list when no parent has this corporate_id. On a query failure the
            // catch returns an immutable List.of(), so callers cannot add to it and cannot tell an
            // error from no matches.
            return jdbcTemplate.query(
                    SQL,
                    ParentCoreRepositoryImpl::mapRow,
                    corporate_id
            );
        } catch (Exception e) {
            e.printStackTrace();
            return List.of();
        }
    }

    @Override
    public List<Long> findStudentIdsByParentId(long parent_id) {

        // Reads the parent_id join column that Parent.students maps on the student table. Each row
        // becomes a boxed Long, and there is no ORDER BY, so the list follows whatever order the
        // database returns.
        String SQL = "SELECT s.student_id FROM student s WHERE s.parent_id = ? ";
        try {
            return jdbcTemplate.query(
                    SQL,
                    (rs,ri) -> rs.getLong("student_id"),
                    parent_id
            );
        } catch (Exception e) {
            e.printStackTrace();
            return List.of();

        }
    }
}
