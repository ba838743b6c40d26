/*
 * Stores wall post images in the wall_post_image table through Spring's JdbcTemplate with
 * hand-written SQL. Every read goes through mapRow, which copies one result row into a
 * WallPostImageDTO. create and update write the row and then call findById, so callers get the
 * values as stored, and a failed lookup becomes null there. The two paging methods run a count
 * query first, then a page query whose ORDER BY, LIMIT and OFFSET come from the Pageable.
 */
package com.fenvidor.focus.server.wallpostimage.repository;

import com.fenvidor.focus.server.wallpostimage.dto.WallPostImageDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;
import org.springframework.web.server.ResponseStatusException;

@Repository
public class WallPostImageRepositoryImpl implements WallPostImageRepository {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Reads columns by name, so a renamed table column makes this mapping fail for every query.
     */
    private static WallPostImageDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return WallPostImageDTO.builder()
                .wall_post_image_id(rs.getLong("wall_post_image_id"))
                .url(rs.getString("url"))
                .url_es(rs.getString("url_es"))
                .title(rs.getString("title"))
                .title_es(rs.getString("title_es"))
                .description(rs.getString("description"))
                .description_es(rs.getString("description_es"))
                .createdAt(rs.getTimestamp("created_at"))
                .updatedAt(rs.getTimestamp("updated_at"))
                .build();

    }
    @Override
    public WallPostImageDTO create(String url, String url_es, String title, String title_es, String description, String description_es) {
        String INSERT_SQL = "INSERT INTO wall_post_image (url, url_es, title, title_es, description, description_es, created_at, updated_at) VALUES (?,?,?,?,?,?,?,?)";
        final KeyHolder holder = new GeneratedKeyHolder();
        // The key holder collects the id generated for the new row, which works only because the
        // statement is prepared with RETURN_GENERATED_KEYS.
        jdbcTemplate.update(connection -> {
            final PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, url);
            ps.setString(2, url_es);
            ps.setString(3, title);
            ps.setString(4, title_es);
            ps.setString(5, description);
            ps.setString(6, description_es);
            // Each timestamp comes from its own LocalDateTime.now() call, which uses the
            // application server's clock and default time zone, not the database's.
            ps.setTimestamp(7, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(8, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, holder);
        // A driver that returns no key ends in a NullPointerException here, before any read back.
        int wall_post_image_id = Objects.requireNonNull(holder.getKey()).intValue();
        return findById(wall_post_image_id);
    }

    @Override
    public WallPostImageDTO findById(long id) {
        String SQL = "SELECT * FROM wall_post_image WHERE wall_post_image_id = ?";
        WallPostImageDTO wallPostImageDTO;
        try {
            // queryForObject throws when no row matches; the catch turns that and any other
            // failure into null, which the service's update and delete report as 404.
            wallPostImageDTO = jdbcTemplate.queryForObject(SQL, WallPostImageRepositoryImpl::mapRow, new Object[]{id});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return wallPostImageDTO;
    }

    @Override
    public WallPostImageDTO update(long wall_post_image_id, String url, String url_es, String title, String title_es, String description, String description_es) {
        String SQL = "UPDATE wall_post_image SET url = ?, url_es = ?, title = ?, title_es = ?, description = ?, description_es = ?, updated_at = ? WHERE wall_post_image_id = ? ";
        // The values follow the placeholders in order, with the id last for the WHERE clause. Only
        // an update count of exactly one is success; zero rows, for a vanished id, ends in a 409
        // CONFLICT.
        int updateCount = jdbcTemplate.update(SQL, new Object[]{url, url_es, title, title_es, description, description_es, Timestamp.valueOf(LocalDateTime.now()), wall_post_image_id});
        if (updateCount == 1)
            return findById(wall_post_image_id);
        else
            throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");
    }

    @Override
    public Page<WallPostImageDTO> findAll(Pageable pageable) {
        // The count covers the whole table, not the page, so PageImpl can work out the page total:
        // 45 rows at page size 10 gives 5 pages.
        String rowCountSql = "SELECT count(1) AS row_count FROM wall_post_image ";
        Integer total = jdbcTemplate.queryForObject(rowCountSql, (resultSet, rowNum) -> resultSet.getInt(1));
        final StringBuilder querySql = new StringBuilder("SELECT * FROM wall_post_image ");
        // apply sorting
        for (Sort.Order order : pageable.getSort()) {
            System.out.println("Property: " + order.getProperty());
            System.out.println("Direction: " + order.getDirection());
            // only plain column names may go into the ORDER BY clause
            if (!order.getProperty().matches("\\w+")) {
                // \w accepts only letters, digits and underscores, so created_at passes while
                // t.title or "title desc" is dropped without an error.
                continue;
            }
            // The first accepted order opens the clause and later ones join with a comma: title
            // DESC then created_at ASC gives "ORDER BY title DESC , created_at ASC ". The
            // direction comes from the Sort.Direction enum, so it is ASC or DESC.
            querySql.append(querySql.indexOf("ORDER BY ") < 0 ? "ORDER BY " : ", ").append(order.getProperty()).append(" ").append(order.getDirection()).append(" ");
        }
        // apply pagination
        querySql.append("LIMIT ").append(pageable.getPageSize()).append(" ").append("OFFSET ").append(pageable.getOffset());
        // Offset is page number times page size: page 2 of size 10 ends the text in LIMIT 10
        // OFFSET 20, fetching sorted rows 21 to 30.
        List<WallPostImageDTO> wallPostImages = jdbcTemplate.query(querySql.toString(), WallPostImageRepositoryImpl::mapRow);
        // A null count is treated as 0 total rows.
        return new PageImpl<>(wallPostImages, pageable, total == null ? 0 : total);
    }

    @Override
    public Page<WallPostImageDTO> findByTitle(String title, Pageable pageable) {
        // The title is bound twice: a null title makes every row match, otherwise any title
        // containing it matches, so "sun" matches "Sunset", subject to the column collation. % and
        // _ typed in the title act as LIKE wildcards.
        String rowCountSql = "SELECT count(1) AS row_count FROM wall_post_image WHERE CASE WHEN ? IS NOT NULL THEN title LIKE CONCAT('%', ?, '%') ELSE true END ";
        Integer total = jdbcTemplate.queryForObject(rowCountSql, new Object[]{title, title}, (resultSet, rowNum) -> resultSet.getInt(1));
        final StringBuilder querySql = new StringBuilder("SELECT * FROM wall_post_image WHERE CASE WHEN ? IS NOT NULL THEN title LIKE CONCAT('%', ?, '%') ELSE true END ");
        // apply sorting
        for (Sort.Order order : pageable.getSort()) {
            System.out.println("Property: " + order.getProperty());
            System.out.println("Direction: " + order.getDirection());
            // only plain column names may go into the ORDER BY clause
            if (!order.getProperty().matches("\\w+")) {
                continue;
            }
            querySql.append(querySql.indexOf("ORDER BY ") < 0 ? "ORDER BY " : ", ").append(order.getProperty()).append(" ").append(order.getDirection()).append(" ");
        }
        // apply pagination
        querySql.append("LIMIT ").append(pageable.getPageSize()).append(" ").append("OFFSET ").append(pageable.getOffset());
        // The same two bindings as the count query keep the total and the page rows filtered
        // alike.
        List<WallPostImageDTO> wallPostImages = jdbcTemplate.query(querySql.toString(), new Object[]{title, title}, WallPostImageRepositoryImpl::mapRow);
        return new PageImpl<>(wallPostImages, pageable, total == null ? 0 : total);
    }

    @Override
    public void deleteById(long id) {
        String SQL = "DELETE FROM wall_post_image WHERE wall_post_image_id = ?";
        try {
            jdbcTemplate.update(SQL, new Object[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
