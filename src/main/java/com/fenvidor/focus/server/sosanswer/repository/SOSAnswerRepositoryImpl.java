/*
 * Stores and reads answers with plain JDBC through JdbcTemplate against the sosanswer table.
 * createAnswers inserts every given answer in one batch within a transactional method and returns
 * the keys the driver reports. The two read methods run SELECTs ordered by question id and turn
 * each row into a DTO through the shared mapRow.
 */
package com.fenvidor.focus.server.sosanswer.repository;

import com.fenvidor.focus.server.sosanswer.dto.SOSAnswerDTO;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class SOSAnswerRepositoryImpl implements SOSAnswerRepository {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    public SOSAnswerRepositoryImpl() {
    }

    /**
     * Row mapper shared by both queries; it reads columns by name, so any SELECT feeding it must
     * return these four column names.
     */
    private static SOSAnswerDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return SOSAnswerDTO.builder().sos_answer_id(rs.getLong("sos_answer_id")).sos_request_id(rs.getLong("sos_request_id")).sos_question_id(rs.getLong("sos_question_id")).sos_option_id(rs.getInt("sos_option_id")).build();
    }

    @Override
    @Transactional
    public ArrayList<Long> createAnswers(List<SOSAnswerDTO> answers) {
        String INSERT_SQL = "INSERT INTO sosanswer (sos_request_id, sos_question_id, sos_option_id) VALUES (?,?,?)";
        // Batch insert, then collect the generated ids in insertion order
        ArrayList<Long> insertedIds = (ArrayList)this.jdbcTemplate.execute((con) -> {
            return con.prepareStatement("INSERT INTO sosanswer (sos_request_id, sos_question_id, sos_option_id) VALUES (?,?,?)", 1);
        }, (java.sql.PreparedStatement ps) -> {
            // Only the three foreign ids are bound; any sos_answer_id on the DTO is ignored,
            // because the database generates it.
            for (SOSAnswerDTO answer : answers) {
                ps.setLong(1, answer.getSos_request_id());
                ps.setLong(2, answer.getSos_question_id());
                ps.setLong(3, answer.getSos_option_id());
                ps.addBatch();
            }

            // All queued rows go to the database in one batch call before any keys are read back.
            ps.executeBatch();
            ResultSet resultSet = ps.getGeneratedKeys();
            ArrayList<Long> ids = new ArrayList();

            // The list gets one id for each key the driver returns, in the order the driver
            // returns them.
            while(resultSet.next()) {
                ids.add(resultSet.getLong(1));
            }

            return ids;
        });
        return insertedIds;
    }

    @Override
    public List<SOSAnswerDTO> getByIds(List<Long> ids) {
        // A null or empty list returns a new empty list without querying, which also avoids
        // building "IN()", an invalid SQL clause.
        if (AppUtils.isNullOrEmpty(ids)) {
            return new ArrayList();
        } else {
            // One "?" placeholder per id for the IN clause
            String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
            String SQL = "SELECT * FROM sosanswer WHERE sos_answer_id IN(%s) ORDER BY sos_question_id ASC";
            // For ids [4, 9, 12], the SQL becomes "IN(?,?,?)" and the three values are bound in
            // list order; rows come back sorted by question id, not in the order of the ids.
            List<SOSAnswerDTO> sosAnswerDTOS = this.jdbcTemplate.query(String.format(SQL, inSql), ids.toArray(), SOSAnswerRepositoryImpl::mapRow);
            return sosAnswerDTOS;
        }
    }

    @Override
    public List<SOSAnswerDTO> findBySOSRequestId(long sos_request_id) {
        String SQL = "SELECT * FROM sosanswer WHERE sos_request_id = ? ORDER BY sos_question_id ASC";
        // The request id is bound to the single placeholder; a request with no answers gives an
        // empty list.
        return jdbcTemplate.query(SQL, SOSAnswerRepositoryImpl::mapRow, sos_request_id);
    }
}
