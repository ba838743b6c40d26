/*
 * Stores and queries post-content link rows through Spring JdbcTemplate with plain SQL. create
 * inserts one row per content id in a single JDBC batch, collects the generated keys and reads
 * those rows back through findByIds, so callers get the stored rows with their ids. Each finder
 * builds an IN list with one placeholder per set element and maps rows with mapRow. Each finder
 * first runs the AppUtils check, which returns an empty list without querying.
 */
package com.fenvidor.focus.server.postcontent.repository;

import com.fenvidor.focus.server.postcontent.dto.PostContentDTO;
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
public class PostContentRepositoryImpl implements PostContentRepository {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Row mapper shared by the queries; it ignores the row index and reads only the three id
     * columns, so timestamps never reach the DTO.
     */
    private static PostContentDTO mapRow(ResultSet rs, int i) throws SQLException {
        return PostContentDTO.builder()
                .post_content_id(rs.getLong("post_content_id"))
                .post_id(rs.getLong("post_id"))
                .content_id(rs.getLong("content_id"))
                .build();
    }

    @Override
    public List<PostContentDTO> create(long post_id, Set<Long> content_ids) {
        final String INSERT_SQL = "INSERT INTO post_content (post_id, content_id, created_at, updated_at) VALUES (?,?,?,?)";
        // The statement is prepared with RETURN_GENERATED_KEYS so the new post_content_id values
        // can be read after the batch runs.
        Set<Long> insertedIds = jdbcTemplate.execute((Connection connection) -> {
            return connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
        }, (PreparedStatement ps) -> {
            for (Long content_id : content_ids) {
                ps.setLong(1, post_id);
                ps.setLong(2, content_id);
                // Each timestamp calls now() separately, so created_at and updated_at of one row
                // can differ slightly.
                ps.setTimestamp(3, Timestamp.valueOf(LocalDateTime.now()));
                ps.setTimestamp(4, Timestamp.valueOf(LocalDateTime.now()));
                ps.addBatch();
            }
            ps.executeBatch();
            // The keys the driver reports for the batch are collected into a set; for post 3 with
            // content ids {5, 9}, two rows are inserted and their two new ids are gathered.
            ResultSet resultSet = ps.getGeneratedKeys();
            Set<Long> ids = new HashSet<>();

            while(resultSet.next()){
                ids.add(resultSet.getLong(1));
            }

            return ids;
        });
        // Reading back by key returns the rows sorted by post_content_id. With no content ids,
        // nothing is inserted, the key set stays empty and the guard in findByIds returns an empty
        // list.
        return findByIds(insertedIds);
    }

    @Override
    public List<PostContentDTO> findByIds(Set<Long> ids) {
        if(AppUtils.isNullOrEmpty(ids)){
            return new ArrayList<>();
        }
        // One placeholder per id, so three ids give "?,?,?"; values are bound as parameters in the
        // set's iteration order, and only the placeholder count enters the SQL text.
        final String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        final String SQL = "SELECT * FROM post_content WHERE post_content_id IN(%s) ORDER BY post_content_id ASC";
        List<PostContentDTO> postAndCategoryDTOS = jdbcTemplate.query(String.format(SQL,inSql), ids.toArray(), PostContentRepositoryImpl::mapRow);
        return postAndCategoryDTOS;
    }

    @Override
    public void delete(long post_id) {
        final String SQL = "DELETE FROM post_content WHERE post_id = ?";
        jdbcTemplate.update(SQL, post_id);
    }

    @Override
    public List<Long> findPostIdsByContentIds(Set<Long> content_ids) {
        if(AppUtils.isNullOrEmpty(content_ids)){
            return new ArrayList<>();
        }
        final String inSql = String.join(",", Collections.nCopies(content_ids.size(), "?"));
        // DISTINCT makes a post linked to several of the given contents appear once in the result.
        final String SQL = "SELECT DISTINCT(post_id) FROM post_content WHERE content_id IN(%s) ORDER BY post_id ASC";
        List<Long> post_ids = jdbcTemplate.query(String.format(SQL,inSql), content_ids.toArray(), (ResultSet rs, int i) -> rs.getLong(1));
        return post_ids;
    }

    @Override
    public List<PostContentDTO> findPostContentListByPostIds(Set<Long> post_ids) {
        if(AppUtils.isNullOrEmpty(post_ids)){
            return new ArrayList<>();
        }
        final String inSql = String.join(",", Collections.nCopies(post_ids.size(), "?"));
        // Rows are sorted by post_id only, so the order of links within one post is left to the
        // database.
        final String SQL = "SELECT * FROM post_content WHERE post_id IN(%s) ORDER BY post_id ASC";
        List<PostContentDTO> postContentDTOS = jdbcTemplate.query(String.format(SQL,inSql), post_ids.toArray(), PostContentRepositoryImpl::mapRow);
        return postContentDTOS;
    }
}
