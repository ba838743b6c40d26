/*
 * Implements the hand-built instructor queries in two ways. A JPA criteria query over the entity
 * model handles the grade-and-date search, and plain JDBC through JdbcTemplate handles the
 * single-row read and the flag update. The JDBC calls bypass the persistence context, so an
 * Instructor entity already loaded in the same EntityManager does not see the change made by
 * updateNewNotificationsById. Both JDBC statements and mapRow reuse the metamodel string constants
 * as column names.
 */
package com.fenvidor.focus.server.instructor.repository;

import com.fenvidor.focus.server.instructor.dto.InstructorDTO;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.metamodel.Instructor_;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.utils.DateUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class InstructorCriteriaRepositoryImpl implements InstructorCriteriaRepository {

    private final EntityManager entityManager;
    
    private final JdbcTemplate jdbcTemplate;

	public InstructorCriteriaRepositoryImpl(EntityManager entityManager, JdbcTemplate jdbcTemplate) {
		this.entityManager = entityManager;
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public List<Long> getInstructorIdsByGradeIdAndCreatedAtBetweenFromDateAndToDate(long grade_id, Date fromDate,
			Date toDate) {

		CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		CriteriaQuery<Long> query =  qb.createQuery(Long.class);
		Root<Instructor> instructorRoot = query.from(Instructor.class);

		List<Predicate> predicates = new ArrayList<Predicate>();

        // The subquery selects a constant because only its existence matters. An instructor with
        // several standards in the grade therefore still appears once, instead of being repeated
        // as an outer join would do.
        Subquery<Long> sq = query.subquery(Long.class).select(qb.literal(1L));

        // Correlating ties the subquery to the outer instructor row, so each candidate is checked
        // against its own standards.
        Root<Instructor> sqRoot = sq.correlate(instructorRoot);

        Join<Instructor, Standard> sqJoin = sqRoot.join(Instructor_.STANDARDS);

        // An IN over a one-element list acts as equality on grade_id, reached through
        // Standard.grade by literal names.
        sq.where(sqJoin.get("grade").get("grade_id").in(Collections.singletonList(grade_id)));

        predicates.add(qb.and(qb.exists(sq)));
        
        // Paths through account imply an inner join, so instructors with no account are dropped
        // along with those whose username is null or empty.
        predicates.add(qb.isNotNull(instructorRoot.get(Instructor_.ACCOUNT).get("username")));
        predicates.add(qb.notEqual(instructorRoot.get(Instructor_.ACCOUNT).get("username"), ""));

		// Instructor Created Date
		if(fromDate != null && toDate != null) {
			System.out.println("getInstructorsByGradeIdAndCreatedAtBetweenFromDateAndToDate FromDate "+ DateUtils.getDateInString(fromDate)  +" - ToDate " + DateUtils.getDateInString(toDate));
			// Applied only when both bounds are non-null; a single bound is ignored rather than
			// treated as open-ended. BETWEEN includes both endpoints and compares the account's
			// creation time.
			predicates.add(qb.between(instructorRoot.get(Instructor_.ACCOUNT).<Date>get("createdAt"), fromDate, toDate));
		}

		// All collected predicates are combined with AND.
		query.select(instructorRoot.<Long>get(Instructor_.INSTRUCTOR_ID)).where(predicates.toArray(new Predicate[0]));
		TypedQuery<Long> typedQuery = entityManager.createQuery(query);
		
		List<Long> instructor_ids = typedQuery.getResultList();

		return instructor_ids;

	}

	/**
	 * Reads columns by name from a SELECT * row. getLong and getBoolean return 0 and false for SQL
	 * NULL, so a null school_id becomes 0, while getTimestamp keeps null.
	 */
	private static InstructorDTO mapRow(ResultSet rs, int rowNum) throws SQLException {

		return InstructorDTO.builder().instructor_id(rs.getLong(Instructor_.INSTRUCTOR_ID))
				.school_id(rs.getLong(Instructor_.SCHOOL_ID)).account_id(rs.getLong(Instructor_.ACCOUNT_ID))

				.first_name(rs.getString(Instructor_.FIRST_NAME)).last_name(rs.getString(Instructor_.LAST_NAME))

				.registration_code(rs.getString(Instructor_.REGISTRATION_CODE))

				.operating_system(rs.getString(Instructor_.OPERATING_SYSTEM))
				.browser(rs.getString(Instructor_.BROWSER)).city(rs.getString(Instructor_.CITY))
				.state(rs.getString(Instructor_.STATE))

				.new_notificaitons(rs.getBoolean(Instructor_.NEW_NOTIFICAITONS))
				.clever_id(rs.getString(Instructor_.CLEVER_ID))
				.archived(rs.getBoolean(Instructor_.ARCHIVED))
				.auto_approve_wall_posts(rs.getBoolean(Instructor_.AUTO_APPROVE_WALL_POSTS))
				.language(rs.getString(Instructor_.LANGUAGE)).last_sync(rs.getTimestamp(Instructor_.LAST_SYNC))
				.createdAt(rs.getTimestamp(Instructor_.CREATED_AT)).build();

	}
	
	@Override
	public InstructorDTO findById(long instructor_id) {

		// If no instructor matches, queryForObject throws EmptyResultDataAccessException instead
		// of returning null.
		String SQL = "SELECT * FROM instructor WHERE " + Instructor_.INSTRUCTOR_ID + " = ?";
		return jdbcTemplate.queryForObject(SQL, InstructorCriteriaRepositoryImpl::mapRow, instructor_id);

	}
	
	@Override
	public void updateNewNotificationsById(long instructor_id, boolean newNotification) {
		
		// Values are bound as parameters. The affected-row count is discarded, so an unknown id
		// does nothing and raises no error.
		String SQL = "UPDATE instructor SET " + Instructor_.NEW_NOTIFICAITONS + " = ? WHERE " + Instructor_.INSTRUCTOR_ID + " = ? ";
		jdbcTemplate.update(SQL, newNotification, instructor_id);
		
	}

}
