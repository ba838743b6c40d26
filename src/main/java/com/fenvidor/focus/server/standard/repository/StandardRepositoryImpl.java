/*
 * JdbcTemplate implementation of StandardRepository. Every query maps its rows through the shared
 * mapRow into StandardDTO, and results are sorted by standard_id. findById turns any failure into
 * a null return.
 */
package com.fenvidor.focus.server.standard.repository;

import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class StandardRepositoryImpl implements StandardRepository{

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Reads columns by name, so SELECT * order does not matter; a NULL grade_id becomes 0 and a
     * NULL timestamp stays null. The row index is not used.
     */
    private static StandardDTO mapRow(ResultSet rs, int i) throws SQLException {
        return StandardDTO.builder()
                .standard_id(rs.getLong("standard_id"))
                .standard_name(rs.getString("standard_name"))
                .grade_id(rs.getLong("grade_id"))
                .createdAt(rs.getTimestamp("created_at"))
                .updatedAt(rs.getTimestamp("updated_at"))
                .build();
    }

    @Override
    public List<StandardDTO> findAll(){
        String SQL = "SELECT * FROM standard ORDER BY standard_id ASC ";
        return jdbcTemplate.query(SQL,StandardRepositoryImpl::mapRow);
    }

    @Override
    public List<StandardDTO> findByIds(Set<Long> ids) {
        // A null or empty set returns an empty list without a query, since an empty IN() clause
        // would be invalid SQL.
        if(AppUtils.isNullOrEmpty(ids)){
            return new ArrayList<>();
        }
        // One placeholder per id, e.g. 3 ids give "?,?,?"; ids are bound in the set's iteration
        // order, while ORDER BY alone fixes the result order.
        String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        String SQL = "SELECT * FROM standard WHERE standard_id IN(%s) ORDER BY standard_id ASC";
        List<StandardDTO> standardDTOS = jdbcTemplate.query(String.format(SQL,inSql),ids.toArray(),StandardRepositoryImpl::mapRow);
        return standardDTOS;
    }

    @Override
    public StandardDTO findById(long id) {
        String SQL = "SELECT * FROM standard WHERE standard_id = ? ";
        try{
            // queryForObject throws when zero or several rows match; the catch prints the trace
            // and falls through to return null, so a missing id and a database error both yield
            // null.
            return jdbcTemplate.queryForObject(SQL,StandardRepositoryImpl::mapRow,id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
