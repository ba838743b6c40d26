/*
 * Builds a page in two queries: a count of the student's rows for the page total, then a row query
 * with an optional ORDER BY and LIMIT/OFFSET, each row turned into a DTO by mapRow.
 */
package com.fenvidor.focus.server.dailyappreciation.repository;

import com.fenvidor.focus.server.dailyappreciation.dto.DailyAppreciationDTO;
import com.fenvidor.focus.server.dailyappreciation.metamodel.DailyAppreciation_;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class DailyAppreciationCoreRepositoryImpl implements DailyAppreciationCoreRepository {

    private final JdbcTemplate jdbcTemplate;

    public DailyAppreciationCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Reads columns by label through the metamodel constants; appreciation_image is never set
     * here, so it stays null in every returned DTO.
     */
    private static DailyAppreciationDTO mapRow(ResultSet rs, int idx) throws SQLException {
        return DailyAppreciationDTO.builder()
                .daily_appreciation_update_id(rs.getLong(DailyAppreciation_.DAILY_APPRECIATION_UPDATE_ID))
                .student_id(rs.getLong(DailyAppreciation_.STUDENT_ID))
                .text(rs.getString(DailyAppreciation_.TEXT))
                .text_es(rs.getString(DailyAppreciation_.TEXT_ES))
                .createdAt(rs.getTimestamp(DailyAppreciation_.CREATED_AT))
                .build();
    }

    @Override
    public Page<DailyAppreciationDTO> findPageByStudentId(long student_id, Pageable pageable) {
        String rowCountSql = "SELECT count(1) AS row_count FROM daily_appreciation WHERE student_id = ? ";
        // A null count is treated as 0 when the page is built, so an empty result still yields a
        // valid page.
        Integer total = jdbcTemplate.queryForObject(rowCountSql, (rs, idx) -> rs.getInt(1), student_id);
        StringBuilder querySql = new StringBuilder("SELECT * FROM daily_appreciation WHERE student_id = ? ");
        boolean firstOrder = true;
        // Each Sort.Order becomes one ORDER BY term, kept in the order given; with an unsorted
        // Pageable the loop adds nothing and the row order is left to the database.
        for (Sort.Order order : pageable.getSort()) {
            System.out.println("Property: " + order.getProperty());
            System.out.println("Direction: " + order.getDirection());
            // Sort properties are appended to the SQL, so only plain column names are accepted
            if (!order.getProperty().matches("[A-Za-z_][A-Za-z0-9_]*")) {
                // A rejected property is dropped silently rather than failing the request, so such
                // a sort returns unsorted or only partly sorted rows.
                continue;
            }
            querySql.append(firstOrder ? "ORDER BY " : ", ").append(order.getProperty()).append(" ").append(order.getDirection()).append(" ");
            firstOrder = false;
        }
        // The offset is page number times page size, so pages count from 0: page 2 of size 10
        // gives LIMIT 10 OFFSET 20.
        querySql.append("LIMIT ").append(pageable.getPageSize()).append(" ")
                .append("OFFSET ").append(pageable.getOffset());

        List<DailyAppreciationDTO> dailyAppreciations = jdbcTemplate.query(querySql.toString(), DailyAppreciationCoreRepositoryImpl::mapRow, student_id);
        return new PageImpl<>(dailyAppreciations, pageable, total == null ? 0L : total);
    }
}
