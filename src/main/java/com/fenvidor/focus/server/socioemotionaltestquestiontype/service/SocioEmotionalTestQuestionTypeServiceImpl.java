/*
 * Lists question types in id order by passing the call straight through to the repository's native
 * sorted query, with no extra logic.
 */
package com.fenvidor.focus.server.socioemotionaltestquestiontype.service;

import com.fenvidor.focus.server.socioemotionaltestquestiontype.entity.SocioEmotionalTestQuestionType;
import com.fenvidor.focus.server.socioemotionaltestquestiontype.repository.SocioEmotionalTestQuestionTypeRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SocioEmotionalTestQuestionTypeServiceImpl implements SocioEmotionalTestQuestionTypeService{

	
	/**
	 * Spring sets this field after construction, so it stays null if the class is created with new
	 * outside the container.
	 */
	@Autowired
	SocioEmotionalTestQuestionTypeRepository socioEmotionalTestQuestionTypeRepository;
	
	@Override
	public List<SocioEmotionalTestQuestionType> getSocioEmotionalTestQuestionTypesOrderBySocioEmotionalTestQuestionTypeId(){
		return socioEmotionalTestQuestionTypeRepository.getSocioEmotionalTestQuestionTypesOrderBySocioEmotionalTestQuestionTypeId();
	}
}
