/*
 * Stores and reads SOS questions in the sosquestion table with plain SQL through Spring's
 * JdbcTemplate, returning DTOs. Every read passes rows through mapRow, and both update paths
 * re-read the row with findById after a single-row write. The paging methods run a count query
 * first and then a LIMIT/OFFSET query, whose ORDER BY is built from the Pageable sort and drops
 * any property that is not a plain word. Timestamps come from the server's local clock at call
 * time.
 */
package com.fenvidor.focus.server.sosquestion.repository;

import com.fenvidor.focus.server.sosquestion.dto.SOSQuestionDTO;
import com.fenvidor.focus.server.sosquestion.model.ChoiceType;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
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
public class SOSQuestionRepositoryImpl implements SOSQuestionRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;


    /**
     * The choice_type column must hold exactly a ChoiceType constant name such as "SINGLE":
     * valueOf throws IllegalArgumentException for any other text and NullPointerException for SQL
     * NULL, while getLong and getBoolean read NULL as 0 and false.
     */
    private static SOSQuestionDTO mapRow(ResultSet rs, int rowNum) throws SQLException {

        return SOSQuestionDTO.builder()
                .sos_question_id(rs.getLong("sos_question_id"))
                .image(rs.getString("image"))
                .question(rs.getString("question"))
                .question_es(rs.getString("question_es"))
                .active(rs.getBoolean("active"))
                .choice_type(ChoiceType.valueOf(rs.getString("choice_type")))
                .build();
    }

    @Override
    public SOSQuestionDTO create(String image, String question,
                                 String question_es, boolean active,
                                 ChoiceType choice_type) {
        // The database assigns the id; created_at and updated_at each get their own now() call, so
        // the two can differ slightly.
        final String INSERT_SQL = "INSERT INTO sosquestion" +
                " (image, question, question_es, active, " +
                "choice_type, created_at, updated_at) " +
                "VALUES (?,?,?,?,?,?,?)";

        // The holder receives the new id because the statement is prepared with
        // RETURN_GENERATED_KEYS.
        KeyHolder holder = new GeneratedKeyHolder();
        jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL,
                    Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, image);
            ps.setString(2, question);
            ps.setString(3, question_es);
            ps.setBoolean(4, active);
            // toString writes the enum name, which matches valueOf in mapRow; a null choice_type
            // throws NullPointerException before the insert runs.
            ps.setString(5, choice_type.toString());
            ps.setTimestamp(6, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(7, Timestamp.valueOf(LocalDateTime.now()));
            return ps;
        }, holder);


        // requireNonNull fails with NullPointerException if the driver reports no generated key.
        int sos_question_id = Objects.requireNonNull(holder.getKey()).intValue();

        // The result is built from the arguments plus the new key, with no second query.
        return SOSQuestionDTO.builder()
                .sos_question_id(sos_question_id)
                .image(image)
                .question(question)
                .question_es(question_es)
                .active(active)
                .choice_type(choice_type)
                .build();

    }

    @Override
    public SOSQuestionDTO update(long sos_question_id, String image, String question,
                                String question_es, boolean active,
                                ChoiceType choice_type) {
        // Every editable column is overwritten, and created_at is left as it was.
        final String SQL = "UPDATE sosquestion SET image = ?," +
                " question = ?, question_es = ?," +
                " active = ?, choice_type = ?," +
                " updated_at = ? WHERE sos_question_id = ? ";

        int updateCount = jdbcTemplate.update(SQL,
                image, question, question_es,
                active, choice_type.toString(),
                Timestamp.valueOf(LocalDateTime.now()),
                sos_question_id);
        // Only exactly one changed row counts as success; for an absent id such as 42, updateCount
        // is 0 and a 409 CONFLICT is thrown.
        if (updateCount == 1) {
            return findById(sos_question_id);
        }

        throw new ResponseStatusException(HttpStatus.CONFLICT,"Not updated!!!");

    }

    @Override
    public SOSQuestionDTO activeInactiveQuestion(long sos_question_id, boolean active) {
        // Only the active flag and updated_at change; the same one-row check and re-read follow.
        final String SQL = "UPDATE sosquestion SET active = ?, updated_at = ? WHERE sos_question_id = ? ";
        int updateCount = jdbcTemplate.update(SQL,
                active, Timestamp.valueOf(LocalDateTime.now()),
                sos_question_id);
        if (updateCount == 1) {
            return findById(sos_question_id);
        }
        throw new ResponseStatusException(HttpStatus.CONFLICT,"Not updated!!!");
    }

    @Override
    public SOSQuestionDTO findById(Long sos_question_id) {
        final String SQL = "SELECT * FROM sosquestion WHERE sos_question_id = ?";
        // Spring's queryForObject throws EmptyResultDataAccessException when no row matches, so
        // callers never get null back.
        return jdbcTemplate.queryForObject(SQL, SOSQuestionRepositoryImpl::mapRow, sos_question_id);
    }

    @Override
    public Page<SOSQuestionDTO> findQuestionsByPage(Pageable pageable) {
        // The count covers the whole table, not just the page, so PageImpl can work out the total
        // number of pages.
        String rowCountSql = "SELECT count(1) AS row_count " +
                "FROM sosquestion ";
        Integer total = jdbcTemplate.queryForObject(rowCountSql, new Object[]{},
                (rs, rowNum) -> {
                    return rs.getInt(1);
                });
        StringBuilder querySql = new StringBuilder("SELECT * " +
                "FROM sosquestion ");
        Iterator iterator = pageable.getSort().iterator();
        boolean firstOrder = true;

        // Each sort order is echoed to standard output before it is checked.
        while (iterator.hasNext()) {
            Sort.Order order = (Sort.Order) iterator.next();
            System.out.println("Property: " + order.getProperty());
            System.out.println("Direction: " + order.getDirection());
            // only plain column names may go into the ORDER BY clause
            if (!order.getProperty().matches("\\w+")) {
                continue;
            }
            // The first accepted order opens the clause and later ones are joined by commas;
            // sorting by question descending and then active gives "ORDER BY question DESC ,
            // active ASC ". The property goes in unquoted, so it has to be a real column name, or
            // the database rejects the query.
            querySql.append(firstOrder ? "ORDER BY " : ", ").append(order.getProperty()).append(" ")
                    .append(order.getDirection()).append(" ");
            firstOrder = false;
        }

        // The page size and offset are numbers and are appended directly; page 2 of size 10 gives
        // "LIMIT 10 OFFSET 20".
        querySql.append("LIMIT ").append(pageable.getPageSize()).append(" ")
                .append("OFFSET ").append(pageable.getOffset());
        List<SOSQuestionDTO> sosQuestions = this.jdbcTemplate.query(querySql.toString(), new Object[]{},
                SOSQuestionRepositoryImpl::mapRow);
        // A null count is treated as 0 rows in total.
        return new PageImpl(sosQuestions, pageable, total == null ? 0L : (long) total);
    }

    @Override
    public Page<SOSQuestionDTO> findActiveQuestionsByPage(Pageable pageable) {
        // Both the count and the select filter on active = true, so the total matches what the
        // pages can contain.
        String rowCountSql = "SELECT count(1) AS row_count " +
                "FROM sosquestion WHERE active = true ";
        Integer total = jdbcTemplate.queryForObject(rowCountSql, new Object[]{},
                (rs, rowNum) -> {
                    return rs.getInt(1);
                });
        StringBuilder querySql = new StringBuilder("SELECT * " +
                "FROM sosquestion WHERE active = true ");
        Iterator iterator = pageable.getSort().iterator();
        boolean firstOrder = true;

        while (iterator.hasNext()) {
            Sort.Order order = (Sort.Order) iterator.next();
            System.out.println("Property: " + order.getProperty());
            System.out.println("Direction: " + order.getDirection());
            // only plain column names may go into the ORDER BY clause
            if (!order.getProperty().matches("\\w+")) {
                continue;
            }
            // The ORDER BY is appended after the WHERE filter, and the same plain-word check
            // applies.
            querySql.append(firstOrder ? "ORDER BY " : ", ").append(order.getProperty()).append(" ")
                    .append(order.getDirection()).append(" ");
            firstOrder = false;
        }

        querySql.append("LIMIT ").append(pageable.getPageSize()).append(" ")
                .append("OFFSET ").append(pageable.getOffset());
        List<SOSQuestionDTO> sosQuestions = this.jdbcTemplate.query(querySql.toString(), new Object[]{},
                SOSQuestionRepositoryImpl::mapRow);
        return new PageImpl(sosQuestions, pageable, total == null ? 0L : (long) total);
    }

    @Override
    public long getActiveQuestionsCount() {
        // This is the same count query that findActiveQuestionsByPage runs.
        String rowCountSql = "SELECT count(1) AS row_count " +
                "FROM sosquestion WHERE active = true ";
        Integer total = jdbcTemplate.queryForObject(rowCountSql, new Object[]{},
                (rs, rowNum) -> {
                    return rs.getInt(1);
                });
        // A null result from the count is returned as 0.
        if(total!=null)
            return total;
        else
            return 0;
    }

    @Override
    public List<SOSQuestionDTO> getSOSQuestionsByIds(Set<Long> sos_question_ids) {
        // A null or empty set returns a new empty list without querying, which also avoids
        // building an empty IN () list.
        if (AppUtils.isNullOrEmpty(sos_question_ids))
            return new ArrayList<>();
        // One placeholder is made per id, so {3, 7, 9} gives "?,?,?" and the clause reads
        // IN(?,?,?).
        String inSql = String.join(",",
                Collections.nCopies(sos_question_ids.size(), "?"));
        final String SQL = "SELECT * FROM sosquestion" +
                " WHERE sos_question_id IN(%s) ORDER BY sos_question_id ASC";
        // Values bind in the set's iteration order, the result is sorted by id anyway, and ids
        // with no row are simply missing from the list.
        List<SOSQuestionDTO> sosQuestionDTOS = jdbcTemplate.query(String.format(SQL, inSql), sos_question_ids.toArray(),
                SOSQuestionRepositoryImpl::mapRow);

        return sosQuestionDTOS;
    }

}
