/*
 * Declares the one service call for listing question types sorted by ascending id.
 */
package com.fenvidor.focus.server.socioemotionaltestquestiontype.service;

import com.fenvidor.focus.server.socioemotionaltestquestiontype.entity.SocioEmotionalTestQuestionType;

import java.util.List;

public interface SocioEmotionalTestQuestionTypeService {

	List<SocioEmotionalTestQuestionType> getSocioEmotionalTestQuestionTypesOrderBySocioEmotionalTestQuestionTypeId();
}
