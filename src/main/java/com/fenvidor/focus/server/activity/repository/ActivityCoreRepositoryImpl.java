/*
 * Implements the activity reports with JdbcTemplate and hand-written SQL. Each method returns an
 * empty result for a null or empty id list, builds one ? per student id for the IN clause, and
 * binds the ids followed by the from and to dates as Timestamps. fromDate and toDate must be
 * non-null because getTime is called on them. The two insight methods first run the count query
 * and bind its result ahead of the ids, because its placeholder comes first in the SELECT. Every
 * query counts only activities with activity_type_id 4.
 */
package com.fenvidor.focus.server.activity.repository;

import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateRepositoryImpl;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ActivityCoreRepositoryImpl implements ActivityCoreRepository {

	private final JdbcTemplate jdbcTemplate;

	public ActivityCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public List<EmotionCountAndAverage> findMoodInsightsPostBeforeByStudentIdsAndBetweenFromDateAndToDate(
			List<Long> student_ids, Date fromDate, Date toDate, String language) {
		if (AppUtils.isNullOrEmpty(student_ids)) {
			return new ArrayList<>();
		}
		long moodInsightsCount = findMoodInsightsPostCountByStudentIdsAndFromDateAndToDate(student_ids, fromDate,
				toDate);
		// Three ids give "?,?,?". %S inserts it upper-cased, which leaves ? and commas unchanged.
		String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
		List<Object> args = new ArrayList<>();
		// The order must follow the placeholders: first the total used for the average, then each
		// id, then the two BETWEEN bounds.
		args.add(moodInsightsCount);
		args.addAll(student_ids);
		args.add(new Timestamp(fromDate.getTime()));
		args.add(new Timestamp(toDate.getTime()));
		// average is this group's share of the total as a percentage rounded to two places; for
		// example, 3 of 12 rows gives 25.00. COALESCE turns a NULL result into 0.00, and BETWEEN
		// includes both bounds.
		String SQL_BEFORE = "SELECT ac.mood_update_before AS emotion, " + "count(*) AS count, "
				+ "COALESCE(ROUND((count(*) / ?) * 100, 2), 0.00) AS average " + "FROM activity ac "
				+ "JOIN student st ON ac.student_id = st.student_id " + "WHERE ac.activity_type_id = 4 "
				+ "AND st.student_id IN(%S) " + "AND ac.start_date_time BETWEEN ? AND ? "
				+ "GROUP BY ac.mood_update_before ";
		// emotion_id is not in the result set and is set to 0 for every row.
		List<EmotionCountAndAverage> emotionCountAndAveragesBefore = jdbcTemplate.query(
				String.format(SQL_BEFORE, inSql), args.toArray(),
				(rs, i) -> EmotionCountAndAverage.builder().emotion(rs.getString("emotion"))
						.count(rs.getLong("count")).average(rs.getDouble("average")).emotion_id(0L).build());
		return emotionCountAndAveragesBefore;
	}

	@Override
	public List<EmotionCountAndAverage> findMoodInsightsPostAfterByStudentIdsAndBetweenFromDateAndToDate(
			List<Long> student_ids, Date fromDate, Date toDate, String language) {
		if (AppUtils.isNullOrEmpty(student_ids)) {
			return new ArrayList<>();
		}
		long moodInsightsCount = findMoodInsightsPostCountByStudentIdsAndFromDateAndToDate(student_ids, fromDate,
				toDate);
		String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
		List<Object> args = new ArrayList<>();
		args.add(moodInsightsCount);
		args.addAll(student_ids);
		args.add(new Timestamp(fromDate.getTime()));
		args.add(new Timestamp(toDate.getTime()));
		// Same as the before query but grouped on mood_update_after, giving one group per distinct
		// value, with NULL forming its own group.
		String SQL_AFTER = "SELECT ac.mood_update_after AS emotion, " + "count(*) AS count, "
				+ "COALESCE(ROUND((count(*) / ?) * 100, 2), 0.00) AS average " + "FROM activity ac "
				+ "JOIN student st ON ac.student_id = st.student_id " + "WHERE ac.activity_type_id = 4 "
				+ "AND st.student_id IN(%S) " + "AND ac.start_date_time BETWEEN ? AND ? "
				+ "GROUP BY ac.mood_update_after ";
		List<EmotionCountAndAverage> emotionCountAndAveragesAfter = jdbcTemplate.query(
				String.format(SQL_AFTER, inSql), args.toArray(),
				(rs, i) -> EmotionCountAndAverage.builder().emotion(rs.getString("emotion"))
						.count(rs.getLong("count")).average(rs.getDouble("average")).emotion_id(0L).build());
		return emotionCountAndAveragesAfter;
	}

	@Override
	public long findMoodInsightsPostCountByStudentIdsAndFromDateAndToDate(List<Long> student_ids, Date fromDate,
			Date toDate) {
		if (AppUtils.isNullOrEmpty(student_ids)) {
			return 0L;
		}
		String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
		List<Object> args = new ArrayList<>(student_ids);
		args.add(new Timestamp(fromDate.getTime()));
		args.add(new Timestamp(toDate.getTime()));
		String SQL = "SELECT COUNT(*) AS activities_count " + "FROM activity ac "
				+ "JOIN student st ON ac.student_id = st.student_id " + "WHERE ac.activity_type_id = 4 "
				+ "AND st.student_id IN(%S) " + "AND ac.start_date_time BETWEEN ? AND ? ";
		// COUNT(*) always returns exactly one row, so queryForObject never reaches its
		// empty-result case. The value is read as an int and widened to long.
		Integer count = jdbcTemplate.queryForObject(String.format(SQL, inSql), args.toArray(),
				(rs, rowNum) -> rs.getInt(1));
		return count == null ? 0L : count;
	}

	@Override
	public List<MoodUpdateDTO> findMoodUpdateBeforeByStudentIdsAndBetweenFromDateAndEndDate(List<Long> student_ids,
			Date fromDate, Date toDate) {
		if (AppUtils.isNullOrEmpty(student_ids)) {
			return Collections.emptyList();
		}
		String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
		List<Object> args = new ArrayList<>(student_ids);
		args.add(new Timestamp(fromDate.getTime()));
		args.add(new Timestamp(toDate.getTime()));
		// The inner join on the before mood update id drops activities whose id has no mood_update
		// row. This query filters on created_at rather than start_date_time and lists the highest
		// mood update id first.
		String SQL = "SELECT mu.* FROM activity ac "
				+ "JOIN mood_update mu ON ac.mood_update_id_before = mu.mood_update_id " + "WHERE ac.activity_type_id = 4 "
				+ "AND ac.student_id IN(%S) " + "AND ac.created_at BETWEEN ? AND ? ORDER BY mu.mood_update_id DESC ";
		// Any failure, including a SQL error, yields an empty list instead of an exception, so
		// callers cannot tell a failure from having no data.
		try {
			List<MoodUpdateDTO> moodUpdateDTOs = jdbcTemplate.query(String.format(SQL, inSql), args.toArray(),
					MoodUpdateRepositoryImpl::mapRow);
			return moodUpdateDTOs;
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}

	@Override
	public List<MoodUpdateDTO> findMoodUpdateAfterByStudentIdsAndBetweenFromDateAndEndDate(List<Long> student_ids,
			Date fromDate, Date toDate) {
		if (AppUtils.isNullOrEmpty(student_ids)) {
			return Collections.emptyList();
		}
		String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
		List<Object> args = new ArrayList<>(student_ids);
		args.add(new Timestamp(fromDate.getTime()));
		args.add(new Timestamp(toDate.getTime()));
		String SQL = "SELECT mu.* FROM activity ac "
				+ "JOIN mood_update mu ON ac.mood_update_id_after = mu.mood_update_id " + "WHERE ac.activity_type_id = 4 "
				+ "AND ac.student_id IN(%S) " + "AND ac.created_at BETWEEN ? AND ? ORDER BY mu.mood_update_id DESC ";
		// Unlike the before method, this one lets exceptions from the query reach the caller.
		List<MoodUpdateDTO> moodUpdateDTOs = jdbcTemplate.query(String.format(SQL, inSql), args.toArray(),
				MoodUpdateRepositoryImpl::mapRow);
		return moodUpdateDTOs;
	}
}
