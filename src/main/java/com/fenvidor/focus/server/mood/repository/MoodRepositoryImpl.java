/*
 * Reads mood rows over JDBC with Spring's JdbcTemplate and turns each row into a MoodDTO through
 * the shared mapRow. Every query method catches any exception, prints its stack trace, and returns
 * an empty list or null instead of throwing, so a failed query looks the same as no match to
 * callers. All queries except findByIds filter on active = 1.
 */
package com.fenvidor.focus.server.mood.repository;

import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class MoodRepositoryImpl
    implements MoodRepository
{
    private final JdbcTemplate jdbcTemplate;

    public MoodRepositoryImpl(
        final JdbcTemplate jdbcTemplate)
    {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * The image columns hold bare file names, and this method prefixes each one with its folder.
     * For example, a stored "x.png" in images_elementary becomes
     * "/images/images_elementary/x.png". The pv_state text goes through PVState.valueOfOrDefault.
     */
    private static MoodDTO mapRow(
        final ResultSet rs, final int rowNum)
        throws SQLException
    {
        return MoodDTO.builder().mood_id(rs.getLong("mood_id"))
            .mood(rs.getString("mood"))
            .mood_es(rs.getString("mood_es"))
            .images_elementary("/images/images_elementary/" + rs.getString("images_elementary"))
            .images_others("/images/images_others/" + rs.getString("images_others"))
            .animated_image("/images/mood_gifs/" + rs.getString("animated_image"))
            .weight(rs.getDouble("weight"))
            .happiness_altitude(rs.getBoolean("happiness_altitude"))
            .for_elementary_grade_only(rs.getBoolean("for_elementary_grade_only"))
            .ask_for_help(rs.getBoolean("ask_for_help")).active(rs.getBoolean("active"))
            .color(rs.getString("color")).pv_state(
                PVState.valueOfOrDefault(rs.getString("pv_state")))
            .sort_index(rs.getInt("sort_index"))
            .createdAt(rs.getTimestamp("created_at"))
            .updatedAt(rs.getTimestamp("updated_at"))
            .build();
    }

    @Override
    public List<MoodDTO> getAllMoodsOrderBySortIndex()
    {
        String SQL = "SELECT * FROM mood WHERE active = 1 ORDER BY sort_index ASC";
        try
        {
            return jdbcTemplate.query(SQL, MoodRepositoryImpl::mapRow);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when the query threw, giving callers a fresh empty, mutable list rather
        // than null.
        return new ArrayList<>();
    }

    @Override
    public List<MoodDTO> getAllHappinessAltitudeMoodsOrderBySortIndex()
    {
        String SQL
            = "SELECT * FROM mood WHERE happiness_altitude = 1 AND active = 1 ORDER BY sort_index ASC";
        try
        {
            return jdbcTemplate.query(SQL, MoodRepositoryImpl::mapRow);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public MoodDTO findById(
        final long id)
    {
        String SQL = "SELECT * FROM mood WHERE mood_id = ? AND active = 1 ";
        try
        {
            // queryForObject throws when no row matches, so an unknown or inactive id ends in the
            // catch and returns null.
            return jdbcTemplate.queryForObject(SQL, MoodRepositoryImpl::mapRow, id);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public MoodDTO findByMood(
        final String mood)
    {
        // BINARY makes the MySQL comparison case-sensitive. LIKE lets any % or _ in the argument
        // act as wildcards. LIMIT 0, 1 keeps only the first match, so queryForObject never sees
        // more than one row.
        String SQL = "SELECT * FROM mood WHERE BINARY mood like ? AND active = 1 LIMIT 0, 1";
        try
        {
            return jdbcTemplate.queryForObject(SQL, MoodRepositoryImpl::mapRow, mood);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<MoodDTO> getAskForHelpMoods()
    {
        String SQL = "SELECT * FROM mood WHERE ask_for_help = 1 AND active = 1 ORDER BY sort_index ASC";
        try
        {
            return jdbcTemplate.query(SQL, MoodRepositoryImpl::mapRow);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public List<MoodDTO> findByIds(
        final Set<Long> ids)
    {
        // An IN clause with no values would be invalid SQL, so a null or empty set returns before
        // any query runs.
        if(AppUtils.isNullOrEmpty(ids)) return new ArrayList<>();

        // Builds one placeholder per id; three ids give "?,?,?". The ids themselves stay bound
        // parameters rather than being spliced into the SQL text.
        String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        String SQL = "SELECT * FROM mood WHERE mood_id IN(%s) ORDER BY mood_id ASC";
        try
        {
            // The ids are bound in the set's iteration order. The order of the results comes from
            // ORDER BY mood_id, not from the set.
            return jdbcTemplate.query(String.format(SQL, inSql), ids.toArray(), MoodRepositoryImpl::mapRow);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
