/*
 * Paged queries for parents and corporates, written as hand-built SQL and run through
 * NamedParameterJdbcTemplate. Each method builds a data query with ORDER BY, LIMIT and OFFSET, and
 * a separate COUNT query that uses the same filters and the same parameter map. It then wraps the
 * rows, the total and a matching PageRequest in a PageImpl. The sort column is spliced into the
 * SQL only after safeColumn accepts it, and the direction is always one of two fixed keywords.
 * Corporate rows are mapped by column name, so the joined username and the account_id column land
 * in the entity's transient fallback fields.
 */
package com.fenvidor.focus.server.corporate.repository;

import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.request.GetCorporateRequest;
import com.fenvidor.focus.server.corporate.wrapper.ParentWrapper;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class CorporateCoreRepositoryImpl implements CorporateCoreRepository {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public CorporateCoreRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    // Sort columns are concatenated into the SQL, so only plain (optionally qualified) identifiers are accepted
    private static String safeColumn(String column) {
        // For example, "p.last_name" passes, while "last_name desc" and "x;--" fail because of the
        // space or symbols. Null and empty input also throw, before any query runs.
        if (column == null || !column.matches("[A-Za-z0-9_.]+")) {
            throw new IllegalArgumentException("Invalid sort column: " + column);
        }
        return column;
    }

    /**
     * LEFT JOINs keep parents that have no students or no account. COUNT(s.student_id) then counts
     * no nulls, so such a parent reports 0 youth. Grouping yields one row per parent.
     */
    @Override
    public Page<ParentWrapper> findParentsByCorporateId(long corporate_id, int pageNo, int pageSize, String sortBy, String orderBy) {
        // SQL query with named parameters
        String sql = "SELECT p.parent_id, p.first_name, p.last_name, a.username, COUNT(s.student_id) AS number_of_youth " +
                "FROM parent p " +
                "LEFT JOIN student s ON p.parent_id = s.parent_id " +
                "LEFT JOIN account a ON p.account_id = a.account_id " +
                "WHERE p.corporate_id = :corporate_id AND p.deleted = false " +
                "GROUP BY p.parent_id, p.first_name, p.last_name, a.username " +
                "ORDER BY " + safeColumn(sortBy) + " " + ("desc".equalsIgnoreCase(orderBy) ? "DESC" : "ASC") + " " +
                "LIMIT :limit OFFSET :offset";

        // Parameters for the SQL query
        Map<String, Object> params = new HashMap<>();
        params.put("corporate_id", corporate_id);
        params.put("limit", pageSize);
        // pageNo is zero-based, so pageNo 2 with pageSize 10 gives offset 20 and returns rows 21
        // to 30.
        params.put("offset", pageNo * pageSize);

        // Execute the query and map the results to ParentWrapper objects using a manual RowMapper
        List<ParentWrapper> resultSet = namedParameterJdbcTemplate.query(sql, params, (rs, rowNum) -> {
            ParentWrapper wrapper = new ParentWrapper();
            wrapper.setParent_id(rs.getLong("parent_id"));
            wrapper.setFirst_name(rs.getString("first_name"));
            wrapper.setLast_name(rs.getString("last_name"));
            wrapper.setNumber_of_youth(rs.getLong("number_of_youth"));
            // The account's username column is exposed as the wrapper's email.
            wrapper.setEmail(rs.getString("username"));
            return wrapper;
        });

        // Get total count for pagination
        String countSql = "SELECT COUNT(*) FROM parent p WHERE p.corporate_id = :corporate_id AND p.deleted = false";
        // Counts parent rows directly, with no joins, so the total matches the one-row-per-parent
        // grouping above. A null result becomes 0.
        Long count = Optional.ofNullable(namedParameterJdbcTemplate.queryForObject(countSql, params, Long.class)).orElse(0L);

        // Create a Pageable object to be used in the Page interface
        Pageable pageable = PageRequest.of(pageNo, pageSize, "desc".equalsIgnoreCase(orderBy) ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());

        return new PageImpl<>(resultSet, pageable, count);
    }

    @Override
    public Page<Corporate> getActiveCorporates(GetCorporateRequest request) {
        // Same join as the count query, so both see the same rows. The selected a.username is what
        // fills Corporate's transient username.
        StringBuilder sql = new StringBuilder("SELECT c.*, a.username FROM corporate c ");
        sql.append("LEFT JOIN account a ON c.account_id = a.account_id WHERE ");

        StringBuilder countSql = new StringBuilder("SELECT COUNT(*) FROM corporate c ");
        countSql.append("LEFT JOIN account a ON c.account_id = a.account_id WHERE ");

        // To store query parameters
        Map<String, Object> params = new HashMap<>();

        List<String> conditions = new ArrayList<>();

        // Add conditions based on the request
        if (AppUtils.isNotNullOrEmpty(request.getCorporate_name())) {
            conditions.add("LOWER(c.corporate_name) LIKE :corporate_name");
            // Case-insensitive substring match: a name of "Acme" becomes the pattern "%acme%"
            // against the lower-cased column.
            params.put("corporate_name", "%" + request.getCorporate_name().toLowerCase() + "%");
        }

        // Licensed, unexpired, active and not deleted
        conditions.add("c.license_key IS NOT NULL");
        // Both null and empty keys are excluded, so only corporates holding a non-blank key count
        // as licensed.
        conditions.add("c.license_key <> ''");
        // Compared with the current time, so expiry on or after now counts as active; this is the
        // reverse of the expired branches in getInactiveCorporates.
        conditions.add("c.licence_key_expiry_date >= :current_date");
        params.put("current_date", new Date());
        conditions.add("c.active = :active");
        params.put("active", true);
        conditions.add("c.deleted = :deleted");
        params.put("deleted", false);

        // Add date range condition if both from and to dates are provided
        if (request.getFromDate() != null && request.getToDate() != null) {
            // Applied only when both bounds are given, and a single bound is ignored. BETWEEN
            // includes both ends and filters on the date the key was added.
            conditions.add("c.licence_key_added_date BETWEEN :from_date AND :to_date");
            params.put("from_date", request.getFromDate());
            params.put("to_date", request.getToDate());
        }

        // Combine all conditions with AND
        String whereClause = String.join(" AND ", conditions);

        sql.append(whereClause);
        // Both queries share one WHERE clause, so the total matches the rows the pages draw from.
        countSql.append(whereClause);

        // Adding Order By
        if ("desc".equals(request.getOrderBy())) {
            sql.append(" ORDER BY c.").append(safeColumn(request.getSortBy())).append(" DESC");
        } else {
            sql.append(" ORDER BY c.").append(safeColumn(request.getSortBy())).append(" ASC");
        }
        sql.append(" LIMIT :limit OFFSET :offset");
        params.put("limit", request.getPageSize());
        // The count SQL has no :limit or :offset placeholders, so these entries are unused there.
        params.put("offset", request.getPageNo() * request.getPageSize());

        // Execute main query
        List<Corporate> result = namedParameterJdbcTemplate.query(sql.toString(), params, new BeanPropertyRowMapper<>(Corporate.class));

        // Execute count query
        Long count = namedParameterJdbcTemplate.queryForObject(countSql.toString(), params, Long.class);

        // Create a Pageable instance
        Pageable pageable = PageRequest.of(request.getPageNo(), request.getPageSize(),
                "desc".equals(request.getOrderBy())
                        ? Sort.by(request.getSortBy()).descending()
                        : Sort.by(request.getSortBy()).ascending());

        // Create and return the PageImpl
        return new PageImpl<>(result, pageable, count);
    }

    @Override
    public Page<Corporate> getInactiveCorporates(GetCorporateRequest request) {
        // Both bounds move back 30 days, so a window from day 40 to day 50 becomes day 10 to day
        // 20. The request object itself is changed, so reusing it shifts the dates again.
        if (request.isMoreThan30Days()) {
            // Subtract 30 days from fromDate and toDate
            request.setFromDate(DateUtils.subtractDaysInDate(request.getFromDate(),30));
            request.setToDate(DateUtils.subtractDaysInDate(request.getToDate(),30));
        }
        StringBuilder sql = new StringBuilder("SELECT c.*, a.username FROM corporate c ");
        sql.append("LEFT JOIN account a ON c.account_id = a.account_id WHERE ");

        StringBuilder countSql = new StringBuilder("SELECT COUNT(*) FROM corporate c ");
        countSql.append("LEFT JOIN account a ON c.account_id = a.account_id WHERE ");

        Map<String, Object> params = new HashMap<>();

        // Three alternative groups, all licensed and not deleted: expired but still active,
        // expired and inactive, and unexpired but inactive. Active and unexpired corporates match
        // none of them, which keeps this list apart from getActiveCorporates.
        List<String> predicate = new ArrayList<>();
        List<String> predicate2 = new ArrayList<>();
        List<String> predicate3 = new ArrayList<>();

        if (AppUtils.isNotNullOrEmpty(request.getCorporate_name())) {
            String condition = "LOWER(c.corporate_name) LIKE :corporate_name";
            predicate.add(condition);
            predicate2.add(condition);
            predicate3.add(condition);
            // The name filter goes into every group because the groups are ORed; outside them it
            // would bind to only one branch.
            params.put("corporate_name", "%" + request.getCorporate_name().toLowerCase() + "%");
        }

        // Predicates with conditions
        predicate.add("c.license_key IS NOT NULL");
        predicate.add("c.license_key <> ''");
        predicate.add("c.licence_key_expiry_date <= :current_date");
        predicate.add("c.active = true");
        predicate.add("c.deleted = false");

        predicate2.add("c.license_key IS NOT NULL");
        predicate2.add("c.license_key <> ''");
        predicate2.add("c.licence_key_expiry_date <= :current_date");
        predicate2.add("c.active = false");
        predicate2.add("c.deleted = false");

        predicate3.add("c.license_key IS NOT NULL");
        predicate3.add("c.license_key <> ''");
        predicate3.add("c.licence_key_expiry_date >= :current_date");
        predicate3.add("c.active = false");
        predicate3.add("c.deleted = false");

        params.put("current_date", new Date());

        if (request.getFromDate() != null && request.getToDate() != null) {
            // Unlike the active query, this filter works on the expiry date, so it selects
            // corporates whose licence ended, or ends, inside the window.
            String dateCondition = "c.licence_key_expiry_date BETWEEN :from_date AND :to_date";
            predicate.add(dateCondition);
            predicate2.add(dateCondition);
            predicate3.add(dateCondition);
            params.put("from_date", request.getFromDate());
            params.put("to_date", request.getToDate());
        }

        // Combine predicates using OR
        List<String> conditions = new ArrayList<>();
        conditions.add("(" + String.join(" AND ", predicate) + ")");
        conditions.add("(" + String.join(" AND ", predicate2) + ")");
        conditions.add("(" + String.join(" AND ", predicate3) + ")");
        // Each group is parenthesised, so its ANDs bind inside it before the ORs are applied.
        sql.append(String.join(" OR ", conditions));
        countSql.append(String.join(" OR ", conditions));

        // Adding Order By
        String sortBy = request.getSortBy();
        // A null orderBy throws a NullPointerException here. Any value other than exactly "desc"
        // sorts ascending.
        String orderBy = request.getOrderBy().equals("desc") ? "DESC" : "ASC";
        // No c. prefix is added, so sortBy goes in as given and may be qualified, such as
        // c.corporate_name.
        sql.append(" ORDER BY ").append(safeColumn(sortBy)).append(" ").append(orderBy);

        // Pagination
        Pageable pageable = PageRequest.of(request.getPageNo(), request.getPageSize(),
                request.getOrderBy().equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());

        // Append limit and offset for pagination
        sql.append(" LIMIT :limit OFFSET :offset");
        params.put("limit", pageable.getPageSize());
        // getOffset is page number times page size, the same arithmetic as the other methods but
        // computed as a long.
        params.put("offset", pageable.getOffset());

        // Execute main query
        List<Corporate> result = namedParameterJdbcTemplate.query(sql.toString(), params, new BeanPropertyRowMapper<>(Corporate.class));

        // Execute count query
        Long count = namedParameterJdbcTemplate.queryForObject(countSql.toString(), params, Long.class);

        // Create and return the PageImpl
        return new PageImpl<>(result, pageable, count);
    }

}
