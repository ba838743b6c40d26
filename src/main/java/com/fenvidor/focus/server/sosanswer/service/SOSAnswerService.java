/*
 * Declares operations that take and return lists of answer DTOs, fetch them by id list, and return
 * wrappers for one request id.
 */
package com.fenvidor.focus.server.sosanswer.service;

import com.fenvidor.focus.server.sosanswer.dto.SOSAnswerDTO;
import com.fenvidor.focus.server.sosanswer.wrapper.SOSAnswersWrapper;

import java.util.List;

public interface SOSAnswerService {
    List<SOSAnswerDTO> createAnswers(List<SOSAnswerDTO> answers);

    List<SOSAnswerDTO> getByIds(List<Long> ids);

    /**
     * The request id is a primitive long and cannot be null, while image_width is a boxed Integer
     * that callers may pass as null.
     */
    List<SOSAnswersWrapper> getSOSAnswersBySOSRequestId(long sos_request_id, Integer image_width);
}
