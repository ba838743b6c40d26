/*
 * Feign client for the /api/sos-question routes under base.url, offering a count of active
 * questions and a batch lookup of questions by ids.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.sosquestion.dto.SOSQuestionDTO;
import com.fenvidor.focus.server.sosquestion.request.GetActiveQuestionsCount;
import com.fenvidor.focus.server.sosquestion.request.GetSOSQuestionsByIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the sos-question service.
 */
@FeignClient(value = "sos-question-service",
        url = "${base.url}",
        path = "/api/sos-question")
public interface SOSQuestionClient {

    /**
     * Takes no parameter, so the POST goes out with no body, and the reply is decoded into a
     * GetActiveQuestionsCount object.
     */
    @PostMapping("/get-active-questions-count")
    GetActiveQuestionsCount getActiveQuestionsCount();

    /**
     * Sends the id request as the body and returns the matching questions as SOSQuestionDTOs.
     */
    @PostMapping("/get-sos-questions-by-ids")
    List<SOSQuestionDTO> getSOSQuestionsByIds(final @RequestBody GetSOSQuestionsByIdsRequest request);
}
