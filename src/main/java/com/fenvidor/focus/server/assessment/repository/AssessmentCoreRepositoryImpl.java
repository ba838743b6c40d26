/*
 * Runs SQL reads against the assessment table through Spring's JDBC templates and turns each row
 * into an AssessmentDTO with one shared row mapper. The positional JdbcTemplate serves the
 * fixed-parameter queries, while the NamedParameterJdbcTemplate serves the IN query, whose list
 * must be expanded into placeholders. Every query method catches any exception, prints its stack
 * trace and returns an empty list or null instead of failing.
 */
package com.fenvidor.focus.server.assessment.repository;

import com.fenvidor.focus.server.assessment.dto.AssessmentDTO;
import com.fenvidor.focus.server.pvstate.model.PVState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AssessmentCoreRepositoryImpl implements AssessmentCoreRepository {

    /**
     * Used for queries with positional ? placeholders, which are bound in argument order.
     */
    private final JdbcTemplate jdbcTemplate;
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public AssessmentCoreRepositoryImpl(JdbcTemplate jdbcTemplate, NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Reads each column by name from the current row; JDBC returns 0 or 0.0 for SQL NULL numeric
     * columns, so a missing competency id or score arrives as zero rather than null. The unused
     * rowNum parameter lets this method stand in as a RowMapper reference.
     */
    private static AssessmentDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return AssessmentDTO.builder()
                .assessment_id(rs.getLong("assessment_id"))
                .student_id(rs.getLong("student_id"))
                .standard_id(rs.getLong("standard_id"))
                .self_awareness_id(rs.getLong("self_awareness_id"))
                .self_awareness_score(rs.getDouble("self_awareness_score"))
                .responsible_decision_making_id(rs.getLong("responsible_decision_making_id"))
                .responsible_decision_making_score(rs.getDouble("responsible_decision_making_score"))
                .self_management_id(rs.getLong("self_management_id"))
                .self_management_score(rs.getDouble("self_management_score"))
                .social_awareness_id(rs.getLong("social_awareness_id"))
                .social_awareness_score(rs.getDouble("social_awareness_score"))
                .relationship_skills_id(rs.getLong("relationship_skills_id"))
                .relationship_skills_score(rs.getDouble("relationship_skills_score"))
                .pv_state(PVState.valueOfOrDefault(rs.getString("pv_state")))
                .createdAt(rs.getTimestamp("created_at"))
                .updatedAt(rs.getTimestamp("updated_at"))
                .build();
    }

    @Override
    public List<AssessmentDTO> findByStudentIdAndBetweenFromDateAndToDate(long student_id, Date from_date, Date to_date) {
        // BETWEEN includes both ends, so rows created exactly at from_date or to_date are
        // returned; the highest assessment ids come first.
        String SQL = "SELECT * FROM assessment a WHERE a.student_id = ? AND created_at BETWEEN ? AND ? ORDER BY a.assessment_id DESC";

        try {
            // The dates are turned into Timestamps so a date-time value is bound; a null date
            // throws inside the try and so yields an empty list.
            List<AssessmentDTO> assessmentDTOS = jdbcTemplate.query(SQL,
                    AssessmentCoreRepositoryImpl::mapRow, student_id, new Timestamp(from_date.getTime()), new Timestamp(to_date.getTime()));
            return assessmentDTOS;
        } catch (Exception e){
            // Any failure, whether connection, SQL or null input, is swallowed here, so callers
            // cannot tell it from a student with no assessments in the range.
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    public AssessmentDTO findBySelfAwarenessId(long self_awareness_id) {
        String SQL = "SELECT * FROM assessment a WHERE a.self_awareness_id = ? ";
        try {
            // queryForObject requires exactly one row: zero rows, or several rows sharing the
            // self_awareness_id, throw, and the catch turns that into null, so callers must
            // null-check.
            return jdbcTemplate.queryForObject(SQL, AssessmentCoreRepositoryImpl::mapRow, self_awareness_id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<AssessmentDTO> findBySelfAwarenessIds (List<Long> self_awareness_ids) {
        // The named parameter is bound to the whole list, which NamedParameterJdbcTemplate expands
        // into one placeholder per element, e.g. ids [4, 9] become IN (?, ?).
        String SQL = "SELECT * FROM assessment a WHERE a.self_awareness_id IN (:self_awareness_ids) ORDER BY a.assessment_id DESC";
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("self_awareness_ids",self_awareness_ids);
        try {
            List<AssessmentDTO> assessmentDTOS = namedParameterJdbcTemplate.query(SQL, parameters, AssessmentCoreRepositoryImpl::mapRow);
            return assessmentDTOS;
        } catch (Exception e) {
            // As in the date query, errors come back as an empty list, indistinguishable from no
            // matches.
            e.printStackTrace();
            return Collections.emptyList();
        }
    }
}
