/*
 * Reads pv_state rows with Spring's JdbcTemplate, turning every result row into a PVStateDTO
 * through the shared mapRow. States reach SQL as their labels, so the pv_state column is compared
 * against toString values, as PVStateEnumConverter stores them. The list and single lookups catch
 * query failures, print them, and fall back to an empty list or null.
 */
package com.fenvidor.focus.server.pvstate.repository;

import com.fenvidor.focus.server.pvstate.dto.PVStateDTO;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class PVStateRepositoryImpl implements PVStateRepository
{
    private final JdbcTemplate jdbcTemplate;

    public PVStateRepositoryImpl(JdbcTemplate jdbcTemplate)
    {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Reads columns by name; a label that matches no constant gives a null pv_state instead of an
     * error.
     */
    private static PVStateDTO mapRow(ResultSet rs, int rowNum) throws SQLException
    {
        return PVStateDTO.builder()
            .pv_state_id(rs.getLong("pv_state_id"))
            .pv_state(PVState.valueOfOrDefault(rs.getString("pv_state")))
            .score(rs.getDouble("score"))
            .build();
    }

    @Override
    public List<PVStateDTO> findAllOrderByPVStateId()
    {
        // With no rows JdbcTemplate returns an empty list.
        String SQL = "SELECT * FROM pv_state p ORDER BY p.pv_state_id ASC";

        List<PVStateDTO> pvStateDTOS = jdbcTemplate.query(SQL, PVStateRepositoryImpl::mapRow);

        return pvStateDTOS;
    }

    @Override
    public List<PVStateDTO> findByPVStates(List<PVState> pv_states)
    {
        // Null or empty input returns null, not an empty list, so callers see null, an empty list
        // or rows.
        if (AppUtils.isNullOrEmpty(pv_states))
        {
            return null;
        }

        // one bind placeholder per requested state
        String inSql = String.join(",", Collections.nCopies(pv_states.size(), "?"));
        // %s receives the placeholders, so three states give IN(?,?,?) while the values themselves
        // stay bound parameters.
        String SQL = "SELECT * FROM pv_state p WHERE p.pv_state IN(%s) ";

        // Labels are listed in the same order as the placeholders they bind to.
        List<Object> args = pv_states
            .stream()
            .map(PVState::toString).collect(Collectors.toList());

        try
        {
            List<PVStateDTO> pvStateDTO = jdbcTemplate.query(String.format(SQL, inSql), args.toArray(), PVStateRepositoryImpl::mapRow);
            return pvStateDTO;
        }
        catch (Exception e)
        {
            // Any failure is printed and swallowed, so the caller gets an empty list.
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    @Override
    public PVStateDTO findByScore(double score)
    {
        // ROUND(?) rounds the bound score in SQL before comparing, so 2.6 matches a row whose
        // score is 3; the rounding rule is the database's.
        String SQL = "SELECT * FROM pv_state p WHERE p.score = ROUND(?) ";

        try
        {
            // queryForObject throws when zero or several rows match, and both cases reach the
            // catch and return null.
            PVStateDTO pvStateDTO = jdbcTemplate.queryForObject(SQL, PVStateRepositoryImpl::mapRow, score);
            return pvStateDTO;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
