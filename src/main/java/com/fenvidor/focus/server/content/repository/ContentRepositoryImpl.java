/*
 * Reads and writes the content table through Spring's JdbcTemplate and turns every selected row
 * into a ContentDTO with mapRow. Create and update write first and then read the row back through
 * findById, so they return stored values. findById and findAll swallow failures and return null or
 * an empty list, while update signals a missed row with HTTP 409.
 */
package com.fenvidor.focus.server.content.repository;

import com.fenvidor.focus.server.content.dto.ContentDTO;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.streak.model.StreakType;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
public class ContentRepositoryImpl implements ContentRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Every selecting query uses SELECT *, so the row must carry a streak_type column; null or
     * empty text leaves the streak type null, and any other text must equal an enum constant name
     * or valueOf throws IllegalArgumentException.
     */
    private static ContentDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        StreakType streakType = null;
        String streak_type = rs.getString("streak_type");
        if (!AppUtils.isNullOrEmpty(streak_type)) {
            streakType = StreakType.valueOf(streak_type);
        }
        return ContentDTO.builder()
                .content_id(rs.getLong("content_id"))
                .content_name(rs.getString("content_name"))
                .content_name_es(rs.getString("content_name_es"))
                .status(rs.getInt("status"))
                .streak_type(streakType)
                .createdAt(rs.getTimestamp("created_at"))
                .updatedAt(rs.getTimestamp("updated_at"))
                .build();
    }

    @Override
    public ContentDTO create(String content_name, String content_name_es, int status) {
        // streak_type is not written here, so the returned DTO shows whatever that column holds
        // after the insert.
        String INSERT_SQL = "INSERT INTO content (content_name, content_name_es, status, created_at, updated_at) VALUES (?,?,?,?,?)";
        KeyHolder holder = new GeneratedKeyHolder();
        jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(
                    INSERT_SQL,
                    Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, content_name);
            ps.setString(2, content_name_es);
            ps.setInt(3, status);
            ps.setTimestamp(4, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(5, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, holder);
        // The generated key is narrowed to int and widened again for findById; if no key comes
        // back, requireNonNull throws NullPointerException after the row has already been
        // inserted.
        int contentId = Objects.requireNonNull(holder.getKey()).intValue();
        return findById(contentId);
    }

    @Override
    public ContentDTO findById(long id) {
        ContentDTO contentDTO;
        final String SQL = "SELECT * FROM content WHERE content_id = ?";
        try {
            contentDTO = jdbcTemplate.queryForObject(
                    SQL,
                    ContentRepositoryImpl::mapRow,
                    id);
        } catch (Exception e) {
            contentDTO = null;
            e.printStackTrace();
        }
        return contentDTO;
    }

    @Override
    public ContentDTO update(long content_id, String content_name, String content_name_es, int status) {
        String SQL = "UPDATE content SET content_name = ?, content_name_es = ?, status = ?, updated_at = ? WHERE content_id = ? ";
        int updateCount = jdbcTemplate.update(
                SQL,
                content_name,
                content_name_es,
                status,
                Timestamp.valueOf(LocalDateTime.now()),
                content_id);
        // A count of 0 means no row had this id; any count other than exactly 1 ends in a 409
        // ResponseStatusException instead of a reread.
        if (updateCount == 1) {
            return findById(content_id);
        }
        throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");
    }

    @Override
    public List<ContentDTO> findAll() {
        List<ContentDTO> contentDTOS;
        final String SQL = "SELECT * FROM content ORDER BY content_id ASC";
        try {
            contentDTOS = jdbcTemplate.query(SQL, ContentRepositoryImpl::mapRow);
        } catch (Exception e) {
            // A failed query yields an empty list, which callers cannot tell apart from an empty
            // table.
            contentDTOS = new ArrayList<>();
            e.printStackTrace();
        }
        return contentDTOS;
    }

    @Override
    public Page<ContentDTO> findPageByContentName(String content_name, Pageable pageable) {
        // With a null name the pattern becomes "%null%", but the CASE sees the first parameter as
        // null and takes ELSE true, so every row matches; with "run" only names containing run
        // match.
        String namePattern = "%" + content_name + "%";
        // The count and page queries share the same WHERE text and parameter pair, so total counts
        // exactly the rows being paged; the current language picks the Spanish or English name
        // column.
        String rowCountSql = "SELECT count(1) AS row_count FROM content WHERE CASE WHEN ? IS NOT NULL " +
                (Language.isSpanish() ? "THEN content_name_es LIKE ? " : "THEN content_name LIKE ? ") +
                "ELSE true END ";
        Integer total = jdbcTemplate.queryForObject(
                rowCountSql,
                new Object[]{content_name, namePattern},
                (rs, rowNum) -> rs.getInt(1)
        );
        StringBuilder querySql = new StringBuilder("SELECT * FROM content WHERE CASE WHEN ? IS NOT NULL " +
                (Language.isSpanish() ? "THEN content_name_es LIKE ? " : "THEN content_name LIKE ? ") +
                "ELSE true END ");
        for (Sort.Order order : pageable.getSort()) {
            System.out.println("Property: " + order.getProperty());
            System.out.println("Direction: " + order.getDirection());
            // Only plain column identifiers may be placed into the ORDER BY clause
            if (!order.getProperty().matches("[A-Za-z0-9_]+")) {
                continue;
            }
            // The base text has no ORDER BY, so the first accepted property opens the clause and
            // later ones are joined by commas, e.g. content_name ASC then status DESC gives ORDER
            // BY content_name ASC, status DESC.
            querySql.append(querySql.indexOf("ORDER BY ") < 0 ? "ORDER BY " : ", ").append(order.getProperty())
                    .append(" ").append(order.getDirection()).append(" ");
        }
        // Size and offset are numbers from the Pageable and go in as literals; page 2 with size 10
        // gives LIMIT 10 OFFSET 20.
        querySql.append("LIMIT ").append(pageable.getPageSize()).append(" ")
                .append("OFFSET ").append(pageable.getOffset());
        List<ContentDTO> contents = jdbcTemplate.query(
                querySql.toString(),
                new Object[]{content_name, namePattern},
                ContentRepositoryImpl::mapRow
        );
        return new PageImpl<>(contents, pageable, total == null ? 0 : total);
    }

    @Override
    public void deleteById(long id) {
        String SQL = "DELETE FROM content WHERE content_id = ?";
        // The affected row count is ignored, so deleting an unknown id does nothing and raises no
        // error.
        jdbcTemplate.update(SQL, id);
    }

    @Override
    public List<ContentDTO> findByIds(Set<Long> ids) {
        // Returning early avoids building an IN () clause with no placeholders.
        if (AppUtils.isNullOrEmpty(ids)) return new ArrayList<>();
        // One placeholder per id, e.g. three ids give "?,?,?"; the set's iteration order does not
        // matter because the query sorts by content_id, and ids with no row simply yield no DTO.
        String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        final String SQL = "SELECT * FROM content WHERE content_id IN(%s) ORDER BY content_id ASC";
        List<ContentDTO> contentDTOS = jdbcTemplate.query(
                String.format(SQL, inSql),
                ids.toArray(),
                ContentRepositoryImpl::mapRow);
        return contentDTOS;
    }
}
