/*
 * Stores journal entries through JdbcTemplate with hand-written SQL. Create and update write a row
 * and then read it back through findById, so callers get the stored values. The set-based methods
 * build an IN list with one placeholder per student id. Paging runs a count query and then a page
 * query that share one argument list. Several methods catch every exception, print it, and return
 * null or 0 instead of failing.
 */
package com.fenvidor.focus.server.journal.repository;

import com.fenvidor.focus.server.journal.dto.JournalDTO;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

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
public class JournalRepositoryImpl implements JournalRepository {

    /**
     * The only state; every method issues its SQL through this template.
     */
    private final JdbcTemplate jdbcTemplate;

    public JournalRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Turns one journal row into a DTO; hasBadWords is set to false for every row because no
     * column carries it.
     */
    private static JournalDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return JournalDTO.builder()
                .journal_id(rs.getLong("journal_id"))
                .student_id(rs.getLong("student_id"))
                .mood_id(rs.getLong("mood_id"))
                .mood_name(rs.getString("mood_name"))
                .mood_name_es(rs.getString("mood_name_es"))
                .journal_description(rs.getString("journal_description"))
                .hasBadWords(false)
                .createdAt(rs.getTimestamp("created_at"))
                .updatedAt(rs.getTimestamp("updated_at"))
                .build();
    }

    @Override
    public JournalDTO create(long student_id, long mood_id, String mood_name, String mood_name_es, String journal_description) {

        final String INSERT_SQL = "INSERT INTO journal ("
                + "student_id, "
                + "mood_id, "
                + "mood_name, "
                + "mood_name_es, "
                + "journal_description, "
                + "created_at, "
                + "updated_at) "
                + "VALUES (?,?,?,?,?,?,?)";

        // RETURN_GENERATED_KEYS below lets the holder receive the new journal_id; without it
        // getKey() is null and requireNonNull throws.
        KeyHolder holder = new GeneratedKeyHolder();
        jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            ps.setLong(1, student_id);
            ps.setLong(2, mood_id);
            ps.setString(3, mood_name);
            ps.setString(4, mood_name_es);
            ps.setString(5, journal_description);
            // LocalDateTime.now() is called twice, so created_at and updated_at can differ by a
            // few microseconds; both use the JVM's local time zone.
            ps.setTimestamp(6, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(7, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, holder);

        int journal_id = Objects.requireNonNull(holder.getKey()).intValue();

        // Re-reading fills fields set by the database; this returns null if the lookup fails.
        return this.findById(journal_id);
    }

    @Override
    public JournalDTO update(long id, long student_id, long mood_id, String mood_name, String mood_name_es, String journal_description) {

        final String SQL = "UPDATE journal SET "
                + "student_id = ?, "
                + "mood_id = ?, "
                + "mood_name = ?, "
                + "mood_name_es = ?, "
                + "journal_description = ?, "
                + "updated_at = ? "
                + "WHERE journal_id = ? AND student_id = ? ";
        // Arguments follow placeholder order: six SET values, then id and student_id for the
        // WHERE. Because student_id also filters, the SET cannot move an entry to another student.
        int updateCount = jdbcTemplate.update(SQL, student_id, mood_id, mood_name, mood_name_es, journal_description, Timestamp.valueOf(LocalDateTime.now()), id, student_id);
        // Zero rows, for example an unknown id or another student's entry, becomes HTTP 409 rather than a null result.
        if (updateCount == 1) {
            return this.findById(id);
        } else {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");
        }
    }

    @Override
    public JournalDTO findById(long id) {

        final String SQL = "SELECT * FROM journal "
                + "WHERE journal_id = ? ";

        try {
            // An unknown id makes queryForObject throw; the catch turns that, or any other
            // failure, into a null result.
            return jdbcTemplate.queryForObject(SQL, JournalRepositoryImpl::mapRow, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteByStudentIds(Set<Long> studentIds) {
        // Returning early avoids building "IN()", which is invalid SQL.
        if (AppUtils.isNullOrEmpty(studentIds)) {
            return;
        }
        // For example, three ids give "?,?,?", which is then formatted into the %S slot.
        String inSql = String.join(",", Collections.nCopies(studentIds.size(), "?"));

        final String SQL = "DELETE FROM journal "
                + "WHERE student_id IN(%S)";
        try {
            jdbcTemplate.update(String.format(SQL, inSql), studentIds.toArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getLastRecordId() {
        // "LIMIT 0,1" uses the offset,count form and keeps only the highest id.
        final String SQL = "SELECT journal_id FROM journal "
                + "ORDER BY journal_id DESC "
                + "LIMIT 0,1 ";
        try {
            // On an empty table queryForObject throws and the catch returns 0.
            Long journal_id = jdbcTemplate.queryForObject(SQL, (rs, rowNum) -> rs.getLong("journal_id"));
            return journal_id == null
                    ? 0
                    : journal_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void deleteById(long id, long student_id) {
        final String SQL = "DELETE FROM journal "
                + "WHERE journal_id = ? AND student_id = ? ";

        // Deleting an unknown id, or another student's entry, affects no rows and raises nothing.
        jdbcTemplate.update(SQL, id, student_id);
    }

    @Override
    public Page<JournalDTO> findPageByStudentIds(Set<Long> studentIds, Date fromDate, Date toDate, Pageable pageable) {

        // An empty or null set yields an empty page with total 0 and runs no SQL.
        if (AppUtils.isNullOrEmpty(studentIds)) {
            return new PageImpl<>(new ArrayList<>(), pageable, 0);
        }
        String inSql = String.join(",", Collections.nCopies(studentIds.size(), "?"));

        // The ids come first to match the IN placeholders. The two date bounds are appended only
        // when both are present, so the same list fits the count query and the page query.
        List<Object> args = new ArrayList<>(studentIds);

        StringBuilder rowCountSql = new StringBuilder("SELECT count(1) AS row_count FROM journal "
                + "WHERE student_id IN(%S) ");
        // A single date bound is ignored. BETWEEN includes both ends.
        if (fromDate != null && toDate != null) {
            rowCountSql.append("AND created_at BETWEEN ? AND ? ");
            args.add(new java.sql.Timestamp(fromDate.getTime()));
            args.add(new java.sql.Timestamp(toDate.getTime()));
        }
        // The total counts every matching row, not just the requested page, so PageImpl can
        // compute the page count.
        Integer total = jdbcTemplate.queryForObject(String.format(rowCountSql.toString(), inSql),
                args.toArray(),
                (rs, rowNum) -> rs.getInt(1));

        StringBuilder querySql = new StringBuilder("SELECT * FROM journal "
                + "WHERE student_id IN(%S) ");
        if (fromDate != null && toDate != null) {
            querySql.append("AND created_at BETWEEN ? AND ? ");
        }
        boolean firstOrder = true;
        // Each sort order becomes one ORDER BY term; only "createdAt" is renamed, and any other
        // property is used as the column name.
        for (Sort.Order order : pageable.getSort()) {
            System.out.println("Property: " + order.getProperty());
            System.out.println("Direction: " + order.getDirection());
            String property = order.getProperty();
            if (order.getProperty().equals("createdAt")) {
                property = "created_at";
            }
            // only plain column names may be written into the SQL text
            if (!property.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                // The order is dropped without an error; "mood.name", for example, fails the
                // pattern.
                continue;
            }
            // For createdAt DESC then mood_id ASC this yields "ORDER BY created_at DESC , mood_id
            // ASC".
            querySql.append(firstOrder ? "ORDER BY " : ", ").append(property).append(" ").append(order.getDirection()).append(" ");
            firstOrder = false;
        }

        // For page 2 with size 10 this appends "LIMIT 10 OFFSET 20". Without sort orders the row
        // order is left to the database.
        querySql.append("LIMIT ").append(pageable.getPageSize()).append(" ");
        querySql.append("OFFSET ").append(pageable.getOffset());

        List<JournalDTO> journals = jdbcTemplate.query(String.format(querySql.toString(), inSql),
                args.toArray(),
                JournalRepositoryImpl::mapRow);

        // A null count is treated as 0.
        return new PageImpl<>(journals, pageable, total == null
                ? 0
                : total);
    }
}
