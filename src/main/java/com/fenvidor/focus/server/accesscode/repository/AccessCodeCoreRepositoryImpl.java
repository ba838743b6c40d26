/*
 * Implements those lookups with JdbcTemplate and hand-written SQL against the access_code table,
 * mapping each row through one static mapper into an AccessCodeDTO. The three read methods catch
 * query failures and return null or an empty list instead of throwing.
 */
package com.fenvidor.focus.server.accesscode.repository;

import com.fenvidor.focus.server.accesscode.dto.AccessCodeDTO;
import com.fenvidor.focus.server.auth.model.Status;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AccessCodeCoreRepositoryImpl implements AccessCodeCoreRepository {

	private final JdbcTemplate jdbcTemplate;

	public AccessCodeCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * NULL instructor_id or parent_id columns come back as 0 from getLong. An unknown status
	 * string makes valueOf throw, and the callers' catch blocks turn that into null or an empty
	 * list.
	 */
	private static AccessCodeDTO mapRow(ResultSet rs, int rowNum) throws SQLException {

		return AccessCodeDTO.builder()
				.access_code_id(rs.getLong("access_code_id"))
				.accessCode(rs.getString("access_code"))
				.createdDate(rs.getTimestamp("created_date"))
				.status(Status.valueOf(rs.getString("status")))
				.instructor_id(rs.getLong("instructor_id"))
				.student_id(rs.getLong("student_id"))
				.parent_id(rs.getLong("parent_id"))
				.build();
	}

	@Override
	public AccessCodeDTO findById(long access_code_id) {

		final String SQL = "SELECT * FROM access_code a WHERE a.access_code_id = ? ";

		final AccessCodeDTO accessCodeDTO;

		try {
			// queryForObject throws when zero or more than one row matches, so a missing id
			// returns null here.
			accessCodeDTO = jdbcTemplate.queryForObject(SQL, AccessCodeCoreRepositoryImpl::mapRow, access_code_id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return accessCodeDTO;
	}

	@Override
	public AccessCodeDTO findByStudentId(long student_id) {

		final String SQL = "SELECT * FROM access_code a WHERE a.student_id = ? ";

		final AccessCodeDTO accessCodeDTO;

		try {
			// The unique student_id join column keeps this to at most one row per student.
			accessCodeDTO = jdbcTemplate.queryForObject(SQL, AccessCodeCoreRepositoryImpl::mapRow, student_id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return accessCodeDTO;
	}

	@Override
	public List<AccessCodeDTO> findAll() {

		final String SQL = "SELECT * FROM access_code a ORDER BY a.access_code_id ASC ";

		final List<AccessCodeDTO> accessCodeDTO;

		try {
			accessCodeDTO = jdbcTemplate.query(SQL, AccessCodeCoreRepositoryImpl::mapRow);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<>();
		}

		return accessCodeDTO;
	}

	@Override
	public void updateInstructorIdAndParentIdByStudentId(long instructor_id, long parent_id, long student_id) {

		final  String SQL = "UPDATE access_code SET instructor_id = ?, parent_id = ? WHERE student_id = ? ";

		// Zero matching rows is not an error and changes nothing. Ids are written as given, so 0
		// is stored as 0, not NULL.
		jdbcTemplate.update(SQL, instructor_id, parent_id, student_id);
	}

}
