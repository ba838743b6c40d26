/*
 * Fills in counts and percentages on an emotion tree from a list of mood update DTOs. setEmotions2
 * sets each top-level emotion's count and its share of all matching updates, then passes the
 * sub-emotion tree to setSubEmotionCount2. That method counts the leaves, sums them upward and
 * calls setSubEmotionAverage2, which walks the deeper levels through setInnerSubEmotionAverage2 so
 * that every level's percentage uses the outermost total. All results are written into the passed
 * objects, and nothing is returned.
 */
package com.fenvidor.focus.server.moodupdate.helper;

import com.fenvidor.focus.server.data.model.EmotionOccurrenceAndAverage;
import com.fenvidor.focus.server.data.model.SubEmotionCountAndAverage;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class MoodUpdateHelper {

    public static void setEmotions2(List<EmotionOccurrenceAndAverage> emotionOccurrenceAndAverages, List<MoodUpdateDTO> moodUpdateDTOS) {
        Set<Long> emotion_ids = emotionOccurrenceAndAverages.stream().map(EmotionOccurrenceAndAverage::getEmotion_id).collect(Collectors.toSet());
        // Only the first entry's standard ids define the shared denominator, so the list must be
        // non-empty; get(0) throws on an empty one.
        Set<Long> standard_ids = emotionOccurrenceAndAverages.get(0).getStandard_ids();
        List<MoodUpdateDTO> emotions = moodUpdateDTOS.stream()
                .filter(mu -> emotion_ids.contains(mu.getMood_id()) && standard_ids.contains(mu.getStandard_id()))
                .collect(Collectors.toList());
        for (EmotionOccurrenceAndAverage e: emotionOccurrenceAndAverages) {
            List<MoodUpdateDTO> emotion = moodUpdateDTOS.stream().filter(mu -> mu.getMood_id() == e.getEmotion_id() && e.getStandard_ids().contains(mu.getStandard_id())).collect(Collectors.toList());
            e.setCount(emotion.size());
            // Percentage of the shared pool, rounded half-up to two places: 3 matches out of 8
            // pooled updates gives 37.5.
            e.setAverage(DigitUtils.doubleHalfUpWithScaleOf2(((double) emotion.size() / (double) emotions.size()) * 100.0));
            if (!AppUtils.isNullOrEmpty(e.getSub_emotions())) {
                // Sub-emotions are counted against the whole pooled list, not just this emotion's
                // updates, and are matched by sub-mood id and standard ids.
                setSubEmotionCount2(e.getSub_emotions(), emotions);
            }
        }
    }

    public static void setSubEmotionCount2(List<SubEmotionCountAndAverage> subEmotionCountAndAverages, List<MoodUpdateDTO> emotions) {
        if (!AppUtils.isNullOrEmpty(subEmotionCountAndAverages)) {
            for (SubEmotionCountAndAverage s: subEmotionCountAndAverages) {
                long count;
                if (!AppUtils.isNullOrEmpty(s.getSub_emotions())) {
                    setSubEmotionCount2(s.getSub_emotions(), emotions);
                    // Children are counted first, depth-first, so a parent's count is the sum of
                    // its children's counts.
                    count = s.getSub_emotions().stream().mapToLong(SubEmotionCountAndAverage::getCount).sum();
                } else {
                    count = emotions.stream()
                            .filter(mu -> s.getStandard_ids().contains(mu.getStandard_id()) && mu.getSub_mood_id() == s.getSub_emotion_id()).count();
                }
                s.setCount(count);
            }
            setSubEmotionAverage2(subEmotionCountAndAverages);
        }
    }

    public static void setSubEmotionAverage2(List<SubEmotionCountAndAverage> subEmotionCountAndAverages) {
        long totalCount = subEmotionCountAndAverages.stream().mapToLong(SubEmotionCountAndAverage::getCount).sum();
        for (SubEmotionCountAndAverage s: subEmotionCountAndAverages) {
            s.setAverage(DigitUtils.doubleHalfUpWithScaleOf2(((double) s.getCount() / (double) totalCount) * 100.0));
            if (!AppUtils.isNullOrEmpty(s.getSub_emotions())) {
                // Resets the child percentages against this outer total, replacing the per-level
                // values the recursive count call already wrote. For example, if A has children
                // counted 2 and 1 and its sibling B has 1, the total is 4, giving A 75.0, B 25.0
                // and the children 50.0 and 25.0.
                setInnerSubEmotionAverage2(s.getSub_emotions(), totalCount);
            }
        }
    }

    public static void setInnerSubEmotionAverage2(List<SubEmotionCountAndAverage> subEmotionCountAndAverages, long totalCount) {
        for (SubEmotionCountAndAverage s: subEmotionCountAndAverages) {
            s.setAverage(DigitUtils.doubleHalfUpWithScaleOf2(((double) s.getCount() / (double) totalCount) * 100.0));
            if (!AppUtils.isNullOrEmpty(s.getSub_emotions())) {
                setInnerSubEmotionAverage2(s.getSub_emotions(), totalCount);
            }
        }
    }

}
