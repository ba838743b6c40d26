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

    MoodUpdateDTO getById(long mood_id);

    @Async
    void reviewUpdate2(String url);

    void reviewUpdate(String url);

    MoodUpdateReview getSubMoodAndStandardByStandardIdAndMoodId(MoodUpdateReview moodUpdateReview,
                                                    List<MoodDTO> positiveMood, List<SubMoodDTO> subMoodDTOList,
                                                    List<SubMoodAndStandardDTO> children );

    MoodUpdateReview getSubMoodAndStandardByStandardIdAndMoodText(MoodUpdateReview moodUpdateReview, List<MoodDTO> positiveMood,
                                                       List<SubMoodDTO> subMoodDTOList, List<SubMoodAndStandardDTO> children);


    Page<MoodUpdateDTO> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

    void applyReviewUpdate(String url);

    MoodUpdateAndStreak create(MoodUpdate moodUpdate);

    List<EmotionCountAndAverage>  getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate(Set<Long> studentIds, Date fromDate, Date toDate);

    EmotionsByStandards getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate2(Set<Long> studentIds, Date fromDate, Date toDate);

    List<MoodUpdateDTO> getByIds(List<Long> ids);
}
