/*
 * Defines the service-level call that returns all option PV state rows, which the implementation
 * fetches from the repository.
 */
package com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.service;

import com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.dto.SocioEmotionalTestQuestionOptionPVStateDTO;

import java.util.List;

public interface SocioEmotionalTestQuestionOptionPVStateService {

    List<SocioEmotionalTestQuestionOptionPVStateDTO> getAll();
}
