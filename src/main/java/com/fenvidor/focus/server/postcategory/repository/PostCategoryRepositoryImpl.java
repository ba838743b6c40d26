/*
 * Implements the link repository with plain JDBC SQL on the post_category table. create inserts a
 * batch, collects the generated keys and reads the rows back through findByIds, so callers get
 * database-assigned ids. Each finder returns an empty list for a null or empty set before building
 * SQL, since an empty IN() list is invalid. Rows are turned into DTOs by one shared column-name
 * mapper.
 */
package com.fenvidor.focus.server.postcategory.repository;

import com.fenvidor.focus.server.postcategory.dto.PostCategoryDTO;
import com.fenvidor.focus.server.utils.AppUtils;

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
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class PostCategoryRepositoryImpl implements PostCategoryRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Maps by column name and ignores the row index. Any SELECT using it must return these three
     * columns.
     */
    private static PostCategoryDTO mapRow(ResultSet rs, int i) throws SQLException {
        return PostCategoryDTO.builder()
                .post_category_id(rs.getLong("post_category_id"))
                .post_id(rs.getLong("post_id"))
                .category_id(rs.getLong("category_id"))
                .build();
    }

    @Override
    public List<PostCategoryDTO> create(long post_id, final Set<Long> category_ids) {
        final String INSERT_SQL = "INSERT INTO post_category (post_id, category_id, created_at, updated_at) VALUES (?,?,?,?)";
        // Batch insert one row per category and collect the generated keys
        Set<Long> insertedIds = jdbcTemplate.execute(connection -> {
            // Asking for generated keys here is what lets getGeneratedKeys return the new
            // post_category_id values after the batch.
            return connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
        }, (java.sql.PreparedStatement ps) -> {
            // Uses the same post_id for every row. An empty set queues nothing, yields no keys,
            // and findByIds then returns an empty list.
            for (Long category_id : category_ids) {
                ps.setLong(1, post_id);
                ps.setLong(2, category_id);
                // now() is called once per column, so created_at and updated_at can differ by a
                // tiny amount.
                ps.setTimestamp(3, Timestamp.valueOf(LocalDateTime.now()));
                ps.setTimestamp(4, Timestamp.valueOf(LocalDateTime.now()));
                ps.addBatch();
            }

            ps.executeBatch();
            ResultSet resultSet = ps.getGeneratedKeys();
            Set<Long> ids = new HashSet<>();
            while (resultSet.next()) {
                ids.add(resultSet.getLong(1));
            }
            return ids;
        });
        // Reads the inserted rows back by key, so the result is sorted by post_category_id
        // ascending.
        return findByIds(insertedIds);
    }

    @Override
    public List<PostCategoryDTO> findByIds(final Set<Long> ids) {
        if (AppUtils.isNullOrEmpty(ids)) {
            return new ArrayList<>();
        }
        // Builds one placeholder per id so values are bound, not concatenated. For example, three
        // ids give "?,?,?".
        final String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        final String SQL = "SELECT * FROM post_category WHERE post_category_id IN(%s) ORDER BY post_category_id ASC";

        // Binds the ids in the set's iteration order, which has no effect on the result of an IN
        // match.
        List<PostCategoryDTO> postAndCategoryDTOS = jdbcTemplate.query(String.format(SQL, inSql), ids.toArray(), PostCategoryRepositoryImpl::mapRow);
        return postAndCategoryDTOS;
    }

    @Override
    public void delete(long post_id) {
        final String SQL = "DELETE FROM post_category WHERE post_id = ?";
        jdbcTemplate.update(SQL, post_id);
    }

    @Override
    public List<Long> findPostIdsByCategoryIds(final Set<Long> category_ids) {
        if (AppUtils.isNullOrEmpty(category_ids)) {
            return new ArrayList<>();
        }
        final String inSql = String.join(",", Collections.nCopies(category_ids.size(), "?"));
        // DISTINCT makes a post linked to two of the listed categories appear only once.
        final String SQL = "SELECT DISTINCT(post_id) FROM post_category WHERE category_id IN(%s) ORDER BY post_id ASC";

        List<Long> post_ids = jdbcTemplate.query(String.format(SQL, inSql), category_ids.toArray(), (RowMapper<Long>) (rs, i) -> rs.getLong(1));
        return post_ids;
    }

    @Override
    public List<PostCategoryDTO> findPostCategoryListByPostIds(final Set<Long> post_ids) {
        if (AppUtils.isNullOrEmpty(post_ids)) {
            return new ArrayList<>();
        }
        final String inSql = String.join(",", Collections.nCopies(post_ids.size(), "?"));
        // Sorts by post_id only, so the order of several rows for the same post is left to the
        // database.
        final String SQL = "SELECT * FROM post_category WHERE post_id IN(%s) ORDER BY post_id ASC";

        List<PostCategoryDTO> postCategoryDTOS = jdbcTemplate.query(String.format(SQL, inSql), post_ids.toArray(), PostCategoryRepositoryImpl::mapRow);
        return postCategoryDTOS;
    }
}
