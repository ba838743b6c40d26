/*
 * Deletes instructor_class rows whose class_id matches any of the given group ids. It builds one
 * parameterised IN clause sized to the list and runs it through JdbcTemplate.
 */
package com.fenvidor.focus.server.instructorgroup.repository;

import com.fenvidor.focus.server.utils.AppUtils;

import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class InstructorGroupRepositoryImpl implements InstructorGroupRepository {

    private final JdbcTemplate jdbcTemplate;

    public InstructorGroupRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public void removeByGroupIds(List<Long> group_ids) {
        // Null or empty input returns early, so a DELETE with an empty IN list is not sent.
        if(AppUtils.isNullOrEmpty(group_ids)){
            return;
        }

        // Three ids give "?,?,?". The %S conversion uppercases this string, which leaves the
        // question marks and commas unchanged.
        String inSql = String.join(",", Collections.nCopies(group_ids.size(), "?"));
        String SQL = "DELETE FROM instructor_class WHERE class_id IN(%S)";

        try {
            jdbcTemplate.update(String.format(SQL, inSql), group_ids.toArray());
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the failure.
            throw e;
        }
    }
}
