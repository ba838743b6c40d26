/*
 * Declares the read-only contract for loading every row of the option PV state table as DTOs,
 * which the JDBC implementation fulfils.
 */
package com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.repository;

import com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.dto.SocioEmotionalTestQuestionOptionPVStateDTO;

import java.util.List;

public interface SocioEmotionalTestQuestionOptionPVStateRepository {

    List<SocioEmotionalTestQuestionOptionPVStateDTO> findAll();
}
