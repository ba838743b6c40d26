/*
 * Declares the mood operations. They look up mood updates and moods by id, standard or fixed
 * group, pair a configured category with a score, and build emotion trees split into k_2, 3_5 and
 * 6_12 standard sets. The two tree builders take a token.
 */
package com.fenvidor.focus.server.mood.service;

import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;

import java.util.List;
import java.util.Set;

public interface MoodService {
	MoodUpdateDTO getMoodUpdateById(long mood_update_id);
	CategoryAndScore getCategoryAndScoreBySelfAwarenessIdAndScore(long self_awareness_id, double score);
	List<MoodDTO> getAllHappinessAltitudeMoodsOrderBySortIndex();
	List<MoodDTO> getAskForHelpMoods();
	List<MoodDTO> getMoodsByIds(Set<Long> ids);
	List<MoodDTO> getAllMoods();
	List<EmotionCountAndAverage> getAllEmotionsAndSubEmotions(String token);
	List<MoodDTO> getByStandardId(long standard_id);
	EmotionsByStandards getAllEmotions(String token);
}
