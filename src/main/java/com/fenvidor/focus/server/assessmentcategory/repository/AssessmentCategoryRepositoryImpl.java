/*
 * Stores links between assessments and categories in one table through JdbcTemplate. The table is
 * created on demand, and create replaces an assessment's links by deleting its rows before
 * batch-inserting the new pairs.
 */
package com.fenvidor.focus.server.assessmentcategory.repository;

import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AssessmentCategoryRepositoryImpl implements AssessmentCategoryRepository {


    private final JdbcTemplate jdbcTemplate;

    public AssessmentCategoryRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public void createAssessmentCategoryTable() {
        String SQL;
        // Each row is one assessment-category pair; the table has no key column, so rows are told
        // apart only by these two values.
        SQL = "CREATE TABLE IF NOT EXISTS assessment_category" +
                "(assessment_id bigint not null, " +
                "category_id bigint not null " +
                ")";
        jdbcTemplate.execute(SQL);
    }

    @Override
    public void create(long assessment_id, Set<Long> category_ids) {
        // A null or empty set returns at once and leaves the assessment's current links as they
        // are, rather than clearing them.
        if(!AppUtils.isNullOrEmpty(category_ids)) {

            // Existing links of the assessment are replaced by the given ones
            deleteByAssessmentId(assessment_id);

            String INSERT_SQL = "INSERT INTO assessment_category" +
                    " (  assessment_id, category_id " +
                    " ) VALUES (?,?)";

            // All pairs go through one prepared statement and one batch; for assessment 7 and
            // categories {3, 5} it sends rows (7, 3) and (7, 5) together.
            jdbcTemplate.execute(con -> con.
                            prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS),
                    (java.sql.PreparedStatement ps) -> {
                        for (long category_id : category_ids) {
                            ps.setLong(1, assessment_id);
                            ps.setLong(2, category_id);
                            ps.addBatch();
                        }
                        ps.executeBatch();
                        ResultSet resultSet = ps.getGeneratedKeys();
                        List<Long> ids = new ArrayList<>();
                        while (resultSet.next()) {
                            ids.add(resultSet.getLong(1));
                        }
                        return ids;
                    }
            );

        }
    }

    @Override
    public void deleteByAssessmentId(long assessment_id) {
        String SQL = "DELETE FROM assessment_category WHERE assessment_id = ? ";
        // A failing delete is printed and swallowed here, so create still goes on to insert the
        // new rows.
        try {
            jdbcTemplate.update(SQL, new Object[]{assessment_id});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
