/*
 * Builds two SQL statements over corporate_notification for one corporate id, a row query and a
 * count query, and gives both the same WHERE clause and parameter source, so the total matches the
 * rows the filter admits. Sorting and LIMIT/OFFSET go only on the row query. The rows and the
 * count are then wrapped in a PageImpl whose PageRequest repeats the same page, size and sort.
 */
package com.fenvidor.focus.server.corporatenotification.repository;

import com.fenvidor.focus.server.corporatenotification.entity.CorporateNotification;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class CorporateNotificationCoreRepositoryImpl implements CorporateNotificationCoreRepository {
    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public CorporateNotificationCoreRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Override
    public Page<CorporateNotification> getCorporateNotificationsByCorporateId(Long corporate_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy, Date fromDate, Date toDate) {
        String sql = "SELECT * FROM corporate_notification WHERE corporate_id = :corporate_id";
        // Every filter clause is added to this statement as well as to sql; the limit and offset
        // values later put into the shared parameters are not referenced here.
        String countSql = "SELECT COUNT(*) FROM corporate_notification WHERE corporate_id = :corporate_id";
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("corporate_id", corporate_id);
        // Add date range filter if fromDate and toDate are provided
        if (fromDate != null && toDate != null) {
            // The date filter needs both dates: if either one is null, no date filter applies at
            // all. BETWEEN includes both ends of the range.
            sql += " AND created_at BETWEEN :fromDate AND :toDate";
            countSql += " AND created_at BETWEEN :fromDate AND :toDate";
            parameters.addValue("fromDate", fromDate);
            parameters.addValue("toDate", toDate);
        }
        // Add sorting; column and direction cannot be bound, so only plain identifiers and asc/desc are accepted
        if (sortBy == null || !sortBy.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("Invalid sort column: " + sortBy);
        }
        // Any value other than desc, in any letter case and including null, sorts ascending.
        String direction = "desc".equalsIgnoreCase(orderBy) ? "DESC" : "ASC";
        sql += " ORDER BY " + sortBy + " " + direction;
        // Add pagination
        sql += " LIMIT :limit OFFSET :offset";
        parameters.addValue("limit", pageSize);
        // pageNo is zero-based: pageNo 2 with pageSize 10 gives offset 20, so rows 21 to 30 are
        // returned. Both values are unboxed here, so neither may be null.
        parameters.addValue("offset", pageNo * pageSize);
        // Execute query
        RowMapper<CorporateNotification> rowMapper = new BeanPropertyRowMapper<>(CorporateNotification.class);
        // BeanPropertyRowMapper fills each CorporateNotification by matching column names to
        // property names, and it maps underscored columns to camelCase properties.
        List<CorporateNotification> result = namedParameterJdbcTemplate.query(sql, parameters, rowMapper);
        // Get total count
        int count = namedParameterJdbcTemplate.queryForObject(countSql, parameters, Integer.class);
        // Create pageable object
        Pageable pageable = PageRequest.of(pageNo, pageSize, "desc".equalsIgnoreCase(orderBy) ?
                Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        // Return Page object
        return new PageImpl<>(result, pageable, count);
    }
}
