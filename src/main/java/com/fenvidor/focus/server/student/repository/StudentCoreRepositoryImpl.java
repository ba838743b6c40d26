/*
 * Reads and updates rows of the student table through plain SQL on a JdbcTemplate. Every query
 * that returns whole rows goes through mapRow, which turns one row into a StudentCoreDTO. Multi-id
 * lookups and updates build an IN list with one placeholder per element and bind the values in the
 * same order as the placeholders. Read methods catch any exception, print it, and return an empty
 * list or null. Update methods catch nothing, so database errors reach the caller. saveProfile
 * chains an update with findById to return the fresh row.
 */
package com.fenvidor.focus.server.student.repository;

import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.model.AppType;
import com.fenvidor.focus.server.student.wrapper.StudentIdAndStandardIdWrapper;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class StudentCoreRepositoryImpl implements StudentCoreRepository {

	/**
	 * The single shared query executor; Spring supplies it through the only constructor.
	 */
	private final JdbcTemplate jdbcTemplate;

	public StudentCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * Row mapper passed by method reference to every full-row query; it reads columns by label, so
	 * any query using it must return all of these columns.
	 */
	private static StudentCoreDTO mapRow(ResultSet rs, int i) throws SQLException {

		String app_type = rs.getString("app_type");
		// A null or empty app_type yields a null appType. Any other value must name an AppType
		// constant exactly, because valueOf throws IllegalArgumentException otherwise. That
		// failure ends inside the caller's catch, so the caller returns an empty list or null.
		AppType appType = AppUtils.isNullOrEmpty(app_type) ? null : AppType.valueOf(app_type);

		// For SQL NULL, getLong gives 0 and getBoolean gives false, so a missing instructor_id
		// reads as 0 and a missing flag reads as false.
		return StudentCoreDTO.builder()
			.student_id(rs.getLong("student_id"))
			.account_id(rs.getLong("account_id"))
			.avatar_id(rs.getLong("avatar_id"))
			.ethnicity(rs.getString("ethnicity"))
			.first_name(rs.getString("first_name"))
			.gender(rs.getString("gender"))
			.instructor_id(rs.getLong("instructor_id"))
			.last_name(rs.getString("last_name"))
			.verified(rs.getBoolean("is_verified"))
			.fcm_token(rs.getString("fcm_token"))
			.should_force_socio_emotional_assessment(rs.getBoolean("should_force_socio_emotional_assessment"))
			.standard_id(rs.getLong("standard_id"))
			.appType(appType)
			.date_of_birth(rs.getDate("date_of_birth"))
			.browser(rs.getString("browser"))
			.operating_system(rs.getString("operating_system"))
			.new_notificaitons(rs.getBoolean("new_notificaitons"))
			.should_auto_show_assessment(rs.getBoolean("should_auto_show_assessment"))
			.parent_id(rs.getLong("parent_id"))
			.share_your_success(rs.getBoolean("share_your_success"))
			.share_journal_with_instructor(rs.getBoolean("share_journal_with_instructor"))
			.share_journal_with_parents(rs.getBoolean("share_journal_with_parents"))
			.school_id(rs.getLong("school_id"))
			.clever_id(rs.getString("clever_id"))
			.last_sync(rs.getTimestamp("last_sync"))
			.archived(rs.getBoolean("archived"))
			.demo(rs.getBoolean("demo"))
			.access_removed_by_parent(rs.getBoolean("access_removed_by_parent"))
			.language(rs.getString("language"))
			.registration_code(rs.getString("registration_code"))
			.build();
	}

	@Override
	public List<StudentCoreDTO> findAll() {
		String SQL = "SELECT * FROM student s ORDER BY s.student_id ASC ";

		try {
			// Any failure, including a mapping error on a single row, discards the whole result,
			// and the method falls through to an empty list.
			return jdbcTemplate.query(SQL, StudentCoreRepositoryImpl::mapRow);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	@Override
	public List<Long> findAllWhoCanGiveSocioEmotionalTest() {

		// DISTINCT is needed because joining access_code yields one row per matching code, so a
		// student with two ACCEPTED codes would otherwise appear twice. Students also need a
		// non-empty account username and a standard_id outside 1 to 4.
		final String SQL = "SELECT DISTINCT(stu.student_id) FROM student stu JOIN account ac ON stu.account_id = ac.account_id"
			+ " JOIN access_code acc on stu.student_id = acc.student_id"
			+ " WHERE ac.username IS NOT NULL AND ac.username != ''"
			+ " AND stu.standard_id NOT IN(1,2,3,4)"
			+ " AND acc.status = 'ACCEPTED' ";

		try {
			return jdbcTemplate.query(SQL, (rs, i) -> rs.getLong(1));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new ArrayList<>();
	}

	@Override
	public List<StudentIdAndStandardIdWrapper> findStudentIdAndStandardIdByStudentIds(Set<Long> student_ids) {

		if (AppUtils.isNullOrEmpty(student_ids))
			return new ArrayList<>();

		// The placeholder count follows the set size, so three ids produce "?,?,?" and the SQL
		// becomes IN(?,?,?). An empty set is rejected above because IN() is invalid SQL.
		final String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
		final String SQL = "SELECT student_id, standard_id FROM student WHERE student_id IN(%s) ORDER BY student_id ASC";

		try {
			// toArray binds the ids in set iteration order, which is harmless here because IN does
			// not depend on position.
			List<StudentIdAndStandardIdWrapper> studentIdAndStandardIdWrappers = jdbcTemplate.query(String.format(SQL, inSql), student_ids.toArray(),
				(rs, i) -> {
					return StudentIdAndStandardIdWrapper.builder()
						.student_id(rs.getLong("student_id"))
						.standard_id(rs.getLong("standard_id"))
						.build();
				});
			return studentIdAndStandardIdWrappers;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	@Override
	public StudentCoreDTO findById(long student_id) {
		String SQL = "SELECT * FROM student s WHERE s.student_id = ? ";

		try {
			// queryForObject throws when zero rows or more than one row match. Both cases are
			// caught, so null means not found as well as any error.
			return jdbcTemplate.queryForObject(SQL, StudentCoreRepositoryImpl::mapRow, student_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public StudentCoreDTO findByAccountId(long account_id) {
		String SQL = "SELECT * FROM student s "
			+ "WHERE s.account_id = ?";

		try {
			// The same null result occurs if two students share an account_id, since
			// queryForObject requires exactly one row.
			return jdbcTemplate.queryForObject(SQL, StudentCoreRepositoryImpl::mapRow, account_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public List<StudentCoreDTO> findByIds(List<Long> ids) {

		if (AppUtils.isNullOrEmpty(ids))
			return new ArrayList<>();

		final String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
		final String SQL = "SELECT * FROM student WHERE student_id IN(%s) ORDER BY student_id ASC";

		try {
			List<StudentCoreDTO> studentCoreDTOS = jdbcTemplate.query(String.format(SQL, inSql), ids.toArray(),
				StudentCoreRepositoryImpl::mapRow);
			return studentCoreDTOS;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	@Override
	public List<StudentCoreDTO> findByInstructorId(long instructor_id) {

		// There is no DISTINCT, so a student with several ACCEPTED access codes is returned once
		// per code. SELECT * also brings in account and access_code columns beside the student
		// ones that mapRow reads.
		String SQL = "SELECT * FROM student stu JOIN account ac ON stu.account_id = ac.account_id JOIN access_code acc on stu.student_id = acc.student_id "
			+ "WHERE ac.username IS NOT NULL AND ac.username != '' "
			+ "AND acc.status = 'ACCEPTED' "
			+ "AND stu.instructor_id = ? "
			+ "ORDER BY stu.student_id ASC";

		try {
			return jdbcTemplate.query(SQL, StudentCoreRepositoryImpl::mapRow, instructor_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	@Override
	public List<Long> findIdsByInstructorId(long instructor_id) {

		String SQL = "SELECT DISTINCT(student_id) FROM student WHERE instructor_id = ? "
			+ "ORDER BY student_id";

		try {
			return jdbcTemplate.query(SQL, (rs, i) -> rs.getLong(1), instructor_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	@Override
	public List<StudentCoreDTO> findIdsByInstructorIdAndStatus(long instructor_id, Set<String> status) {

		// A null or empty status set returns an empty list without querying, because it would
		// otherwise produce an empty IN().
		if (AppUtils.isNullOrEmpty(status))
			return new ArrayList<>();

		final String inSql = String.join(",", Collections.nCopies(status.size(), "?"));

		String SQL = "SELECT * FROM student s JOIN access_code a ON s.student_id = a.student_id"
			+ " WHERE s.instructor_id = ? AND a.status IN(%s)"
			+ " ORDER BY s.student_id ASC ";

		// The instructor_id must come first to fill the placeholder before IN, then one status per
		// generated placeholder; with statuses {A,B}, the bind list is instructor_id, A, B.
		List<Object> args = new ArrayList<>();
		args.add(instructor_id);
		args.addAll(status);

		try {
			List<StudentCoreDTO> studentCoreDTOS = jdbcTemplate.query(String.format(SQL, inSql), args.toArray(),
				StudentCoreRepositoryImpl::mapRow);
			return studentCoreDTOS;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new ArrayList<>();
	}

	@Override
	public void setNewNotifications(List<Long> student_ids, boolean new_notifications) {

		if (AppUtils.isNullOrEmpty(student_ids))
			return;

		final String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));

		String SQL = "UPDATE student SET new_notificaitons = ? WHERE student_id IN(%s) ";

		// The flag binds to the SET placeholder, which precedes the IN list in the SQL, so it must
		// be added before the ids.
		List<Object> args = new ArrayList<>();
		args.add(new_notifications);
		args.addAll(student_ids);

		// No catch here: the update's exceptions propagate, and the affected row count is
		// discarded.
		jdbcTemplate.update(String.format(SQL, inSql), args.toArray());
	}

	@Override
	public void setLanguage(long student_id, String language) {
		final String SQL = "UPDATE student SET language = ? WHERE student_id = ? ";
		// An unknown student_id updates zero rows and returns silently.
		jdbcTemplate.update(SQL, language, student_id);
	}

	@Override
	public void setShouldForceSocioEmotionalAssessment(List<Long> student_ids, boolean should_force_socio_emotional_assessment) {

		if (AppUtils.isNullOrEmpty(student_ids))
			return;

		final String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));

		String SQL = "UPDATE student SET should_force_socio_emotional_assessment = ? WHERE student_id IN(%s) ";

		List<Object> args = new ArrayList<>();
		args.add(should_force_socio_emotional_assessment);
		args.addAll(student_ids);

		jdbcTemplate.update(String.format(SQL, inSql), args.toArray());
	}

	@Override
	public void setShouldAutoShowAssessmentAndShouldForceSocioEmotionalAssessment(List<Long> student_ids, boolean setShould_auto_show_assessment, boolean should_force_socio_emotional_assessment) {

		if (AppUtils.isNullOrEmpty(student_ids))
			return;

		final String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));

		String SQL = "UPDATE student SET should_auto_show_assessment = ?, should_force_socio_emotional_assessment = ? WHERE student_id IN(%s) ";

		List<Object> args = new ArrayList<>();
		// The order must follow the SET clause: auto-show first, force-assessment second, then the
		// ids.
		args.add(setShould_auto_show_assessment);
		args.add(should_force_socio_emotional_assessment);
		args.addAll(student_ids);

		jdbcTemplate.update(String.format(SQL, inSql), args.toArray());
	}

	@Override
	public void setOSAndBrowser(long student_id, String os, String browser) {
		final String SQL = "UPDATE student SET operating_system = ?, browser = ? WHERE student_id = ? ";

		jdbcTemplate.update(SQL, os, browser, student_id);

	}

	@Override
	public StudentCoreDTO findByCleverId(String clever_id) {
		final String SQL = "SELECT * FROM student WHERE clever_id = ? ";
		try {
			// Null is returned both when no row has this clever_id and when several do.
			return jdbcTemplate.queryForObject(SQL, StudentCoreRepositoryImpl::mapRow, clever_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public StudentCoreDTO saveProfile(long student_id, long school_id, long avatar_id, Date date_of_birth, String gender, String ethnicity,
									  long standard_id, long instructor_id, long parent_id, boolean share_your_success) {

		final String SQL = "UPDATE student SET school_id = ?, avatar_id = ?, date_of_birth = ?, "
			+ "gender = ?, ethnicity = ?, standard_id = ?, instructor_id = ?, parent_id = ?, share_your_success = ? "
			+ "WHERE student_id = ? ";

		int update = jdbcTemplate.update(SQL, school_id, avatar_id, date_of_birth, gender, ethnicity, standard_id, instructor_id, parent_id,
			share_your_success, student_id);
		// update returns the affected row count. With zero rows, because no student has this id,
		// the method returns null without re-reading. Otherwise findById fetches the row as stored
		// now.
		if (update > 0)
			return findById(student_id);

		return null;
	}

	@Override
	public List<StudentCoreDTO> findByFirstNameAndLastName(String first_name, String last_name) {

		String SQL = "SELECT * FROM student stu "
			+ "WHERE stu.first_name = ? "
			+ "AND stu.last_name = ? "
			+ "ORDER BY student_id ASC";

		try {
			// Both names must match exactly, since plain equality is used, and every matching
			// student is returned in id order.
			return jdbcTemplate.query(SQL, StudentCoreRepositoryImpl::mapRow, first_name, last_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

}
