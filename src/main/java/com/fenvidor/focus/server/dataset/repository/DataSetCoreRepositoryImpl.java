/*
 * Reads data_set rows through Spring's JdbcTemplate and turns each one into a DataSetDTO with the
 * shared mapRow. Every query catches any exception, prints its stack trace and returns null or an
 * empty list instead of throwing, so callers see a failed or empty lookup the same way.
 */
package com.fenvidor.focus.server.dataset.repository;

import com.fenvidor.focus.server.dataset.dto.DataSetDTO;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class DataSetCoreRepositoryImpl implements DataSetCoreRepository {

	private final JdbcTemplate jdbcTemplate;

	public DataSetCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * Category text goes through valueOf, so a value matching no constant throws
	 * IllegalArgumentException and the calling query's catch swallows the whole result. The child
	 * category is parsed only when the column is non-empty. The image is given a fixed path
	 * prefix, e.g. "a.png" becomes "/images/data_set_images/a.png". Per JDBC, score and
	 * resource_library_category_id read as 0 when the column is NULL.
	 */
	private static DataSetDTO mapRow(ResultSet rs, int i) throws SQLException {

		String assessment_child_category = rs.getString("assessment_child_category");

		return DataSetDTO.builder()
				.data_set_id(rs.getLong("data_set_id"))
				.assessment_category(AssessmentCategory.valueOf(rs.getString("assessment_category")))
				.assessment_category_name(rs.getString("assessment_category_name"))
				.assessment_category_name_es(rs.getString("assessment_category_name_es"))
				.assessment_child_category(AppUtils.isNullOrEmpty(assessment_child_category) ? null
						: AssessmentChildCategory.valueOf(assessment_child_category))
				.assessment_child_category_name(rs.getString("assessment_child_category_name"))
				.assessment_child_category_name_es(rs.getString("assessment_child_category_name_es"))
				.title(rs.getString("title"))
				.title_es(rs.getString("title_es"))
				.sub_title(rs.getString("sub_title"))
				.sub_title_es(rs.getString("sub_title_es"))
				.text_to_display(rs.getString("text_to_display"))
				.text_to_display_es(rs.getString("text_to_display_es"))
				.color(rs.getString("color"))
				.image("/images/data_set_images/" + rs.getString("image"))
				.pv_state(PVState.valueOfOrDefault(rs.getString("pv_state")))
				.score(rs.getDouble("score"))
				.resource_library_category_id(rs.getLong("resource_library_category_id"))
				.createdAt(rs.getTimestamp("created_at"))
				.updatedAt(rs.getTimestamp("updated_at"))
				.build();
	}

	@Override
	public DataSetDTO findById(long data_set_id) {
		String SQL = "SELECT * FROM data_set WHERE data_set_id = ? ";
		try {
			// queryForObject throws when zero rows or more than one row match, so a missing id
			// comes back as null here.
			return jdbcTemplate.queryForObject(SQL, DataSetCoreRepositoryImpl::mapRow, data_set_id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<DataSetDTO> findByIds(List<Long> data_set_ids) {

		// Returning early also avoids building an IN() with no placeholders.
		if (AppUtils.isNullOrEmpty(data_set_ids)) {
			return new ArrayList<DataSetDTO>();
		}

		// One placeholder per id, e.g. three ids give "?,?,?", so the values are bound as
		// parameters and not written into the SQL.
		String inSql = String.join(",", Collections.nCopies(data_set_ids.size(), "?"));
		final String SQL = "SELECT * FROM data_set p WHERE p.data_set_id IN(%s) ";
		try {
			// Rows come back in database order, not the order of the input list, and a repeated id
			// still matches its row only once.
			return jdbcTemplate.query(String.format(SQL, inSql), data_set_ids.toArray(),
					DataSetCoreRepositoryImpl::mapRow);
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<DataSetDTO>();
		}
	}

	@Override
	public List<DataSetDTO> findByAssessmentCategory(AssessmentCategory assessment_category) {
		final String SQL = "SELECT * FROM data_set WHERE assessment_category = ? ";
		try {
			// Binds name(), the same text mapRow turns back into an enum. A null category throws
			// inside the try, so it yields an empty list.
			return jdbcTemplate.query(SQL, DataSetCoreRepositoryImpl::mapRow, assessment_category.name());
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<DataSetDTO>();
		}
	}
}
