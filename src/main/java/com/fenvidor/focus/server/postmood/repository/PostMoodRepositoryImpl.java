/*
 * Implements the post-mood link store with plain SQL through JdbcTemplate on the post_mood table.
 * Creation batch-inserts one row per mood, collects the generated keys and re-reads those rows
 * through findByIds, so callers get the stored rows. Each lookup turns a set of ids into an IN
 * clause with one placeholder per id. When the set is null or empty, it returns an empty list
 * without querying.
 */
package com.fenvidor.focus.server.postmood.repository;

import com.fenvidor.focus.server.postmood.dto.PostMoodDTO;
import com.fenvidor.focus.server.postmood.metamodel.PostMood_;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class PostMoodRepositoryImpl implements PostMoodRepository {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Builds a DTO from the three id columns only; the timestamps are not read.
     */
    private static PostMoodDTO mapRow(ResultSet rs, int i) throws SQLException {
        return PostMoodDTO.builder()
                .post_mood_id(rs.getLong(PostMood_.POST_MOOD_ID))
                .post_id(rs.getLong(PostMood_.POST_ID))
                .mood_id(rs.getLong(PostMood_.MOOD_ID))
                .build();
    }

    @Override
    public List<PostMoodDTO> create(long post_id, Set<Long> mood_ids) {
        String INSERT_SQL = "INSERT INTO post_mood (post_id, mood_id, created_at, updated_at) VALUES (?,?,?,?)";

        // The first callback prepares the statement and asks for generated keys. The second fills
        // and runs the batch and returns the new ids, which execute passes back.
        Set<Long> insertedIds = this.jdbcTemplate.execute((Connection con) -> {
            PreparedStatement ps = con.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            return ps;
        }, (PreparedStatement ps) -> {
            for (Long mood_id : mood_ids) {
                ps.setLong(1, post_id);
                ps.setLong(2, mood_id);
                // Each row takes the JVM's local current time for both timestamps, read separately
                // for each column.
                ps.setTimestamp(3, Timestamp.valueOf(LocalDateTime.now()));
                ps.setTimestamp(4, Timestamp.valueOf(LocalDateTime.now()));
                ps.addBatch();
            }
            ps.executeBatch();

            // The generated keys go into a HashSet, so their order is lost; findByIds returns the
            // rows in ascending id order.
            ResultSet resultSet = ps.getGeneratedKeys();
            Set<Long> ids = new HashSet<>();
            while (resultSet.next()) {
                ids.add(resultSet.getLong(1));
            }
            return ids;
        });
        return this.findByIds(insertedIds);
    }

    @Override
    public List<PostMoodDTO> findByIds(Set<Long> ids) {
        if (AppUtils.isNullOrEmpty(ids)) {
            return new ArrayList<>();
        }
        // One placeholder per id. For example, ids {4, 9, 12} give "?,?,?", so the query ends in
        // IN(?,?,?); the set's array supplies the values in the same order.
        String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        String SQL = "SELECT * FROM post_mood WHERE post_mood_id IN(%s) ORDER BY post_mood_id ASC";
        List<PostMoodDTO> postAndMoodDTOS = this.jdbcTemplate.query(String.format(SQL, inSql), ids.toArray(),
                PostMoodRepositoryImpl::mapRow);
        return postAndMoodDTOS;
    }

    @Override
    public void delete(long post_id) {
        String SQL = "DELETE FROM post_mood WHERE post_id = ?";
        this.jdbcTemplate.update(SQL, post_id);
    }

    @Override
    public List<Long> findPostIdsByMoodIds(Set<Long> mood_ids) {
        if (AppUtils.isNullOrEmpty(mood_ids)) {
            return new ArrayList<>();
        }
        String inSql = String.join(",", Collections.nCopies(mood_ids.size(), "?"));
        // DISTINCT keeps one entry per post even when it matches several moods. For example, moods
        // {1,2} both on post 7 yield [7] once.
        String SQL = "SELECT DISTINCT(post_id) FROM post_mood WHERE mood_id IN(%s) ORDER BY post_id ASC";
        List<Long> post_ids = this.jdbcTemplate.query(String.format(SQL, inSql), mood_ids.toArray(),
                (rs,i) -> rs.getLong(1));
        return post_ids;
    }

    @Override
    public List<PostMoodDTO> findPostMoodListByPostIds(Set<Long> post_ids) {
        if (AppUtils.isNullOrEmpty(post_ids)) {
            return new ArrayList<>();
        }
        String inSql = String.join(",", Collections.nCopies(post_ids.size(), "?"));
        // Rows are ordered by post_id only, so the links of one post come back in database order.
        String SQL = "SELECT * FROM post_mood WHERE post_id IN(%s) ORDER BY post_id ASC";
        List<PostMoodDTO> postMoodDTOS = this.jdbcTemplate.query(String.format(SQL, inSql), post_ids.toArray(),
                PostMoodRepositoryImpl::mapRow);
        return postMoodDTOS;
    }
}
