/*
 * Reads sub_mood_and_standard rows through JdbcTemplate and turns each one into a
 * SubMoodAndStandardDTO using a single shared row mapper. The mapper puts the configured
 * elementary images path in front of the images of standards 1, 2 and 3, and maps pv_state through
 * PVState.valueOfOrDefault. When nothing matches, the filtered lookups return an empty list or
 * null instead of passing on the empty-result exception.
 */
package com.fenvidor.focus.server.submoodandstandard.repository;

import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;
import com.fenvidor.focus.server.submoodandstandard.metamodel.SubMoodAndStandard_;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SubMoodAndStandardRepositoryImpl implements SubMoodAndStandardRepository {

    private final JdbcTemplate jdbcTemplate;
    private final ConfigurationRepository configurationRepository;

    public SubMoodAndStandardRepositoryImpl(JdbcTemplate jdbcTemplate, ConfigurationRepository configurationRepository) {
        this.jdbcTemplate = jdbcTemplate;
        this.configurationRepository = configurationRepository;
    }

    /**
     * Every query here uses this mapper. The configuration is fetched once for each row that needs
     * a prefix, not once per query. Numeric columns read as 0 when the database value is NULL,
     * because ResultSet.getLong and getInt return 0 for SQL NULL.
     */
    private SubMoodAndStandardDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        long standard_id = rs.getLong(SubMoodAndStandard_.STANDARD_ID);
        String image = rs.getString(SubMoodAndStandard_.IMAGE);
        // Only a non-empty image of standard_id 1, 2 or 3 gets the prefix. For example, image
        // "a.png" with standard_id 2 becomes the elementary path followed by "a.png", while the
        // same image with standard_id 4 comes back unchanged. A null or empty image is never
        // prefixed.
        if (!AppUtils.isNullOrEmpty(image) && (standard_id == 1l || standard_id == 2l || standard_id == 3l)) {
            image =  this.configurationRepository.getConfiguration().getImages_elementary_path() + image;
        }
        return SubMoodAndStandardDTO.builder()
                .sub_mood_and_standard_id(
                        rs.getLong(SubMoodAndStandard_.SUB_MOOD_AND_STANDARD_ID)
                )
                .mood_id(
                        rs.getLong(SubMoodAndStandard_.MOOD_ID)
                )
                .standard_id(
                        standard_id
                )
                .sub_mood_id(
                        rs.getLong(SubMoodAndStandard_.SUB_MOOD_ID)
                )
                .top_sub_mood_id(
                        rs.getLong(SubMoodAndStandard_.TOP_SUB_MOOD_ID)
                )
                .image(
                        image
                )
                .color(
                        rs.getString(SubMoodAndStandard_.COLOR)
                )
                .pv_state(
                        PVState.valueOfOrDefault(rs.getString(SubMoodAndStandard_.PV_STATE))
                )
                .sort_index(
                        rs.getInt(SubMoodAndStandard_.SORT_INDEX)
                )
                .build();
    }

    @Override
    public List<SubMoodAndStandardDTO> findByMoodIdAndStandardId(Long mood_id, Long standard_id) {
        // Rows come back in ascending sort_index. The ids are boxed Longs, so a null binds as SQL
        // NULL, and "= NULL" matches no row, which gives an empty list.
        final String SQL = "SELECT * FROM sub_mood_and_standard WHERE mood_id = ? AND standard_id = ? ORDER BY sort_index";
        try {
            return this.jdbcTemplate.query(SQL, this::mapRow, mood_id, standard_id);
        } catch (EmptyResultDataAccessException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public List<SubMoodAndStandardDTO> findAll() {
        // Ordered by sub_mood_and_standard_id ascending. There is no catch, so any database error
        // reaches the caller.
        final String SQL = "SELECT * FROM sub_mood_and_standard ORDER BY sub_mood_and_standard_id ASC";
        return this.jdbcTemplate.query(SQL, this::mapRow);
    }

    @Override
    public SubMoodAndStandardDTO findByMoodIdStandardIdAndSubMoodId(long mood_id, long standard_id, long sub_mood_id) {
        final String SQL = "SELECT * FROM sub_mood_and_standard WHERE mood_id = ? AND standard_id = ? AND sub_mood_id = ? ORDER BY sort_index";
        try {
            // queryForObject expects exactly one row. No row raises
            // EmptyResultDataAccessException, which becomes null below. Two or more matching rows
            // raise IncorrectResultSizeDataAccessException, which is not caught, so the ORDER BY
            // never chooses among duplicates.
            return this.jdbcTemplate.queryForObject(SQL, this::mapRow, mood_id, standard_id, sub_mood_id);
        } catch (EmptyResultDataAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
