/*
 * Implements FavoriteRepository with hand-written SQL run through Spring's JdbcTemplate, turning
 * every full row into a FavoriteDTO via the shared mapRow. create inserts, reads back the
 * generated key and re-queries with findById. Single-row lookups and deletes catch every
 * exception, print it and return null or nothing, so callers cannot tell a missing row from a
 * database error. The list queries let exceptions reach the caller.
 */
package com.fenvidor.focus.server.favorite.repository;

import com.fenvidor.focus.server.favorite.dto.FavoriteDTO;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Service;

@Service
public class FavoriteRepositoryImpl implements FavoriteRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Maps by column name and is shared by every query that selects whole rows; created_at is read
     * as a Timestamp, which is a Date subtype.
     */
    private static FavoriteDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return FavoriteDTO.builder()
                .favorite_id(rs.getLong("favorite_id"))
                .post_id(rs.getLong("post_id"))
                .student_id(rs.getLong("student_id"))
                .createdAt(rs.getTimestamp("created_at"))
                .build();
    }


    @Override
    public FavoriteDTO create(long post_id, long student_id) {

        final String INSERT_SQL = "INSERT INTO favorite (post_id, student_id, created_at) VALUES (?,?,?)";

        KeyHolder holder = new GeneratedKeyHolder();

        // The statement asks for generated keys so the IDENTITY value lands in holder; created_at
        // is stamped with the server's local time because Hibernate's creation timestamp does not
        // apply on this JDBC path.
        jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            ps.setLong(1, post_id);
            ps.setLong(2, student_id);
            ps.setTimestamp(3, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, holder);

        // requireNonNull throws if the driver returned no key.
        int favorite_id = Objects.requireNonNull(holder.getKey()).intValue();

        // Re-reading the row returns exactly what the database stored, including its timestamp.
        return findById(favorite_id);
    }

    @Override
    public FavoriteDTO findById(long id) {
        final String SQL = "SELECT * FROM favorite WHERE favorite_id = ? ";
        try {
            // queryForObject throws when zero rows or several rows match; both cases land in the
            // catch and yield null.
            FavoriteDTO favoriteDTO = jdbcTemplate.queryForObject(SQL, FavoriteRepositoryImpl::mapRow, id);
            return favoriteDTO;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteById(long id) {
        final String SQL = "DELETE FROM favorite WHERE favorite_id = ? ";
        try {
            // Deleting an id that does not exist affects zero rows and raises nothing; only
            // database errors reach the catch.
            jdbcTemplate.update(SQL, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteByStudentIds(List<Long> student_ids) {
        // A null or empty list returns early, which also avoids building an empty IN () clause.
        if (AppUtils.isNullOrEmpty(student_ids)) return;

        // One placeholder per id, so three ids give "?,?,?"; the %S conversion upper-cases its
        // argument, which leaves the placeholders unchanged, and the ids stay bound parameters.
        String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
        final String SQL = "DELETE FROM favorite WHERE student_id IN(%S)";
        try {
            // toArray passes the ids in list order, one for each placeholder.
            jdbcTemplate.update(String.format(SQL,inSql) , student_ids.toArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Long> findPostIdsByStudentId(long student_id) {
        // DISTINCT yields each post id once, sorted ascending; a student with no favorites gets an
        // empty list rather than null.
        final String SQL = "SELECT DISTINCT(post_id) FROM favorite WHERE student_id = ? ORDER BY post_id ASC";
        List<Long> post_ids = jdbcTemplate.query(SQL, (rs, i) -> rs.getLong(1), student_id);
        return post_ids;
    }

    @Override
    public List<FavoriteDTO> findByStudentId(Long student_id) {
        // Returns whole rows ordered by post_id; no match gives an empty list, and database errors
        // propagate to the caller.
        final String SQL = "SELECT * FROM favorite WHERE student_id = ? ORDER BY post_id ASC";
        List<FavoriteDTO> favoriteDTOS = jdbcTemplate.query(SQL, FavoriteRepositoryImpl::mapRow, student_id);
        return favoriteDTOS;
    }

    @Override
    public FavoriteDTO findByPostIdAndStudentId(long post_id, long student_id) {
        final String SQL = "SELECT * FROM favorite WHERE post_id = ? AND student_id = ? ";
        try {
            // A null result means either no matching pair or a failed query; the catch treats both
            // the same.
            FavoriteDTO favoriteDTO = jdbcTemplate.queryForObject(SQL, FavoriteRepositoryImpl::mapRow, post_id, student_id);
            return favoriteDTO;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
