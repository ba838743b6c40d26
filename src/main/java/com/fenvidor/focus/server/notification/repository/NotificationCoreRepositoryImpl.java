package com.fenvidor.focus.server.notification.repository;

import com.fenvidor.focus.server.notification.dto.NotificationDTO;
import com.fenvidor.focus.server.notification.repository.mapper.NotificationRowMapper;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class NotificationCoreRepositoryImpl implements NotificationCoreRepository {
	private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	public NotificationCoreRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
		this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
	}

	// Only plain column identifiers may be concatenated into ORDER BY
	private static String safeSortColumn(String sortBy) {
		if (sortBy != null && !sortBy.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("Invalid sort column: " + sortBy);
		}
		return sortBy;
	}

	@Override
	public Page<NotificationDTO> getPageByInstructorId(Long instructorId, List<Long> studentIds, List<String> notificationTypes, Boolean viewed, Date fromDate, Date toDate, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {

		// Construct the base SQL query
		StringBuilder sqlQuery = new StringBuilder(
				"SELECT * FROM notification WHERE instructor_id = :instructor_id");

		// Build parameters dynamically
		MapSqlParameterSource params = new MapSqlParameterSource().addValue("instructor_id", instructorId);

		// Add studentIds condition if provided
		if (AppUtils.isNotNullOrEmpty(studentIds)) {
			sqlQuery.append(" AND student_id IN (:student_ids)");
			params.addValue("student_ids", studentIds);
		}

		// Add notificationTypes condition if provided
		if (AppUtils.isNotNullOrEmpty(notificationTypes)) {
			sqlQuery.append(" AND notification_type IN (:notification_types)");
			params.addValue("notification_types", notificationTypes);
		}

		// Add viewed condition if provided
		if (viewed != null) {
			sqlQuery.append(" AND viewed_instructor = :viewed");
			params.addValue("viewed", viewed);
		}

		// Add date range condition if provided
		if (fromDate != null && toDate != null) {
			sqlQuery.append(" AND created_at BETWEEN :from_date AND :to_date");
			params.addValue("from_date", fromDate).addValue("to_date", toDate);
		}

		// Add sorting
		sqlQuery.append(" ORDER BY ").append(safeSortColumn(sortBy)).append(" ").append(orderBy.equals("desc") ? "DESC" : "ASC");

		// Add pagination
		sqlQuery.append(" LIMIT :limit OFFSET :offset");
		params.addValue("limit", pageSize).addValue("offset", pageNo * pageSize);

		// Execute the query
		List<NotificationDTO> notifications = namedParameterJdbcTemplate.query(sqlQuery.toString(), params, new NotificationRowMapper());

		// Construct count query for pagination metadata
		StringBuilder countQuery = new StringBuilder("SELECT COUNT(*) FROM notification WHERE instructor_id = :instructor_id");
		MapSqlParameterSource countParams = new MapSqlParameterSource().addValue("instructor_id", instructorId);

		// Add the same conditions for count query
		if (AppUtils.isNotNullOrEmpty(studentIds)) {
			countQuery.append(" AND student_id IN (:student_ids)");
			countParams.addValue("student_ids", studentIds);
		}

		// Add notificationTypes condition if provided
		if (AppUtils.isNotNullOrEmpty(notificationTypes)) {
			countQuery.append(" AND notification_type IN (:notification_types)");
			countParams.addValue("notification_types", notificationTypes);
		}
		if (viewed != null) {
			countQuery.append(" AND viewed_instructor = :viewed");
			countParams.addValue("viewed", viewed);
		}
		if (fromDate != null && toDate != null) {
			countQuery.append(" AND created_at BETWEEN :from_date AND :to_date");
			countParams.addValue("from_date", fromDate).addValue("to_date", toDate);
		}

		// Execute the count query
		Long total = namedParameterJdbcTemplate.queryForObject(countQuery.toString(), countParams, Long.class);
		Page<NotificationDTO> pagedResult = new PageImpl<>(notifications, PageRequest.of(pageNo, pageSize), total);
		batchUpdateViewedInstructor(pagedResult.getContent());
		return pagedResult;
	}

	@Override
	public void batchUpdateViewedInstructor(List<NotificationDTO> notifications) {
		String sqlUpdate = "UPDATE notification SET viewed_instructor = :viewed WHERE notification_id = :notification_id";
		List<MapSqlParameterSource> batchArgs = notifications.stream()
				.map(notification -> {
					MapSqlParameterSource params = new MapSqlParameterSource();
					params.addValue("viewed", true);
					params.addValue("notification_id", notification.getNotification_id());
					return params;
				})
				.collect(Collectors.toList());

		namedParameterJdbcTemplate.batchUpdate(sqlUpdate, batchArgs.toArray(new MapSqlParameterSource[0]));
	}


	@Override
	public long getCountForNotViewedByInstructorId(Long instructorId, boolean viewed) {
		String sql = "SELECT COUNT(*) FROM notification WHERE instructor_id = :instructor_id AND viewed_instructor = :viewed";

		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("instructor_id", instructorId);
		params.addValue("viewed", viewed);

		// Execute the query and return the count
		return namedParameterJdbcTemplate.queryForObject(sql, params, Long.class);
	}

	@Override
	public Page<NotificationDTO> getPageByParentIds(List<Long>studentIds, List<Long> parentIds, Integer pageNo, Integer pageSize, String sortBy, String orderBy, Date fromDate, Date toDate, Boolean viewed) {
		StringBuilder sqlQuery = new StringBuilder(
				"SELECT * FROM notification WHERE parent_id IN (:parent_ids)");

		MapSqlParameterSource params = new MapSqlParameterSource().addValue("parent_ids", parentIds);

		if (AppUtils.isNotNullOrEmpty(studentIds)) {
			sqlQuery.append(" AND student_id IN (:student_ids)");
			params.addValue("student_ids", studentIds);
		}

		if (viewed != null) {
			sqlQuery.append(" AND viewed_parent = :viewed");
			params.addValue("viewed", viewed);
		}

		if (fromDate != null && toDate != null) {
			sqlQuery.append(" AND created_at BETWEEN :from_date AND :to_date");
			params.addValue("from_date", fromDate).addValue("to_date", toDate);
		}

		// Add sorting and pagination
		sqlQuery.append(" ORDER BY ").append(safeSortColumn(sortBy)).append(" ").append(orderBy.equals("desc") ? "DESC" : "ASC")
				.append(" LIMIT :limit OFFSET :offset");

		params.addValue("limit", pageSize).addValue("offset", pageNo * pageSize);

		// Execute the query
		List<NotificationDTO> notifications = namedParameterJdbcTemplate.query(sqlQuery.toString(), params, new NotificationRowMapper());

		// Construct count query for pagination metadata
		StringBuilder countQuery = new StringBuilder("SELECT COUNT(*) FROM notification WHERE parent_id IN (:parent_ids)");
		MapSqlParameterSource countParams = new MapSqlParameterSource().addValue("parent_ids", parentIds);

		if (AppUtils.isNotNullOrEmpty(studentIds)) {
			countQuery.append(" AND student_id IN (:student_ids)");
			countParams.addValue("student_ids", studentIds);
		}

		if (viewed != null) {
			countQuery.append(" AND viewed_parent = :viewed");
			countParams.addValue("viewed", viewed);
		}

		if (fromDate != null && toDate != null) {
			countQuery.append(" AND created_at BETWEEN :from_date AND :to_date");
			countParams.addValue("from_date", fromDate).addValue("to_date", toDate);
		}

		// Execute the count query
		Long count = namedParameterJdbcTemplate.queryForObject(countQuery.toString(), countParams, Long.class);
		Page<NotificationDTO> pagedResult = new PageImpl<>(notifications, PageRequest.of(pageNo, pageSize), count);
		List<MapSqlParameterSource> batchArgs = notifications.stream()
				.filter(notification -> !notification.isViewed_parent())
				.map(notification -> new MapSqlParameterSource()
						.addValue("viewed", true)
						.addValue("notification_id", notification.getNotification_id())
				)
				.collect(Collectors.toList());

		if (!batchArgs.isEmpty()) {
			String sqlUpdate = "UPDATE notification SET viewed_parent = :viewed WHERE notification_id = :notification_id";
			namedParameterJdbcTemplate.batchUpdate(sqlUpdate, batchArgs.toArray(new MapSqlParameterSource[0]));
		}
		return pagedResult;
	}

	@Override
	public long getCountForNotViewedByParentId(long parentId, boolean viewed) {
		String sql = "SELECT COUNT(*) FROM notification WHERE parent_id = :parent_id AND viewed_parent = :viewed";

		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("parent_id", parentId);
		params.addValue("viewed", viewed);

		// Execute the query and return the count
		return namedParameterJdbcTemplate.queryForObject(sql, params, Long.class);
	}
}
