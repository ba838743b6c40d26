/*
 * Data-access contract for answers: a batch insert that returns the generated ids, a lookup by a
 * list of ids, and a lookup by owning request.
 */
package com.fenvidor.focus.server.sosanswer.repository;

import com.fenvidor.focus.server.sosanswer.dto.SOSAnswerDTO;

import java.util.ArrayList;
import java.util.List;

public interface SOSAnswerRepository {
    ArrayList<Long> createAnswers(List<SOSAnswerDTO> answers);
    List<SOSAnswerDTO> getByIds(List<Long> ids);
    List<SOSAnswerDTO> findBySOSRequestId(long sos_request_id);
}
