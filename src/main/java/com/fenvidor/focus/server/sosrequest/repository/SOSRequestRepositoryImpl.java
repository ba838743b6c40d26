/*
 * Stores SOS requests in the sosrequest table through Spring's JdbcTemplate, using plain SQL with
 * positional parameters. One shared row mapper turns rows into DTOs. The set-based queries expand
 * the student id set into a matching list of placeholders. The viewed and viewed_by_school flags
 * each have their own count query and update method, and both updates refresh updated_at.
 */
package com.fenvidor.focus.server.sosrequest.repository;

import com.fenvidor.focus.server.sosrequest.dto.SOSRequestDTO;
import com.fenvidor.focus.server.sosrequest.metamodel.SOSRequest_;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Repository;

@Repository
public class SOSRequestRepositoryImpl implements SOSRequestRepository{

    @Autowired
    private JdbcTemplate jdbcTemplate;


    /**
     * Reads one row by column name into a DTO. It is shared by findById and findPageByStudentIds,
     * so both queries must select every column it reads.
     */
    private static SOSRequestDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return SOSRequestDTO.builder()
                .sos_request_id(rs.getLong(SOSRequest_.SOS_REQUEST_ID))
                .student_id(rs.getLong(SOSRequest_.STUDENT_ID))
                .viewed(rs.getBoolean(SOSRequest_.VIEWED))
                .viewed_by_school(rs.getBoolean(SOSRequest_.VIEWED_BY_SCHOOL))
                .createdAt(rs.getTimestamp(SOSRequest_.CREATED_AT))
                .updatedAt(rs.getTimestamp(SOSRequest_.UPDATED_AT))
                .build();
    }

    @Override
    public SOSRequestDTO create(long student_id, long ask_for_help_id) {
        String INSERT_SQL = "INSERT INTO sosrequest (student_id, viewed, created_at, updated_at) VALUES (?,?,?,?)";
        KeyHolder holder = new GeneratedKeyHolder();

        this.jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            ps.setLong(1, student_id);
            ps.setBoolean(2, false);
            ps.setTimestamp(3, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(4, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, holder);

        // requireNonNull throws NullPointerException if the driver returned no generated key; the
        // key is narrowed to int before it is stored.
        int sos_request_id = Objects.requireNonNull(holder.getKey()).intValue();
        // The DTO is built from the inputs rather than re-read from the table, so createdAt and
        // updatedAt stay unset.
        return SOSRequestDTO.builder()
                .sos_request_id(sos_request_id)
                .student_id(student_id)
                .viewed(false)
                .viewed_by_school(false)
                .build();
    }

    @Override
    public SOSRequestDTO findById(long sos_request_id) {
        String SQL = "SELECT * FROM sosrequest WHERE sos_request_id = ?";
        // queryForObject throws when no row, or more than one, matches. Every exception here is
        // printed and turned into null, so callers must check for null.
        try {
            return this.jdbcTemplate.queryForObject(SQL, SOSRequestRepositoryImpl::mapRow, sos_request_id);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int findNotViewedCountByStudentIds(Set<Long> student_ids) {
        // A null or empty set would give an empty IN() list, so it returns zero without touching
        // the database.
        if (AppUtils.isNullOrEmpty(student_ids)){
            return 0;
        }
        // There is one placeholder per id, e.g. ids {4, 9, 12} give "?,?,?". The %S format
        // uppercases its argument, which leaves these characters unchanged.
        String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
        String rowCountSql = "SELECT count(1) AS row_count FROM sosrequest " +
                "WHERE student_id IN(%S) " +
                "AND viewed = 0 ";

        Integer count = this.jdbcTemplate.queryForObject(
                String.format(rowCountSql,inSql), student_ids.toArray(),
                (rs, rowNum) -> rs.getInt(1));
        return count == null ? 0 : count;
    }

    @Override
    public int findNotViewedCountForSchoolByStudentIds(Set<Long> student_ids) {
        // Same as the count above, but it tests viewed_by_school instead of viewed.
        if (AppUtils.isNullOrEmpty(student_ids)){
            return 0;
        }
        String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
        String rowCountSql = "SELECT count(1) AS row_count FROM sosrequest " +
                "WHERE student_id IN(%S) " +
                "AND viewed_by_school = 0 ";

        Integer count = this.jdbcTemplate.queryForObject(
                String.format(rowCountSql,inSql), student_ids.toArray(),
                (rs, rowNum) -> rs.getInt(1));
        return count == null ? 0 : count;
    }

    @Override
    public Page<SOSRequestDTO> findPageByStudentIds(Set<Long> student_ids, Date fromDate, Date toDate, Pageable pageable) {
        if (AppUtils.isNullOrEmpty(student_ids)){
            return new PageImpl<>(new ArrayList<>(), pageable, 0);
        }
        String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));

        // Argument order matches placeholder order in both queries: all student ids first, then
        // fromDate and toDate. A null date fails here with NullPointerException.
        List<Object> args = new ArrayList<>(student_ids);
        args.add(new Timestamp(fromDate.getTime()));
        args.add(new Timestamp(toDate.getTime()));

        // BETWEEN is inclusive at both ends. This total counts every matching row, not just the
        // current page, and PageImpl uses it for the page count.
        String rowCountSql = "SELECT count(1) AS row_count FROM sosrequest " +
                "WHERE student_id IN(%S) " +
                "AND created_at BETWEEN ? AND ? ";

        Integer total = this.jdbcTemplate.queryForObject(
                String.format(rowCountSql,inSql),
                args.toArray(),
                (rs, rowNum) -> rs.getInt(1));

        StringBuilder querySql = new StringBuilder("SELECT * FROM sosrequest " +
                "WHERE student_id IN(%S) ");

        querySql.append("AND created_at BETWEEN ? AND ? ");
        boolean firstOrder = true;
        // Each accepted order adds its column and direction (ASC or DESC). The first one opens
        // ORDER BY and later ones are comma-separated; with none, row order is left to the
        // database.
        for (Sort.Order order : pageable.getSort()) {
            System.out.println("Property: " + order.getProperty());
            System.out.println("Direction: " + order.getDirection());
            // the property goes into the SQL text, so only plain column names are accepted
            if (!order.getProperty().matches("\\w+")) {
                continue;
            }
            querySql.append(firstOrder ? "ORDER BY " : ", ").append(order.getProperty()).append(" ").append(order.getDirection()).append(" ");
            firstOrder = false;
        }
        // Paging is written into the SQL text, e.g. page 2 with size 20 gives LIMIT 20 OFFSET 40.
        querySql.append("LIMIT ").append(pageable.getPageSize())
                .append(" ")
                .append("OFFSET ")
                .append(pageable.getOffset());

        // The same args array works here because this query has the same placeholders in the same
        // order as the count query.
        List<SOSRequestDTO> sosRequests = this.jdbcTemplate.query(
                String.format(querySql.toString(), inSql),
                args.toArray(),
                SOSRequestRepositoryImpl::mapRow
        );

        return new PageImpl<>(sosRequests, pageable, total == null ? 0 : total);
    }

    @Override
    @Async
    public void updateViewed(long sos_request_id, boolean viewed) {
        String SQL = "UPDATE sosrequest SET viewed = ?, updated_at = ? WHERE sos_request_id = ? ";
        this.jdbcTemplate.update(
                SQL,
                viewed,
                Timestamp.valueOf(LocalDateTime.now()),
                sos_request_id
        );
    }

    @Override
    @Async
    public void updateViewedForSchool(long sos_request_id, boolean viewed) {
        String SQL = "UPDATE sosrequest SET viewed_by_school = ?, updated_at = ? WHERE sos_request_id = ? ";
        this.jdbcTemplate.update(
                SQL,
                viewed,
                Timestamp.valueOf(LocalDateTime.now()),
                sos_request_id
        );
    }
}
