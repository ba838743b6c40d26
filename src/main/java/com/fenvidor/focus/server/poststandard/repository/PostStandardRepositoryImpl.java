/*
 * Stores post–standard links with plain JDBC through JdbcTemplate. create batch-inserts one row
 * per standard id, collects the generated keys, and re-reads those rows through findByIds so the
 * caller sees the stored values. Each lookup builds an IN clause with one placeholder per id and
 * maps rows with the shared mapRow. Each lookup returns a new empty list, without querying, when
 * AppUtils.isNullOrEmpty reports the id set empty.
 */
package com.fenvidor.focus.server.poststandard.repository;

import com.fenvidor.focus.server.poststandard.dto.PostStandardDTO;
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
import org.springframework.stereotype.Repository;

@Repository
public class PostStandardRepositoryImpl implements PostStandardRepository {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Shared row mapper that copies only the three id columns, so the timestamps never reach the
     * DTO.
     */
    private static PostStandardDTO mapRow(ResultSet rs, int i) throws SQLException {
        return PostStandardDTO.builder()
                .post_standard_id(rs.getLong("post_standard_id"))
                .post_id(rs.getLong("post_id"))
                .standard_id(rs.getLong("standard_id"))
                .build();
    }

    @Override
    public List<PostStandardDTO> create(long post_id, Set<Long> standard_ids) {
        // This path sets created_at and updated_at itself, so the column defaults are not used.
        String INSERT_SQL = "INSERT INTO post_standard (post_id, standard_id, created_at, updated_at) VALUES (?,?,?,?)";
        // RETURN_GENERATED_KEYS makes the driver expose the auto-increment ids of the batch, and
        // those ids are later used to select the new rows.
        Set<Long> insertedIds = jdbcTemplate.execute(con -> con.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS),
                (java.sql.PreparedStatement ps) -> {
                    for (Long standard_id : standard_ids) {
                        ps.setLong(1, post_id);
                        ps.setLong(2, standard_id);
                        // LocalDateTime.now() is read separately for each column and each row, so
                        // the two timestamps can differ slightly.
                        ps.setTimestamp(3, Timestamp.valueOf(LocalDateTime.now()));
                        ps.setTimestamp(4, Timestamp.valueOf(LocalDateTime.now()));
                        ps.addBatch();
                    }

                    // With an empty standard_ids set nothing was added to the batch, so the key
                    // set stays empty and findByIds returns an empty list.
                    ps.executeBatch();

                    // ids holds whatever generated keys the driver returns for the batch.
                    ResultSet resultSet = ps.getGeneratedKeys();
                    Set<Long> ids = new HashSet<>();
                    while (resultSet.next()) {
                        ids.add(resultSet.getLong(1));
                    }

                    return ids;
                });
        // The result comes back ordered by post_standard_id ascending; for example, keys {12, 10,
        // 11} give rows 10, 11, 12.
        return findByIds(insertedIds);
    }

    @Override
    public List<PostStandardDTO> findByIds(Set<Long> ids) {
        if (AppUtils.isNullOrEmpty(ids)) {
            return new ArrayList<>();
        }

        // One placeholder per id, e.g. three ids give "?,?,?", keeps the values as bound
        // parameters while the list length varies.
        String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        String SQL = "SELECT * FROM post_standard WHERE post_standard_id IN(%s) ORDER BY post_standard_id ASC";
        List<PostStandardDTO> postAndStandardDTOS = jdbcTemplate.query(String.format(SQL, inSql), ids.toArray(), PostStandardRepositoryImpl::mapRow);

        return postAndStandardDTOS;
    }

    @Override
    public void delete(long post_id) {
        // Removes every link of the post; a post with no links leaves the table unchanged.
        String SQL = "DELETE FROM post_standard WHERE post_id = ?";
        jdbcTemplate.update(SQL, post_id);
    }

    @Override
    public List<Long> findPostIdsByStandardIds(Set<Long> standard_ids) {
        if (AppUtils.isNullOrEmpty(standard_ids)) {
            return new ArrayList<>();
        }

        String inSql = String.join(",", Collections.nCopies(standard_ids.size(), "?"));
        // DISTINCT collapses a post matched by several of the given standards. For example, post 5
        // linked to standards 1 and 2 appears once for the set {1, 2}.
        String SQL = "SELECT DISTINCT(post_id) FROM post_standard WHERE standard_id IN(%s) ORDER BY post_id ASC";
        List<Long> post_ids = jdbcTemplate.query(String.format(SQL, inSql), standard_ids.toArray(), (rs, i) -> rs.getLong(1));

        return post_ids;
    }

    @Override
    public List<PostStandardDTO> findPostStandardListByPostIds(Set<Long> post_ids) {
        if (AppUtils.isNullOrEmpty(post_ids)) {
            return new ArrayList<>();
        }

        String inSql = String.join(",", Collections.nCopies(post_ids.size(), "?"));
        // Rows are ordered only by post_id, so the order of one post's several links is left to
        // the database.
        String SQL = "SELECT * FROM post_standard WHERE post_id IN(%s) ORDER BY post_id ASC";
        List<PostStandardDTO> postStandardDTOS = jdbcTemplate.query(String.format(SQL, inSql), post_ids.toArray(), PostStandardRepositoryImpl::mapRow);

        return postStandardDTOS;
    }
}
