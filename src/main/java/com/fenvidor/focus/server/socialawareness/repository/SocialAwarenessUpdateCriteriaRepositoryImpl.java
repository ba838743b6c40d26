/*
 * Implements the custom update queries in two ways: JPA Criteria queries through the EntityManager
 * and native SQL through JdbcTemplate. The friendship analysis counts updates per (data_set_id,
 * text, text_es) group for chosen students and dates. mapToAssessmentOccurance then merges those
 * counts into the full list of groups from getTextToDisplay, so groups with no matching updates
 * still appear with zeros. Finally it sets each group's share of all occurrences as a percentage.
 * mapRow turns a JDBC row into a DTO for the plain lookups.
 */
package com.fenvidor.focus.server.socialawareness.repository;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.socialawareness.dto.SocialAwarenessUpdateDTO;
import com.fenvidor.focus.server.socialawareness.entity.SocialAwarenessUpdate;
import com.fenvidor.focus.server.socialawareness.metamodel.SocialAwarenessUpdate_;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Tuple;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SocialAwarenessUpdateCriteriaRepositoryImpl implements SocialAwarenessUpdateCriteriaRepository {

	@Autowired
	EntityManager entityManager;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Reads columns by name, so any query passed to it must select every social_awareness_update
	 * column, as SELECT * does.
	 */
	private static SocialAwarenessUpdateDTO mapRow(ResultSet rs, int i) throws SQLException {
		return SocialAwarenessUpdateDTO.builder().social_awareness_update_id(rs.getLong("social_awareness_update_id"))
				.student_id(rs.getLong("student_id")).standard_id(rs.getLong("standard_id"))
				.data_set_id(rs.getLong("data_set_id")).score(rs.getDouble("score")).text(rs.getString("text"))
				.text_es(rs.getString("text_es")).createdAt(rs.getTimestamp("created_at")).build();
	}

	@Override
	public List<AssessmentOccurrence> getFriendshipAnalysisByStudentIdsAndBetweenFromDateAndToDate(
			List<Long> studentIds, Date fromDate, Date toDate) {
		List<AssessmentOccurrence> list;
		// With no student ids the query is skipped, yet the caller still receives every text
		// group, with zero counts.
		if (AppUtils.isNullOrEmpty(studentIds)) {
			list = new ArrayList<>();
			return mapToAssessmentOccurance(list);
		}

		CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		CriteriaQuery<Tuple> c = qb.createQuery(Tuple.class);

		List<Predicate> predicates = new ArrayList<>();
		Root<SocialAwarenessUpdate> rootSocialAwarenessUpdate = c.from(SocialAwarenessUpdate.class);
		predicates.add(qb.in(rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.STUDENT_ID)).value(studentIds));
		// BETWEEN includes both endpoints.
		predicates.add(qb.between(rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.CREATEDAT), fromDate, toDate));

		// Counts the update rows in each group. The coalesce keeps the value at 0 rather than
		// null.
		Expression<Number> occurrence = qb.coalesce(qb.count(rootSocialAwarenessUpdate), 0);

		// average number of updates per requested student
		Expression<Number> quot = qb.coalesce(qb.quot(qb.count(rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.SOCIAL_AWARENESS_UPDATE_ID)), (double) studentIds.size()), 0.0);
		// Rounds in the database to two places. For example, 5 updates across 3 requested students
		// gives 5/3 = 1.666..., which becomes 1.67.
		Expression<Double> roundExpression = qb.function("round", Double.class, quot, qb.literal(2));

		// The aliases are the keys used to read each value back out of the Tuple below.
		c.multiselect(rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.TEXT).alias("text_to_display"),
				rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.TEXT_ES).alias("text_to_display_es"),
				roundExpression.alias("count"),
				occurrence.alias("occurrence"))
				.where(predicates.toArray(new Predicate[0]));

		// Grouping also by data_set_id means the same text pair in two data sets yields two rows.
		// The ordering matches getTextToDisplay.
		c.groupBy(rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.DATA_SET_ID),
				rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.TEXT),
				rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.TEXT_ES));

		c.orderBy(qb.asc(rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.DATA_SET_ID)));

		TypedQuery<Tuple> typedQuery = entityManager.createQuery(c);
		// The occurrence average is left at 0.0 here and is computed afterward in
		// mapToAssessmentOccurance.
		list = typedQuery.getResultList().stream()
				.map(tuple -> new AssessmentOccurrence(0L, tuple.get("text_to_display", String.class),
						tuple.get("text_to_display_es", String.class),
						tuple.get("count", Double.class),
						tuple.get("occurrence", Long.class),
						0.0, null))
				.collect(Collectors.toList());
		return mapToAssessmentOccurance(list);
	}

	@Override
	public List<SocialAwarenessUpdateDTO> findByStudentIdsAndBetweenFromDateAndToDate2(Set<Long> student_ids,
			Date fromDate, Date toDate) {
		if (AppUtils.isNullOrEmpty(student_ids)) {
			return new ArrayList<>();
		}
		// Builds one placeholder per id; three ids give "?,?,?".
		String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
		// Argument order must match placeholder order: all the ids first, then the from and to
		// bounds. Both dates must be non-null because getTime is called on them.
		List<Object> args = new ArrayList<>(student_ids);
		args.add(new Timestamp(fromDate.getTime()));
		args.add(new Timestamp(toDate.getTime()));
		// The %S conversion upper-cases its argument, which leaves the "?" and "," placeholder
		// text unchanged. Results come newest first.
		String SQL = "SELECT * FROM social_awareness_update so_up " + "WHERE so_up.student_id IN(%S) "
				+ "AND so_up.created_at BETWEEN ? AND ? " + "ORDER BY so_up.created_at DESC ";
		List<SocialAwarenessUpdateDTO> socialAwarenessUpdateDTOS = jdbcTemplate.query(String.format(SQL, inSql),
				args.toArray(), SocialAwarenessUpdateCriteriaRepositoryImpl::mapRow);
		return socialAwarenessUpdateDTOS;
	}

	/**
	 * The rows from getTextToDisplay are fresh objects and are changed in place. Each one takes
	 * count and occurrence from the first aggregated row whose English and Spanish texts both
	 * match, and rows with no match keep their zeros.
	 */
	public List<AssessmentOccurrence> mapToAssessmentOccurance(List<AssessmentOccurrence> list) {
		List<AssessmentOccurrence> textToDisplayList = getTextToDisplay();
		if (!AppUtils.isNullOrEmpty(list)) {
			for (AssessmentOccurrence a : textToDisplayList) {
				list.stream().filter(o -> o.getText_to_display().equals(a.getText_to_display())
						&& o.getText_to_display_es().equals(a.getText_to_display_es())).findFirst().ifPresent(o -> {
							a.setCount(o.getCount());
							a.setOccurrence(o.getOccurrence());
						});
			}
		}
		// Sums occurrences across all groups; this total is the denominator for every percentage.
		long totalOccurrence = textToDisplayList.stream().map(AssessmentOccurrence::getOccurrence).reduce(0L,
				Long::sum);
		// Sets each share as a percentage rounded half-up to two places. For example, occurrences
		// 2, 3 and 5 give a total of 10 and yield 20.0, 30.0 and 50.0.
		return textToDisplayList.stream().peek(t -> t.setOccurrence_average(DigitUtils
				.doubleHalfUpWithScaleOf2((t.getOccurrence() / (double) totalOccurrence) * 100))).collect(Collectors.toList());
	}

	@Override
	public List<AssessmentOccurrence> getTextToDisplay() {
		// With no predicates this lists every distinct (data_set_id, text, text_es) group in the
		// whole table, each with zeroed numbers. It serves as the template that
		// mapToAssessmentOccurance fills.
		CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		CriteriaQuery<Tuple> c = qb.createQuery(Tuple.class);

		List<Predicate> predicates = new ArrayList<>();
		Root<SocialAwarenessUpdate> rootSocialAwarenessUpdate = c.from(SocialAwarenessUpdate.class);
		c.multiselect(rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.TEXT).alias("text_to_display"),
				rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.TEXT_ES).alias("text_to_display_es"))
				.where(predicates.toArray(new Predicate[0]));
		c.groupBy(rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.DATA_SET_ID),
				rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.TEXT),
				rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.TEXT_ES));
		c.orderBy(qb.asc(rootSocialAwarenessUpdate.get(SocialAwarenessUpdate_.DATA_SET_ID)));
		TypedQuery<Tuple> typedQuery = entityManager.createQuery(c);
		List<AssessmentOccurrence> list = typedQuery
				.getResultList()
				.stream()
				.map(tuple -> new AssessmentOccurrence(0L,
						tuple.get("text_to_display", String.class),
						tuple.get("text_to_display_es", String.class),
						0.0,
						0L,
						0.0, null))
				.collect(Collectors.toList());
		return list;
	}

	@Override
	public SocialAwarenessUpdateDTO findById(long social_awareness_update_id) {
		String SQL = "SELECT * FROM social_awareness_update WHERE social_awareness_update_id = ? ";
		try {
			// queryForObject throws when no row, or more than one row, matches. The catch turns
			// either case into a printed stack trace and a null return.
			return jdbcTemplate.queryForObject(SQL, SocialAwarenessUpdateCriteriaRepositoryImpl::mapRow, social_awareness_update_id);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<OccurrenceAndOccurrenceAverage> getTextToDisplay3() {
		// Builds the same group list as getTextToDisplay using native SQL. data_set_id is selected
		// only for grouping and ordering and is not mapped.
		String SQL = "SELECT data_set_id, text, text_es FROM social_awareness_update " +
				"GROUP BY data_set_id, text, text_es " +
				"ORDER BY data_set_id ASC ";
		List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages = jdbcTemplate.query(SQL,
				(rs, i) -> OccurrenceAndOccurrenceAverage.builder()
						.text_to_display(rs.getString("text"))
						.text_to_display_es(rs.getString("text_es"))
						.count(0.0)
						.occurrence(0L)
						.occurrence_average(0.0)
						.build());
		return occurrenceAndOccurrenceAverages;
	}

	@Override
	public List<AssessmentOccurrence> getTextToDisplay2() {
		// Same grouping query as getTextToDisplay3, mapped to occurrence rows with mood_id, counts
		// and averages all at zero.
		String SQL = "SELECT data_set_id, text, text_es FROM social_awareness_update " +
				"GROUP BY data_set_id, text, text_es " +
				"ORDER BY data_set_id ASC ";
		List<AssessmentOccurrence> assessmentOccurrences = jdbcTemplate.query(SQL,
				(rs, i) -> AssessmentOccurrence.builder()
						.text_to_display(rs.getString("text"))
						.text_to_display_es(rs.getString("text_es"))
						.mood_id(0L)
						.count(0.0)
						.occurrence(0L)
						.occurrence_average(0.0)
						.build());
		return assessmentOccurrences;
	}

}
