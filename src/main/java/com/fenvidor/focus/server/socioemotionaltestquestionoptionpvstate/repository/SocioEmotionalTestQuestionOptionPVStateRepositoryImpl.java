/*
 * Loads every row of socio_emotional_test_question_option_pv_state through Spring's JdbcTemplate
 * and turns each row into a DTO with the static mapRow method, which reads columns by the names
 * held in the metamodel class. findAll runs the query and hands mapRow to JdbcTemplate as the row
 * mapper. If anything throws, the stack trace is printed and an empty list is returned instead of
 * propagating the exception.
 */
package com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.repository;

import com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.dto.SocioEmotionalTestQuestionOptionPVStateDTO;
import com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.metamodel.SocioEmotionalTestQuestionOptionPVState_;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SocioEmotionalTestQuestionOptionPVStateRepositoryImpl implements SocioEmotionalTestQuestionOptionPVStateRepository {
    private final JdbcTemplate jdbcTemplate;

    public SocioEmotionalTestQuestionOptionPVStateRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * JdbcTemplate calls this once per result row, and rowNum is not used. getLong yields 0 for a
     * SQL NULL id, while getString yields null for a NULL pv_state.
     */
    private static SocioEmotionalTestQuestionOptionPVStateDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return SocioEmotionalTestQuestionOptionPVStateDTO.builder()
                .socio_emotional_test_question_id(rs.getLong(SocioEmotionalTestQuestionOptionPVState_.SOCIO_EMOTIONAL_TEST_QUESTION_ID))
                .socio_emotional_test_question_option_id(rs.getLong(SocioEmotionalTestQuestionOptionPVState_.SOCIO_EMOTIONAL_TEST_QUESTION_OPTION_ID))
                .pv_state(rs.getString(SocioEmotionalTestQuestionOptionPVState_.PV_STATE))
                .build();
    }

    @Override
    public List<SocioEmotionalTestQuestionOptionPVStateDTO> findAll() {
        String SQL = "SELECT * FROM socio_emotional_test_question_option_pv_state s ";
        try {
            List<SocioEmotionalTestQuestionOptionPVStateDTO> socioEmotionalTestQuestionOptionPVStateDTOS = jdbcTemplate.query(SQL, SocioEmotionalTestQuestionOptionPVStateRepositoryImpl::mapRow);
            return socioEmotionalTestQuestionOptionPVStateDTOS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
