/*
 * Stores assessment-to-post links in a plain two-column table through JdbcTemplate. The table has
 * no key or uniqueness constraint, so create keeps one row per pair by first deleting every row
 * for the assessment and then batch-inserting the new set.
 */
package com.fenvidor.focus.server.assessmentpost.repository;

import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AssessmentPostRepositoryImpl implements AssessmentPostRepository {

    private  final JdbcTemplate jdbcTemplate;

    public AssessmentPostRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }


    @Override
    public void createAssessmentPostTable() {

        // Both columns are NOT NULL, and there is no primary key, so nothing in the database stops
        // duplicate pairs.
        final String SQL = "CREATE TABLE IF NOT EXISTS assessment_post(" +
                "assessment_id bigint not null, " +
                "post_id bigint not null )";

        jdbcTemplate.execute(SQL);
    }

    @Override
    public void create(long assessment_id, Set<Long> post_ids) {

        // Only when AppUtils.isNullOrEmpty(post_ids) is false are old rows removed and new ones
        // written; otherwise the existing links stay as they are.
        if( ! AppUtils.isNullOrEmpty(post_ids)){

            // Replace semantics: for assessment 3 with posts {7, 9}, every row for assessment 3 is
            // deleted first, then (3,7) and (3,9) are inserted.
            deleteByAssessmentId(assessment_id);

            final String INSERT_SQL = "INSERT INTO assessment_post (  assessment_id, post_id ) VALUES (?,?)";
            var ids = (ArrayList) jdbcTemplate.execute((Connection con) ->
                    con.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS), (PreparedStatement ps) -> {

                // Each post id adds one parameter set to the batch, and every set repeats the same
                // assessment id.
                for(long post_id: post_ids) {
                    ps.setLong(1, assessment_id);
                    ps.setLong(2, post_id);
                    ps.addBatch();
                }

                ps.executeBatch();
                ResultSet resultSet = ps.getGeneratedKeys();
                ArrayList<Long> ids1 = new ArrayList<>();
                while (resultSet.next()) {
                    ids1.add(resultSet.getLong(1));
                }
                return ids1;
            });


        }

    }

    @Override
    public void deleteByAssessmentId(long assessment_id) {

        final String SQL = "DELETE FROM assessment_post WHERE assessment_id = ? ";

        // A failed delete is printed and swallowed, so create still goes on to insert the new
        // rows.
        try {
            jdbcTemplate.update(SQL, new Object[]{assessment_id});
        } catch (Exception e){
            e.printStackTrace();
        }


    }
}
