/*
 * Saves and reads SOS answers through SOSAnswerRepository, and groups the answers of one SOS
 * request by question. For grouping, the service reads the answers from the repository, then
 * fetches their questions through SOSQuestionClient and their options through SOSOptionClient, one
 * batch call each. It joins the two results in memory into one SOSAnswersWrapper per question. The
 * three collaborators are set once in the constructor and never reassigned.
 */
package com.fenvidor.focus.server.sosanswer.service;

import com.fenvidor.focus.server.client.SOSOptionClient;
import com.fenvidor.focus.server.client.SOSQuestionClient;
import com.fenvidor.focus.server.sosanswer.dto.SOSAnswerDTO;
import com.fenvidor.focus.server.sosanswer.repository.SOSAnswerRepository;
import com.fenvidor.focus.server.sosanswer.wrapper.SOSAnswersWrapper;
import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.sosoption.request.GetSOSOptionsByIdsRequest;
import com.fenvidor.focus.server.sosquestion.dto.SOSQuestionDTO;
import com.fenvidor.focus.server.sosquestion.request.GetSOSQuestionsByIdsRequest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SOSAnswerServiceImpl implements SOSAnswerService {
    private final SOSAnswerRepository sosAnswerRepository;
    private final SOSQuestionClient sosQuestionClient;
    private final SOSOptionClient sosOptionClient;
    public SOSAnswerServiceImpl(SOSAnswerRepository sosAnswerRepository,
                                SOSQuestionClient sosQuestionClient, SOSOptionClient sosOptionClient)
    {
        this.sosAnswerRepository = sosAnswerRepository;
        this.sosQuestionClient = sosQuestionClient;
        this.sosOptionClient = sosOptionClient;
    }

    @Override
    public List<SOSAnswerDTO> createAnswers(List<SOSAnswerDTO> answers) {
        // The repository returns the ids of the stored rows, and these are read back so the caller
        // gets the answers as stored rather than its own input.
        ArrayList<Long> ids = sosAnswerRepository.createAnswers(answers);

        return this.getByIds(ids);
    }

    @Override
    public List<SOSAnswerDTO> getByIds(List<Long> ids) {
        return sosAnswerRepository.getByIds(ids);
    }

    @Override
    public List<SOSAnswersWrapper> getSOSAnswersBySOSRequestId(long sos_request_id, Integer image_width) {
        List<SOSAnswerDTO> sosAnswerDTOS = sosAnswerRepository.findBySOSRequestId(sos_request_id);
        // Sorting before collecting into a LinkedHashSet removes repeated question ids and keeps
        // them in ascending order, so the wrappers come out ordered by question id.
        Set<Long> sos_question_ids = sosAnswerDTOS.stream().map(SOSAnswerDTO::getSos_question_id).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        List<SOSQuestionDTO> sosQuestionDTOS = sosQuestionClient.getSOSQuestionsByIds(
                GetSOSQuestionsByIdsRequest.builder().sos_question_ids(sos_question_ids).image_width(image_width).build());
        // Option ids come only from the answers, so each wrapper lists the options that were
        // chosen, not every option of the question.
        Set<Long> sos_option_ids = sosAnswerDTOS.stream().map(SOSAnswerDTO::getSos_option_id).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        List<SOSOptionDTO> sosOptionDTOS = sosOptionClient.getSOSOptionsByIds(
                GetSOSOptionsByIdsRequest.builder().sos_option_ids(sos_option_ids).build());
        List<SOSAnswersWrapper> sosAnswersWrappers = new ArrayList<>();
        // Example: answers (q2,o5), (q1,o3) and (q2,o4) give question ids {1,2}, so the result is
        // q1 with {o3}, then q2 with o4 and o5 ordered by sort_index.
        for(Long sos_question_id : sos_question_ids) {
            Optional<SOSQuestionDTO> sos_question = sosQuestionDTOS.stream().filter(q -> q.getSos_question_id() == sos_question_id).findAny();
            // A question id that the question client did not return produces no wrapper, so its
            // answers are left out of the result.
            if(sos_question.isPresent()) {
                Set<SOSOptionDTO> sos_options = sosOptionDTOS.stream()
                        .filter(o -> o.getSos_question_id() == sos_question_id)
                        .sorted(Comparator.comparingInt(SOSOptionDTO::getSort_index))
                        .collect(Collectors.toCollection(LinkedHashSet::new));
                sosAnswersWrappers.add(SOSAnswersWrapper.builder().sos_question(sos_question.get()).sos_options(sos_options).build());
            }
        }
        return sosAnswersWrappers;
    }
}
