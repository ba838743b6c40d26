/*
 * Implements MoodUpdateRepository mostly with hand-written SQL through JdbcTemplate, turning each
 * mood_update row into a MoodUpdateDTO with the shared mapRow. The one aggregate across many
 * students is built as a JPA criteria query over the MoodUpdate entity. It is then merged, by
 * getTextToDisplay and mapToAssessmentOccurrence, into the full list of moods, so every mood
 * appears even when nobody chose it. Id-set queries build their IN lists from one placeholder per
 * element and return early on empty input.
 */
package com.fenvidor.focus.server.moodupdate.repository;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.moodupdate.metamodel.MoodUpdate_;
import com.fenvidor.focus.server.pvstate.model.PVState;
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

import java.sql.Connection;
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
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;
import org.springframework.web.server.ResponseStatusException;

@Repository
public class MoodUpdateRepositoryImpl implements MoodUpdateRepository {

	/**
	 * Used only by the criteria aggregate in getSELAnalyticsByStudentIdsForSelfAwareness; every
	 * other method queries through jdbcTemplate.
	 */
	private final EntityManager entityManager;

	private final JdbcTemplate jdbcTemplate;

	public MoodUpdateRepositoryImpl(EntityManager entityManager, JdbcTemplate jdbcTemplate) {
		this.entityManager = entityManager;
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * Shared row mapper for any query selecting mood_update columns. Under JDBC rules, NULL
	 * numeric columns come back as 0, so a missing sub_mood_id reads as 0. The created_at column
	 * fills the DTO's createdAt.
	 */
	public static MoodUpdateDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
		return MoodUpdateDTO.builder()
				.mood_update_id(rs.getLong("mood_update_id"))
				.student_id(rs.getLong("student_id"))
				.standard_id(rs.getLong("standard_id"))
				.mood_id(rs.getLong("mood_id"))
				.text(rs.getString("text"))
				.text_es(rs.getString("text_es"))
				.sub_mood_id(rs.getLong("sub_mood_id"))
				.sub_mood_text(rs.getString("sub_mood_text"))
				.sub_mood_text_es(rs.getString("sub_mood_text_es"))
				.level_of_focus(rs.getFloat("level_of_focus"))
				.pv_state(PVState.valueOfOrDefault(rs.getString("pv_state")))
				.score(rs.getDouble("score"))
				.createdAt(rs.getTimestamp("created_at"))
				.build();
	}

	@Override
	public MoodUpdateDTO create(long student_id, long standard_id, long mood_id, String text, String text_es,
							 double score, float level_of_focus, long sub_mood_id, String sub_mood_text,
							 String sub_mood_text_es, String pv_state) {

		String INSERT_SQL = "INSERT INTO mood_update (student_id, standard_id, mood_id, text, text_es, score, level_of_focus, sub_mood_id, sub_mood_text, sub_mood_text_es, pv_state, created_at) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";

		KeyHolder holder = new GeneratedKeyHolder();
		// The statement asks for generated keys so the new mood_update_id can be read from the
		// holder after the insert.
		jdbcTemplate.update(connection -> {
			PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);

			ps.setLong(1, student_id);
			ps.setLong(2, standard_id);
			ps.setLong(3, mood_id);
			ps.setString(4, text);
			ps.setString(5, text_es);
			ps.setDouble(6, score);
			ps.setFloat(7, level_of_focus);
			ps.setLong(8, sub_mood_id);
			ps.setString(9, sub_mood_text);
			ps.setString(10, sub_mood_text_es);
			ps.setString(11, pv_state);
			// The creation time is taken from the application's clock, not set by the database.
			ps.setTimestamp(12, Timestamp.valueOf(LocalDateTime.now()));

			return ps;
		}, holder);

		// Fails with NullPointerException if the driver returned no generated key.
		int mood_update_id = Objects.requireNonNull(holder.getKey()).intValue();

		// Reads the row back so the returned DTO carries the stored id and creation time.
		return findById(mood_update_id);
	}

	@Override
	public MoodUpdateDTO findById(long id) {

		String SQL = "SELECT * FROM mood_update WHERE mood_update_id = ? ";

		try {
			// queryForObject throws when no row matches, so a missing id ends in the catch and the
			// method returns null, as it does for any other query failure.
			return jdbcTemplate.queryForObject(SQL, MoodUpdateRepositoryImpl::mapRow, id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public List<MoodUpdateDTO> getLastThreeMoodsByStudentId(long student_id) {

		// Highest ids first, so the result holds at most the three most recently inserted updates
		// for the student.
		String SQL = "SELECT * FROM mood_update WHERE student_id = ? ORDER BY mood_update_id DESC LIMIT 3";

		List<MoodUpdateDTO> moodUpdateDTOS = jdbcTemplate.query(SQL, MoodUpdateRepositoryImpl::mapRow, student_id);

		return moodUpdateDTOS;
	}

	@Override
	public List<MoodUpdateDTO> findAll() {

		String SQL = "SELECT * FROM mood_update ORDER BY mood_update_id ASC ";

		List<MoodUpdateDTO> moodUpdateDTOS = jdbcTemplate.query(SQL, MoodUpdateRepositoryImpl::mapRow);

		return moodUpdateDTOS;
	}

	@Override
	public List<MoodUpdateDTO> findAllWithSubMoodIdZero() {

		String SQL = "SELECT * FROM mood_update WHERE sub_mood_id = 0 ORDER BY mood_update_id ASC ";

		List<MoodUpdateDTO> moodUpdateDTOS = jdbcTemplate.query(SQL, MoodUpdateRepositoryImpl::mapRow);

		return moodUpdateDTOS;
	}

	@Override
	public void updateAll(List<MoodUpdateDTO> moodUpdateDTOS) {
		// Rewrites the mood, texts, score, sub mood and standard of each row by id; student,
		// level_of_focus, pv_state and created_at are left as they were.
		String UPDATE_SQL = "UPDATE mood_update SET mood_id = ?, text = ?, text_es = ?, score = ?, sub_mood_id = ?, sub_mood_text = ?, sub_mood_text_es = ?, standard_id = ? WHERE mood_update_id = ? ";

		Integer updatedCount = jdbcTemplate.execute(
				(Connection connection) -> connection.prepareStatement(UPDATE_SQL),
				(PreparedStatementCallback<Integer>) ps -> {

					for (MoodUpdateDTO moodUpdateDTO : moodUpdateDTOS) {
						ps.setLong(1, moodUpdateDTO.getMood_id());
						ps.setString(2, moodUpdateDTO.getText());
						ps.setString(3, moodUpdateDTO.getText_es());
						ps.setDouble(4, moodUpdateDTO.getScore());
						ps.setLong(5, moodUpdateDTO.getSub_mood_id());
						ps.setString(6, moodUpdateDTO.getSub_mood_text());
						ps.setString(7, moodUpdateDTO.getSub_mood_text_es());
						ps.setLong(8, moodUpdateDTO.getStandard_id());
						ps.setLong(9, moodUpdateDTO.getMood_update_id());

						// Each DTO becomes one batched statement, all sent together by
						// executeBatch.
						ps.addBatch();
					}

					ps.executeBatch();
					return ps.getUpdateCount();
				});

		System.out.println("updatedCount: " + updatedCount);
		// Treats a null or non-positive count from the driver as nothing updated, and reports it
		// as HTTP 409.
		if (!(updatedCount != null && updatedCount > 0)) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");
		}
	}

	@Override
	public Page<MoodUpdateDTO> findPageByStudentId(long student_id, Pageable pageable) {

		// Total record
		String rowCountSql = "SELECT count(1) AS row_count FROM mood_update mu LEFT JOIN mood m ON mu.mood_id = m.mood_id " +
				"WHERE mu.student_id = ? ";
		Integer total = jdbcTemplate.queryForObject(rowCountSql, (rs, rowNum) -> rs.getInt(1), student_id);

		// Query string
		StringBuilder querySql = new StringBuilder(
				"SELECT mu.*, m.images_elementary, m.images_others, m.animated_image FROM mood_update mu LEFT JOIN mood m ON mu.mood_id = m.mood_id WHERE mu.student_id = ? ");

		// Order by sort
		boolean firstOrder = true;
		// Each valid sort order adds one term, the first prefixed by ORDER BY and the rest by
		// commas; with no valid orders the page has no defined ordering.
		for (Sort.Order order : pageable.getSort()) {
			System.out.println("Property: " + order.getProperty());
			System.out.println("Direction: " + order.getDirection());

			// The property goes into the SQL text, so only plain column names are accepted
			if (!order.getProperty().matches("[A-Za-z0-9_.]+")) {
				continue;
			}

			querySql.append(firstOrder ? "ORDER BY " : ", ").append(order.getProperty()).append(" ").append(order.getDirection()).append(" ");
			firstOrder = false;
		}

		// Limit and Offset
		querySql.append("LIMIT ").append(pageable.getPageSize()).append(" ").append("OFFSET ")
				.append(pageable.getOffset());

		List<MoodUpdateDTO> moodUpdates = jdbcTemplate.query(querySql.toString(), (rs, i) -> {
			MoodUpdateDTO moodUpdateDTO = mapRow(rs, i);
			// The joined mood columns are turned into image paths by prefixing their folder, one
			// folder per image kind.
			moodUpdateDTO.setImage_elementary("/images/images_elementary/" + rs.getString("images_elementary"));
			moodUpdateDTO.setImage_others("/images/images_others/" + rs.getString("images_others"));
			moodUpdateDTO.setAnimated_image("/images/mood_gifs/" + rs.getString("animated_image"));
			return moodUpdateDTO;
		}, student_id);

		// A null count is treated as 0 total rows.
		return new PageImpl<>(moodUpdates, pageable, total == null ? 0 : total);
	}

	@Override
	public List<MoodUpdateDTO> findByStudentId(Long student_id) {

		String SQL = "SELECT * FROM mood_update WHERE student_id = ? ORDER BY created_at DESC ";

		List<MoodUpdateDTO> moodUpdateDTOS = jdbcTemplate.query(SQL, MoodUpdateRepositoryImpl::mapRow, student_id);

		return moodUpdateDTOS;
	}

	@Override
	public List<MoodUpdateDTO> findByStudentIdInLast3Days(long student_id) {

		// The three-day window is measured against the database's current time.
		String SQL = "SELECT * FROM mood_update WHERE student_id = ? AND created_at >= DATE_SUB(Now(),INTERVAL 3 DAY) ORDER BY created_at DESC ";

		List<MoodUpdateDTO> moodUpdateDTOS = jdbcTemplate.query(SQL, MoodUpdateRepositoryImpl::mapRow, student_id);

		return moodUpdateDTOS;
	}

	@Override
	public void deleteByStudentIds(Set<Long> student_ids) {

		if (AppUtils.isNullOrEmpty(student_ids)) {
			return;
		}

		// One placeholder per id; for three ids inSql is "?,?,?". The %S conversion upper-cases
		// its argument, which leaves this text unchanged.
		String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
		String SQL = "DELETE FROM mood_update WHERE student_id IN(%S)";

		try {
			// Any failure is printed and swallowed, so callers cannot tell whether rows were
			// deleted.
			jdbcTemplate.update(String.format(SQL, inSql), student_ids.toArray());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public List<MoodUpdateDTO> findByStudentIdAndBetweenFromDateAndEndDate(long student_id, Date fromDate, Date toDate) {

		// BETWEEN includes both ends of the date range.
		String SQL = "SELECT * FROM mood_update mo_up WHERE student_id = ? AND mo_up.created_at BETWEEN ? AND ? ORDER BY mo_up.created_at desc ";

		List<MoodUpdateDTO> moodUpdateDTOS = jdbcTemplate.query(SQL, MoodUpdateRepositoryImpl::mapRow, student_id,
				new Timestamp(fromDate.getTime()), new Timestamp(toDate.getTime()));

		return moodUpdateDTOS;
	}

	@Override
	public List<MoodUpdateDTO> findByStudentIdsAndBetweenFromDateAndEndDate(Set<Long> student_ids, Date fromDate, Date toDate) {

		// Returning early also avoids building an empty IN() list.
		if (AppUtils.isNullOrEmpty(student_ids)) {
			return new ArrayList<>();
		}

		String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));

		// Arguments follow the placeholder order: every student id first, then the start and end
		// timestamps.
		List<Object> args = new ArrayList<>(student_ids);
		args.add(new Timestamp(fromDate.getTime()));
		args.add(new Timestamp(toDate.getTime()));

		String SQL = "SELECT * FROM mood_update mo_up WHERE student_id IN(%S) " +
				"AND mo_up.created_at BETWEEN ? AND ? ORDER BY mo_up.created_at desc ";

		List<MoodUpdateDTO> moodUpdateDTOS = jdbcTemplate.query(
				String.format(SQL, inSql), args.toArray(), MoodUpdateRepositoryImpl::mapRow);

		return moodUpdateDTOS;
	}

	@Override
	public List<AssessmentOccurrence> getSELAnalyticsByStudentIdsForSelfAwareness(
			List<Long> studentIds, Date fromDate, Date toDate) {

		// An empty id list still yields every mood, each with zero counts.
		if (AppUtils.isNullOrEmpty(studentIds)) {
			return mapToAssessmentOccurrence(new ArrayList<>());
		}

		CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		CriteriaQuery<Tuple> c = qb.createQuery(Tuple.class);
		List<Predicate> predicates = new ArrayList<>();

		Root<MoodUpdate> rootMoodUpdate = c.from(MoodUpdate.class);

		// Filters by the entity attributes named in the metamodel: the student must be in the list
		// and the creation time inside the inclusive range.
		predicates.add(qb.in(rootMoodUpdate.get(MoodUpdate_.STUDENT_ID)).value(studentIds));
		predicates.add(qb.between(rootMoodUpdate.get(MoodUpdate_.CREATEDAT), fromDate, toDate));

		// occurrence is the raw number of updates in each text group.
		Expression<Number> occurrence = qb.coalesce(qb.count(rootMoodUpdate), 0);
		// count is that number divided by the number of students asked for; 7 updates for 3
		// students gives 2.333..., which round then cuts to 2.33.
		Expression<Number> quot = qb.coalesce(qb.quot(qb.count(rootMoodUpdate), (double) studentIds.size()), 0.0);
		Expression<Double> roundExpression = qb.function("round", Double.class, quot, qb.literal(2));

		c.multiselect(
				rootMoodUpdate.get(MoodUpdate_.TEXT).alias("text_to_display"),
				rootMoodUpdate.get(MoodUpdate_.TEXT_ES).alias("text_to_display_es"),
				roundExpression.alias("count"),
				occurrence.alias("occurrence")
				)
				.where(predicates.toArray(new Predicate[0]));

		// Grouping is by the English and Spanish texts together, so the same text with a different
		// translation forms a separate group.
		c.groupBy(rootMoodUpdate.get(MoodUpdate_.TEXT), rootMoodUpdate.get(MoodUpdate_.TEXT_ES));
		c.orderBy(qb.asc(rootMoodUpdate.get(MoodUpdate_.TEXT)), qb.asc(rootMoodUpdate.get(MoodUpdate_.TEXT_ES)));

		TypedQuery<Tuple> typedQuery = entityManager.createQuery(c);

		// mood_id and occurrence_average are placeholders here; the averages are computed later in
		// mapToAssessmentOccurrence.
		List<AssessmentOccurrence> list = typedQuery.getResultList().stream()
				.map(tuple -> AssessmentOccurrence.builder()
						.mood_id(0L)
						.text_to_display((String) tuple.get("text_to_display"))
						.text_to_display_es((String) tuple.get("text_to_display_es"))
						.count((Double) tuple.get("count"))
						.occurrence((Long) tuple.get("occurrence"))
						.occurrence_average(0.0)
						.build())
				.collect(Collectors.toList());

		return mapToAssessmentOccurrence(list);
	}

	@Override
	public List<AssessmentOccurrence> getTextToDisplay() {

		// Lists every mood in sort_index order with zero counts, giving the full set of rows that
		// the aggregate results are merged into.
		String SQL = "SELECT m.mood, m.mood_es FROM mood m ORDER BY m.sort_index ASC ";

		List<AssessmentOccurrence> list = jdbcTemplate.query(SQL, (rs, i) -> AssessmentOccurrence.builder()
				.mood_id(0L)
				.text_to_display(rs.getString("mood"))
				.text_to_display_es(rs.getString("mood_es"))
				.count(0.0)
				.occurrence(0L)
				.occurrence_average(0.0)
				.build());

		return list;
	}

	/**
	 * Starts from the full mood list and copies count and occurrence from the first result whose
	 * English and Spanish texts both match. Moods with no match keep zeros, and results with no
	 * matching mood are dropped. It then sets occurrence_average to each mood's share of all
	 * occurrences as a percentage rounded to two places; for occurrences 7, 13 and 0, the total 20
	 * gives 35.0, 65.0 and 0.0.
	 */
	public List<AssessmentOccurrence> mapToAssessmentOccurrence(List<AssessmentOccurrence> list) {

		List<AssessmentOccurrence> textToDisplayList = getTextToDisplay();

		if (!AppUtils.isNullOrEmpty(list)) {
			for (AssessmentOccurrence a : textToDisplayList) {
				list.stream()
						.filter(o -> o.getText_to_display().equals(a.getText_to_display()) && o.getText_to_display_es().equals(a.getText_to_display_es()))
						.findFirst()
						.ifPresent(o -> {
							a.setCount(o.getCount());
							a.setOccurrence(o.getOccurrence());
						});
			}
		}

		// The total sums over the merged mood list, so occurrences from dropped results are not
		// counted.
		long totalOccurrence = textToDisplayList.stream()
				.map(AssessmentOccurrence::getOccurrence)
				.reduce(0L, Long::sum);

		return textToDisplayList.stream()
				.peek(t -> t.setOccurrence_average(
						DigitUtils.doubleHalfUpWithScaleOf2((double) t.getOccurrence() / totalOccurrence * 100)))
				.collect(Collectors.toList());
	}

	@Override
	public List<MoodUpdateDTO> findByStudentIdAndCreatedAt(long student_id, Date createdAt) {

		// Newest first by id, so this gives the latest update at or before the time and the one
		// before it.
		String SQL = "SELECT * FROM mood_update WHERE student_id = ? AND created_at <= ? ORDER BY mood_update_id DESC LIMIT 2";

		try {
			return jdbcTemplate.query(SQL, MoodUpdateRepositoryImpl::mapRow, student_id, new Timestamp(createdAt.getTime()));
		} catch (Exception e) {
			// Any query failure returns null instead of an empty list.
			return null;
		}
	}

	@Override
	public List<MoodUpdateDTO> findByIds(List<Long> self_awareness_ids) {

		if (AppUtils.isNullOrEmpty(self_awareness_ids)) {
			return new ArrayList<>();
		}

		// The ids are bound as positional arguments in list order, one per placeholder.
		String inSql = String.join(",", Collections.nCopies(self_awareness_ids.size(), "?"));

		String SQL = "SELECT * FROM mood_update WHERE mood_update_id IN(%S) ORDER BY created_at DESC ";

		List<MoodUpdateDTO> moodUpdateDTOS = jdbcTemplate.query(
				String.format(SQL, inSql), self_awareness_ids.toArray(), MoodUpdateRepositoryImpl::mapRow);

		return moodUpdateDTOS;
	}

}
