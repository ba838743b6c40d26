/*
 * Hand-written JDBC queries for free trials. getFreeTrials turns the request's filters into
 * matching WHERE clauses on a row query and a count query that share one parameter map. It pages
 * the row query with LIMIT/OFFSET, maps each row into a FreeTrial by hand, and wraps the rows and
 * the total in a Page. findByOrganizationTypeAndOrganizationId fetches a single row by its two
 * keys with a bean-property row mapper.
 */
package com.fenvidor.focus.server.freetrial.repository;

import com.fenvidor.focus.server.freetrial.entity.FreeTrial;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.freetrial.request.GetFreeTrialsRequest;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class FreeTrialCoreRepositoryImpl implements FreeTrialCoreRepository {

	private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	public FreeTrialCoreRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
		this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
	}

	@Override
	public Page<FreeTrial> getFreeTrials(GetFreeTrialsRequest request) {

		// Input such as "CORPORATE, ORGANIZATION" splits into CORPORATE and ORGANIZATION, because
		// spaces around commas are removed; each part must equal an enum's toString exactly,
		// unknown parts are dropped, and repeated parts are added again.
		List<String> organizationTypes = new ArrayList<>();
		if (AppUtils.isNotNullOrEmpty(request.getOrganization_types())) {
			for (String organization_type : Arrays.asList(request.getOrganization_types().split("\\s*,\\s*"))) {

				if (organization_type.equals(OrganizationType.LARGE_ORGANIZATION.toString())) {

					organizationTypes.add(OrganizationType.LARGE_ORGANIZATION.name());
				}
				if (organization_type.equals(OrganizationType.ORGANIZATION.toString())) {

					organizationTypes.add(OrganizationType.ORGANIZATION.name());
				}
				if (organization_type.equals(OrganizationType.CORPORATE.toString())) {

					organizationTypes.add(OrganizationType.CORPORATE.name());
				}
			}
		}

		// The row and count queries get the same filter clauses in the same order so that the
		// total matches the filtered set; only the row query gets ORDER BY and LIMIT.
		StringBuilder sql = new StringBuilder("SELECT * FROM free_trial WHERE deleted = false");
		StringBuilder countSql = new StringBuilder("SELECT COUNT(*) FROM free_trial WHERE deleted = false");
		Map<String, Object> params = new HashMap<>();

		if (AppUtils.isNotNullOrEmpty(request.getName_of_organization())) {

			sql.append(" AND LOWER(name_of_organization) LIKE :name_of_organization");
			countSql.append(" AND LOWER(name_of_organization) LIKE :name_of_organization");
			// Case-insensitive substring match: SQL lowers the column, and here the search term is
			// lowered and wrapped in %.
			params.put("name_of_organization", "%" + request.getName_of_organization().toLowerCase() + "%");
		}
		if (AppUtils.isNotNullOrEmpty(request.getOrganization_types())) {

			// When types were given but none was recognised, AND 1 = 0 returns an empty page
			// instead of binding an empty list to IN.
			String typeFilter = organizationTypes.isEmpty() ? " AND 1 = 0" : " AND organization_type IN (:organizationTypes)";
			sql.append(typeFilter);
			countSql.append(typeFilter);
			params.put("organizationTypes", organizationTypes);
		}
		// Date filtering applies only when both bounds are present; BETWEEN includes both ends.
		if((request.getFromDate())!=null && request.getToDate()!=null) {
			
			 sql.append(" AND created_at BETWEEN :fromDate AND :toDate");
			 countSql.append(" AND created_at BETWEEN :fromDate AND :toDate");
			 params.put("fromDate", request.getFromDate());
			 params.put("toDate", request.getToDate());
		}
		
		String sortBy = request.getSortBy();
		// The sort column is concatenated into the SQL, so only plain identifiers are accepted
		if (sortBy != null && !sortBy.matches("[A-Za-z0-9_]+")) {
			throw new IllegalArgumentException("Invalid sort column");
		}
		// Any order value other than exactly lowercase desc sorts ascending.
		String orderBy = request.getOrderBy().equals("desc") ? "DESC" : "ASC";

		if (sortBy != null) {
			sql.append(" ORDER BY ").append(sortBy).append(" ").append(orderBy);
		}

		// Page numbers start at zero: pageNo 2 with pageSize 10 gives offset 20, which returns
		// rows 21 to 30.
		Pageable pageable = PageRequest.of(request.getPageNo().intValue(), request.getPageSize().intValue(),
				sortBy == null ? Sort.unsorted() : Sort.by(Sort.Direction.fromString(orderBy), sortBy));

		sql.append(" LIMIT :limit OFFSET :offset");

		params.put("limit", pageable.getPageSize());
		params.put("offset", pageable.getOffset());

		List<FreeTrial> resultSet = namedParameterJdbcTemplate.query(sql.toString(), params, (rs, rowNum) -> {

			FreeTrial freeTrial = new FreeTrial();
			freeTrial.setFree_trial_id(rs.getLong("free_trial_id"));
			freeTrial.setName_of_organization(rs.getString("name_of_organization"));
			// valueOf throws IllegalArgumentException when the column holds a name that
			// OrganizationType lacks.
			freeTrial.setOrganization_type(OrganizationType.valueOf(rs.getString("organization_type")));

			String focusOn = rs.getString("focus_on");
			// focus_on is optional; a null or empty value leaves the field null instead of
			// reaching valueOf.
			if(!AppUtils.isNullOrEmpty(focusOn))
				freeTrial.setFocus_on(FocusOn.valueOf(focusOn));
			freeTrial.setStatus(rs.getInt("status"));
			freeTrial.setDeleted(rs.getBoolean("deleted"));
			freeTrial.setTrial_start_date(rs.getTimestamp("trial_start_date"));
			freeTrial.setTrial_end_date(rs.getTimestamp("trial_end_date"));
			freeTrial.setCheck_point_1(rs.getTimestamp("check_point_1"));
			freeTrial.setCheck_point_2(rs.getTimestamp("check_point_2"));
			freeTrial.setDescisions_points_date(rs.getDate("descisions_points_date"));
			freeTrial.setTrial_evaluation_priorities(rs.getString("trial_evaluation_priorities"));
			freeTrial.setOrganization_id(rs.getLong("organization_id"));
			freeTrial.setCreatedAt(rs.getTimestamp("created_at"));
			freeTrial.setUpdatedAt(rs.getTimestamp("updated_at"));
			return freeTrial;
		});

		Long count = namedParameterJdbcTemplate.queryForObject(countSql.toString(), params, Long.class);

		return new PageImpl<>(resultSet, pageable, count);
	}
	
	@Override
	public FreeTrial findByOrganizationTypeAndOrganizationId(String organizationType,long organization_id) {
	    
		
		// This lookup has no deleted condition, so it also matches soft-deleted rows; the type is
		// compared against the stored enum name.
		final String SQL="SELECT * FROM free_trial WHERE organization_type = :organizationType AND organization_id = :organizationId";
		
		Map<String, Object> params = new HashMap<>();
	    params.put("organizationType", organizationType);
	    params.put("organizationId", organization_id);
		
		// queryForObject throws EmptyResultDataAccessException when no row matches and
		// IncorrectResultSizeDataAccessException when more than one does, so callers get an
		// exception rather than null.
		return (FreeTrial) this.namedParameterJdbcTemplate.queryForObject(SQL,params,new BeanPropertyRowMapper<FreeTrial>(FreeTrial.class));
   
	}

}
