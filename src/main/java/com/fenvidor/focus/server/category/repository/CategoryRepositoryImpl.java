/*
 * Implements category storage with hand-written SQL run through a JdbcTemplate against the
 * category table. Every read maps rows through mapRow. Create and update write first and then
 * return the row through findById, so their result shows what the database stored. The paged
 * search runs two queries with the same name filter, one for the total count and one for the page.
 * It checks each sort property against a fixed column set before putting it into the SQL. Failures
 * in findById and findAll become null or an empty list instead of exceptions.
 */
package com.fenvidor.focus.server.category.repository;

import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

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
public class CategoryRepositoryImpl implements CategoryRepository {
    /**
     * Whitelist of column names allowed in ORDER BY. The names are concatenated into SQL text
     * rather than bound as parameters, so only these exact lowercase names may pass.
     */
    private static final Set<String> SORTABLE_COLUMNS = new HashSet<>(Arrays.asList(
            "category_id", "category_name", "category_name_es", "status", "created_at", "updated_at"));

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Lowercases with Locale.ROOT before the lookup, so "Category_Name" becomes "category_name"
     * and is accepted whatever the JVM locale. A null or unlisted property such as "name" ends the
     * request with 400 Bad Request.
     */
    private static String sortColumn(String property) {
        String column = property == null ? null : property.toLowerCase(Locale.ROOT);
        if (column == null || !SORTABLE_COLUMNS.contains(column)) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Invalid sort property: " + property);
        }
        return column;
    }

    /**
     * RowMapper shared by every query here; it reads columns by name, so the SQL must select all
     * six category columns, as SELECT * does.
     */
    private static CategoryDTO mapRow(ResultSet rs, int i) throws SQLException {
        return CategoryDTO.builder()
                .category_id(rs.getLong("category_id"))
                .category_name(rs.getString("category_name"))
                .category_name_es(rs.getString("category_name_es"))
                .status(rs.getInt("status"))
                .createdAt(rs.getTimestamp("created_at"))
                .updatedAt(rs.getTimestamp("updated_at"))
                .build();
    }

    @Override
    public CategoryDTO create(String category_name, String category_name_es, int status) {
        final String INSERT_SQL = "INSERT INTO category (category_name, category_name_es, status, created_at, updated_at) VALUES (?,?,?,?,?)";

        KeyHolder holder = new GeneratedKeyHolder();

        // Asks the driver for generated keys so the new category_id can be read from the holder
        // after the insert.
        jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, category_name);
            ps.setString(2, category_name_es);
            ps.setInt(3, status);
            // created_at and updated_at are both set from the application clock rather than a
            // database default.
            ps.setTimestamp(4, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(5, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, holder);
        // requireNonNull turns a missing generated key into a NullPointerException. The id is then
        // used to re-read the full row, including its timestamps.
        int category_id = Objects.requireNonNull(holder.getKey()).intValue();
        return findById(category_id);
    }

    @Override
    public CategoryDTO update(long category_id, String category_name, String category_name_es, int status) {
        final String SQL = "UPDATE category SET category_name = ?, category_name_es = ?, status = ?, updated_at = ? WHERE category_id = ? ";
        int updateCount = jdbcTemplate.update(SQL, category_name, category_name_es, status, Timestamp.valueOf(LocalDateTime.now()), category_id);
        // Exactly one row must change; an id with no row gives a count of 0 and a 409 Conflict
        // instead of a returned DTO.
        if (updateCount == 1) {
            return findById(category_id);
        } else {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");
        }
    }

    @Override
    public CategoryDTO findById(long id) {
        final String SQL = "SELECT * FROM category WHERE category_id = ?";
        // queryForObject throws when no row matches; that case, like any other failure, is printed
        // and returned as null, so callers must check for null.
        try {
            return jdbcTemplate.queryForObject(SQL, CategoryRepositoryImpl::mapRow, id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<CategoryDTO> findAll() {
        final String SQL = "SELECT * FROM category ORDER BY category_id ASC";
        try {
            return jdbcTemplate.query(SQL, CategoryRepositoryImpl::mapRow);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public Page<CategoryDTO> findPageByCategoryName(String category_name, Pageable pageable) {
        // Example: "art" becomes "%art%", a substring match. A null name yields "%null%", but the
        // CASE below then takes the ELSE branch and every row counts.
        String likePattern = "%" + category_name + "%";
        // The language check decides which name column is filtered, so the count and the page
        // query must make the same choice or the totals will not match the rows.
        String rowCountSql = "SELECT count(1) AS row_count FROM category WHERE CASE WHEN ? IS NOT NULL " + (Language.isSpanish() ? "THEN category_name_es LIKE ? " : "THEN category_name LIKE ? ") + "ELSE true END ";
        Integer total = jdbcTemplate.queryForObject(
                rowCountSql,
                new Object[]{category_name, likePattern},
                (rs, rowNum) -> rs.getInt(1));
        StringBuilder querySql = new StringBuilder("SELECT * FROM category WHERE " +
                "CASE WHEN ? IS NOT NULL " + (Language.isSpanish() ? "THEN category_name_es LIKE ? " : "THEN category_name LIKE ? ") + "ELSE true END ");
        // Add sorting clauses
        for (Sort.Order order : pageable.getSort()) {
            System.out.println("Property: " + order.getProperty());
            System.out.println("Direction: " + order.getDirection());
            // Each order adds an ORDER BY with a whitelisted column; the direction comes from the
            // Sort.Direction enum, so it is only ASC or DESC.
            querySql.append("ORDER BY ").append(sortColumn(order.getProperty())).append(" ").append(order.getDirection()).append(" ");
        }
        // Example: page 2 with size 10 gives LIMIT 10 OFFSET 20, since Pageable.getOffset is page
        // number times page size.
        querySql.append("LIMIT ").append(pageable.getPageSize()).append(" ")
                .append("OFFSET ").append(pageable.getOffset());
        List<CategoryDTO> categories = jdbcTemplate.query(querySql.toString(), new Object[]{category_name, likePattern}, CategoryRepositoryImpl::mapRow);
        // A null count is reported as a total of 0 so that PageImpl gets a number.
        return new PageImpl<>(categories, pageable, total == null ? 0 : total);
    }

    @Override
    public void deleteById(long id) {
        final String SQL = "DELETE FROM category WHERE category_id = ?";
        // The affected row count is not checked, so deleting an id that does not exist passes
        // silently.
        jdbcTemplate.update(SQL, id);
    }

    @Override
    public List<CategoryDTO> findByIds(Set<Long> ids) {
        // Returns early before the placeholder list is built, so no query is sent for a null or
        // empty set.
        if (AppUtils.isNullOrEmpty(ids)) {
            return new ArrayList<>();
        }
        // One placeholder per id: three ids give "?,?,?" and the SQL becomes IN(?,?,?), with
        // ids.toArray() supplying the values.
        String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        String SQL = "SELECT * FROM category WHERE category_id IN(%s) ORDER BY category_id ASC";
        List<CategoryDTO> categoryDTOS = jdbcTemplate.query(String.format(SQL, inSql),
                ids.toArray(), CategoryRepositoryImpl::mapRow);
        return categoryDTOS;
    }
}
