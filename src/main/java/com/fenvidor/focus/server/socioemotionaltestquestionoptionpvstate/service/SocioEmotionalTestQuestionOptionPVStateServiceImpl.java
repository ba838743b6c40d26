/*
 * Serves all option PV state rows by delegating straight to the repository, with no filtering,
 * caching or error handling of its own. Whatever the repository does on failure, such as returning
 * an empty list, reaches callers unchanged.
 */
package com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.service;

import com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.dto.SocioEmotionalTestQuestionOptionPVStateDTO;
import com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.repository.SocioEmotionalTestQuestionOptionPVStateRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SocioEmotionalTestQuestionOptionPVStateServiceImpl implements SocioEmotionalTestQuestionOptionPVStateService {

    private final SocioEmotionalTestQuestionOptionPVStateRepository socioEmotionalTestQuestionOptionPVStateRepository;


    /**
     * Spring injects the repository through this constructor, so the final field is set once and
     * never reassigned.
     */
    public SocioEmotionalTestQuestionOptionPVStateServiceImpl(SocioEmotionalTestQuestionOptionPVStateRepository socioEmotionalTestQuestionOptionPVStateRepository) {
        this.socioEmotionalTestQuestionOptionPVStateRepository = socioEmotionalTestQuestionOptionPVStateRepository;
    }

    @Override
    public List<SocioEmotionalTestQuestionOptionPVStateDTO> getAll() {
        return socioEmotionalTestQuestionOptionPVStateRepository.findAll();
    }
}
