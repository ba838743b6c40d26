/*
 * Builds the two admin organization lists from one shared derived table that merges districts and
 * schools. getActiveOrganizations and getInactiveOrganizations each collect WHERE conditions and
 * named parameters, then hand them to findPage. findPage validates the sort, builds the Pageable
 * and runs a page query and a count query over the same filter. Rows become OrganizationDTOs
 * through mapRow.
 */
package com.fenvidor.focus.server.organization.repository;

import com.fenvidor.focus.server.organization.dto.OrganizationDTO;
import com.fenvidor.focus.server.organization.request.GetOrganizationsRequest;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.web.server.ResponseStatusException;

/**
 * Admin lists of organizations: the districts (LARGE_ORGANIZATION) and schools (ORGANIZATION)
 * merged as in organization/entity/Organization. Corporates have their own lists. Only licensed,
 * not deleted rows are listed (schools of a district carry no licence key, so they are left out):
 * active = active flag set and licence not expired; inactive = deactivated or licence expired. A
 * null expiry date counts as not expired, as in OrganizationServiceImpl.isActiveSchool.
 */
@Repository
public class OrganizationRepositoryImpl implements OrganizationRepository {

    /**
     * UNION ALL stacks both tables under shared column names and fills what one table lacks with
     * NULL: districts have no address, and schools have no city or state. The alias o lets every
     * condition and ORDER BY refer to o.column. The inner JOINs drop any district or school whose
     * account row is missing, and email is that account's username. District and school ids can
     * coincide, so organization_id alone is not unique here.
     */
    private static final String ORGANIZATIONS_SQL = "(" +
            "SELECT dist.district_id AS organization_id, 'LARGE_ORGANIZATION' AS organization_type, dist.district_name AS name_of_organization, dist.license_key, dist.licence_key_added_date, dist.licence_key_expiry_date, dist.active, dist.deleted, NULL AS address, dist.city AS city, dist.state AS state, dist.number_of_youth, dist.focus_on, acc.username AS email, dist.created_at " +
            "FROM district dist " +
            "JOIN account acc ON dist.account_id = acc.account_id " +
            "UNION ALL " +
            "SELECT sch.school_id AS organization_id, 'ORGANIZATION' AS organization_type, sch.school_name AS name_of_organization, sch.license_key, sch.licence_key_added_date, sch.licence_key_expiry_date, sch.active, sch.deleted, sch.address AS address, NULL AS city, NULL AS state, sch.number_of_youth, sch.focus_on, acco.username AS email, sch.created_at " +
            "FROM school sch " +
            "JOIN account acco ON sch.account_id = acco.account_id" +
            ") AS o";

    /**
     * The sort column is pasted into the SQL text, so only these names get through; "createdAt"
     * (the DTO name) stands for created_at.
     */
    private static final Set<String> SORTABLE_COLUMNS = new HashSet<>(Arrays.asList(
            "organization_id", "name_of_organization", "organization_type", "license_key", "licence_key_added_date",
            "licence_key_expiry_date", "active", "deleted", "address", "city", "state", "number_of_youth", "focus_on",
            "email", "created_at"));

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public OrganizationRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    /**
     * Empty sortBy means created_at. Otherwise "createdAt" maps to created_at and anything else is
     * lower-cased before the check: "Name_Of_Organization" passes as name_of_organization, while
     * "createdat" or "uuid" give 400.
     */
    private static String sortColumn(String sortBy) {
        if (AppUtils.isNullOrEmpty(sortBy)) {
            return "created_at";
        }
        String column = sortBy.equals("createdAt") ? "created_at" : sortBy.toLowerCase(Locale.ROOT);
        if (!SORTABLE_COLUMNS.contains(column)) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Invalid sort property: " + sortBy);
        }
        return column;
    }

    /**
     * A NULL number_of_youth reads as 0 and a NULL active or deleted reads as false, since getInt
     * and getBoolean return those for SQL NULL; the uuid is not read from the row.
     */
    private static OrganizationDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        OrganizationDTO organization = new OrganizationDTO();
        // A fresh id per row, as the Organization entity's UUID() gives.
        organization.setUuid(UUID.randomUUID());
        organization.setOrganization_id(rs.getLong("organization_id"));
        organization.setName_of_organization(rs.getString("name_of_organization"));
        organization.setOrganization_type(rs.getString("organization_type"));
        organization.setLicense_key(rs.getString("license_key"));
        organization.setLicence_key_added_date(rs.getTimestamp("licence_key_added_date"));
        organization.setLicence_key_expiry_date(rs.getTimestamp("licence_key_expiry_date"));
        organization.setActive(rs.getBoolean("active"));
        organization.setDeleted(rs.getBoolean("deleted"));
        organization.setAddress(rs.getString("address"));
        organization.setCity(rs.getString("city"));
        organization.setState(rs.getString("state"));
        organization.setNumber_of_youth(rs.getInt("number_of_youth"));
        organization.setFocus_on(rs.getString("focus_on"));
        organization.setEmail(rs.getString("email"));
        organization.setCreatedAt(rs.getTimestamp("created_at"));
        return organization;
    }

    /**
     * Licensed, not deleted, active and not expired. Optional name substring (case-insensitive)
     * and licence-added date range (both ends needed, inclusive).
     */
    @Override
    public Page<OrganizationDTO> getActiveOrganizations(GetOrganizationsRequest request) {
        // Conditions are collected as separate strings and findPage joins them with AND; values go
        // only into params, never into the SQL text.
        List<String> conditions = new ArrayList<>();
        MapSqlParameterSource params = new MapSqlParameterSource();

        addNameCondition(request, conditions, params);
        conditions.add("o.license_key IS NOT NULL");
        conditions.add("o.license_key <> ''");
        conditions.add("o.deleted = false");
        conditions.add("o.active = true");
        conditions.add("(o.licence_key_expiry_date IS NULL OR o.licence_key_expiry_date >= :current_date)");
        // The server's current time is bound as a timestamp, so a licence whose expiry moment
        // passed earlier today is already excluded.
        params.addValue("current_date", new Date());

        // Only a complete range filters; a lone fromDate or toDate is ignored, and BETWEEN
        // includes both ends.
        if (request.getFromDate() != null && request.getToDate() != null) {
            conditions.add("o.licence_key_added_date BETWEEN :from_date AND :to_date");
            params.addValue("from_date", request.getFromDate());
            params.addValue("to_date", request.getToDate());
        }
        return findPage(request, conditions, params);
    }

    /**
     * Licensed, not deleted, and deactivated or expired. The optional date range applies to the
     * expiry date; with moreThan30Days both ends move 30 days back.
     */
    @Override
    public Page<OrganizationDTO> getInactiveOrganizations(GetOrganizationsRequest request) {
        // The shifted dates are written back into the request object, so the caller sees them
        // afterwards; a range from day D to day D+7 becomes D−30 to D−23.
        if (request.isMoreThan30Days() && request.getFromDate() != null && request.getToDate() != null) {
            request.setFromDate(DateUtils.subtractDaysInDate(request.getFromDate(), 30));
            request.setToDate(DateUtils.subtractDaysInDate(request.getToDate(), 30));
        }
        List<String> conditions = new ArrayList<>();
        MapSqlParameterSource params = new MapSqlParameterSource();

        addNameCondition(request, conditions, params);
        conditions.add("o.license_key IS NOT NULL");
        conditions.add("o.license_key <> ''");
        conditions.add("o.deleted = false");
        // A deactivated row counts even with a NULL expiry date, but an active row with a NULL
        // expiry never matches, because NULL < :current_date is not true.
        conditions.add("(o.active = false OR o.licence_key_expiry_date < :current_date)");
        params.addValue("current_date", new Date());

        // Here the range filters licence_key_expiry_date, not the added date that the active list
        // uses.
        if (request.getFromDate() != null && request.getToDate() != null) {
            conditions.add("o.licence_key_expiry_date BETWEEN :from_date AND :to_date");
            params.addValue("from_date", request.getFromDate());
            params.addValue("to_date", request.getToDate());
        }
        return findPage(request, conditions, params);
    }

    /**
     * Both sides are lower-cased and the term is wrapped in %, so "lake" matches "Green Lake
     * School" anywhere in the name; a null or empty name adds nothing.
     */
    private static void addNameCondition(GetOrganizationsRequest request, List<String> conditions, MapSqlParameterSource params) {
        if (AppUtils.isNotNullOrEmpty(request.getName_of_organization())) {
            conditions.add("LOWER(o.name_of_organization) LIKE :name_of_organization");
            params.addValue("name_of_organization", "%" + request.getName_of_organization().toLowerCase() + "%");
        }
    }

    /**
     * The conditions list must not be empty, since an empty list would leave a bare WHERE; both
     * list methods always add several conditions.
     */
    private Page<OrganizationDTO> findPage(GetOrganizationsRequest request, List<String> conditions, MapSqlParameterSource params) {
        String where = " WHERE " + String.join(" AND ", conditions);
        String sortColumn = sortColumn(request.getSortBy());
        boolean descending = "desc".equalsIgnoreCase(request.getOrderBy());

        // PageRequest.of rejects a negative pageNo or a pageSize below 1 with
        // IllegalArgumentException, before any SQL runs.
        Pageable pageable = PageRequest.of(request.getPageNo(), request.getPageSize(),
                descending ? Sort.by(sortColumn).descending() : Sort.by(sortColumn).ascending());

        // organization_type and then organization_id break ties, because a district and a school
        // can share both the sort value and the id; this total order keeps rows from shifting
        // between pages.
        String sql = "SELECT o.* FROM " + ORGANIZATIONS_SQL + where +
                " ORDER BY o." + sortColumn + (descending ? " DESC" : " ASC") + ", o.organization_type ASC, o.organization_id ASC" +
                " LIMIT :limit OFFSET :offset";
        // The offset is pageNo times pageSize: pageNo 3 with pageSize 20 skips 60 rows.
        params.addValue("limit", pageable.getPageSize());
        params.addValue("offset", pageable.getOffset());

        List<OrganizationDTO> result = namedParameterJdbcTemplate.query(sql, params, OrganizationRepositoryImpl::mapRow);
        // Same WHERE clause, so the total and the rows agree.
        Long count = namedParameterJdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + ORGANIZATIONS_SQL + where, params, Long.class);

        // A null count falls back to 0, so PageImpl always gets a number.
        return new PageImpl<>(result, pageable, count == null ? 0 : count);
    }
}
