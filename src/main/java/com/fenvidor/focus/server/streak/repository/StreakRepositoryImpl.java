package com.fenvidor.focus.server.streak.repository;

import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.streak.constant.StreakFieldConstant;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.metadata.Streak_;
import com.fenvidor.focus.server.streak.model.StreakType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class StreakRepositoryImpl implements StreakRepository {
    private final JdbcTemplate jdbcTemplate;

    public StreakRepositoryImpl(final JdbcTemplate jdbcTemplate, ConfigurationRepository configurationRepository) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * mapRow method create a streak and map it.
     *
     * @param rs -  result set
     * @param i  - row number
     * @return StreakDTO - built streak
     * @throws SQLException - if an illegal operation.
     */
    public static StreakDTO mapRow(ResultSet rs, int i) throws SQLException {
        // Image paths are joined as text, so a NULL image column becomes "/images/streaks/null".
        // An unknown or NULL streak_type makes valueOf throw, and the calling query then fails as
        // a whole. received always starts false here.
        return StreakDTO.builder()
                .streak_id(rs.getLong(StreakFieldConstant.STREAK_ID))
                .title(rs.getString(StreakFieldConstant.TITLE))
                .title_es(rs.getString(StreakFieldConstant.TITLE_ES))
                .description(rs.getString(StreakFieldConstant.DESCRIPTION))
                .description_es(rs.getString(StreakFieldConstant.DESCRIPTION_ES))
                .image("/images/streaks/" + rs.getString(StreakFieldConstant.IMAGE))
                .image_es("/images/streaks/" + rs.getString(StreakFieldConstant.IMAGE_ES))
                .occurrence(rs.getInt(StreakFieldConstant.OCCURRENCE))
                .streak_type(StreakType.valueOf(rs.getString(StreakFieldConstant.STREAK_TYPE)))
                .received(false)
                .createdAt(rs.getTimestamp(Streak_.CREATED_AT))
                .build();
    }

    /**
     * findByStreakId method return streak for streak Id from our data base.
     *
     * @param streak_id streak id
     * @return StreakDTO
     */
    @Override
    public StreakDTO findByStreakId(long streak_id) {
        String SQL = "SELECT * FROM streak WHERE streak_id = ? ";
        try {
            // queryForObject throws when no row or more than one row matches. The catch below
            // turns that into null.
            return jdbcTemplate.queryForObject(SQL, StreakRepositoryImpl::mapRow, streak_id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * findByStreakType method return streaks for streak type from our data base.
     *
     * @param streak_type streak type
     * @return List<StreakDTO>
     */
    @Override
    public List<StreakDTO> findByStreakType(String streak_type) {
        // Only the constant column name is joined into the SQL. The value is passed as a bound
        // parameter.
        String SQL = "SELECT * FROM streak WHERE " + StreakFieldConstant.STREAK_TYPE + " = ? ";
        try {
            return jdbcTemplate.query(SQL, StreakRepositoryImpl::mapRow, streak_type);
        } catch (Exception e) {
            e.printStackTrace();
            // A single unmappable row discards the whole result. The caller cannot tell this empty
            // list from "no matches".
            return new ArrayList<>();
        }
    }

    /**
     * findByStreaksOrderByStreakIdASC method return streaks.
     *
     * @return List<StreakDTO>
     */
    @Override
    public List<StreakDTO> findByStreaksOrderByStreakIdASC() {
        // Sorting by streak_id gives callers a stable, repeatable order.
        String SQL = "SELECT * FROM streak ORDER BY streak_id ASC";
        try {
            return jdbcTemplate.query(SQL, StreakRepositoryImpl::mapRow);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
