/*
 * Data-access contract for SOS questions that returns DTOs: create and update take every editable
 * field, activeInactiveQuestion changes only the active flag, and the read methods fetch one
 * question, pages of all or only active questions, the active count, or a batch by id.
 */
package com.fenvidor.focus.server.sosquestion.repository;

import com.fenvidor.focus.server.sosquestion.dto.SOSQuestionDTO;
import com.fenvidor.focus.server.sosquestion.model.ChoiceType;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface SOSQuestionRepository {
    SOSQuestionDTO create(String image, String question, String question_es,
                          boolean active, ChoiceType choice_type);

    SOSQuestionDTO update(long sos_question_id, String image,
                         String question, String question_es, boolean active,
                         ChoiceType choice_type);
    SOSQuestionDTO findById(Long sos_question_id);

    Page<SOSQuestionDTO> findQuestionsByPage(Pageable pageable);

    Page<SOSQuestionDTO> findActiveQuestionsByPage(Pageable pageable);

    long getActiveQuestionsCount();

    SOSQuestionDTO activeInactiveQuestion(long sos_question_id, boolean active);

    List<SOSQuestionDTO> getSOSQuestionsByIds(Set<Long> sos_question_ids);
}
