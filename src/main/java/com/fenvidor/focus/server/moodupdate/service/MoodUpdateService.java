/*
 * Declares the mood-update operations that a Spring service provides. They cover single, batch and
 * paged lookups of mood updates by id or student, creating an update (which returns it paired with
 * a streak), token-driven review steps, matching a review against mood, sub-mood and standard
 * lists, and emotion aggregates over a set of students and a date range. Callers depend only on
 * this contract.
 */
package com.fenvidor.focus.server.moodupdate.service;

import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.wrapper.MoodUpdateAndStreak;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdateReview;
import com.fenvidor.focus.server.submood.dto.SubMoodDTO;
import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.scheduling.annotation.Async;

public interface MoodUpdateService {

    List<MoodUpdateDTO> getLastThreeMoodsByStudentId(long student_id);

    MoodUpdateDTO getById(long self_awareness_id);

    @Async
    void reviewUpdate2(String token);

    void reviewUpdate(String token);

    /**
     * The review and all lookup lists come from the caller, so the method needs no further queries
     * for them and returns a review built from these inputs.
     */
    MoodUpdateReview getSubMoodAndStandardByStandardIdAndMoodId(MoodUpdateReview moodUpdateReview,
                                                    List<MoodDTO> moodDTOS, List<SubMoodDTO> subMoodDTOS,
                                                    List<SubMoodAndStandardDTO> subMoodAndStandardDTOS );

    MoodUpdateReview getSubMoodAndStandardByStandardIdAndMoodText(MoodUpdateReview moodUpdateReview, List<MoodDTO> moodDTOS,
                                                       List<SubMoodDTO> subMoodDTOS, List<SubMoodAndStandardDTO> subMoodAndStandardDTOS);


    /**
     * Page number and size are boxed Integer, so null can reach the implementation; sort field and
     * direction are free strings.
     */
    Page<MoodUpdateDTO> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

    void applyReviewUpdate(String token);

    MoodUpdateAndStreak create(MoodUpdate moodUpdate);

    List<EmotionCountAndAverage>  getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate(Set<Long> studentIds, Date fromDate, Date toDate);

    EmotionsByStandards getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate2(Set<Long> studentIds, Date fromDate, Date toDate);

    List<MoodUpdateDTO> getByIds(List<Long> ids);
}
