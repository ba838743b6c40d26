/*
 * Contract for SOS questions. create and update take every question field plus its option list,
 * and return the question and options together. activeInactiveQuestion changes only the active
 * flag and returns the question alone.
 */
package com.fenvidor.focus.server.sosquestion.service;

import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.sosquestion.dto.SOSQuestionDTO;
import com.fenvidor.focus.server.sosquestion.model.ChoiceType;
import com.fenvidor.focus.server.sosquestion.request.GetActiveQuestionsCount;
import com.fenvidor.focus.server.sosquestion.wrapper.SOSQuestionOptionWrapper;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface SOSQuestionService {

    SOSQuestionOptionWrapper create(String image, String question, String question_es, boolean active,
                                    ChoiceType choice_type, List<SOSOptionDTO> options);

    SOSQuestionOptionWrapper update(long sos_question_id, String image, String question, String question_es,
                                    boolean active, ChoiceType choice_type, List<SOSOptionDTO> options);

    SOSQuestionDTO activeInactiveQuestion(long sos_question_id, boolean active);

    /**
     * orderBy comes before sortBy here, unlike GetQuestionsRequest's field order, so positional
     * calls must swap them.
     */
    Page<SOSQuestionOptionWrapper> getQuestions(Integer image_width, Integer pageNo, Integer pageSize,
                                                String orderBy, String sortBy);

    /**
     * Same parameters and paging as getQuestions, in the same order, for the student-facing
     * listing.
     */
    Page<SOSQuestionOptionWrapper> getQuestionsForStudent(Integer image_width, Integer pageNo, Integer pageSize,
                                                          String orderBy, String sortBy);

    GetActiveQuestionsCount getActiveQuestionsCount();

    /**
     * image_width is a primitive int here, so a caller must settle on a width before calling. The
     * paged listings take Integer instead.
     */
    List<SOSQuestionDTO> getSOSQuestionsByIds(Set<Long> sos_question_ids, int image_width);
}
