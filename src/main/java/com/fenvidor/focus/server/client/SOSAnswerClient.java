/*
 * Feign client for the /api/sos-answer routes under base.url: one posts a batch of answers, the
 * other reads answers back as wrapper objects for an SOS request id.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.sosanswer.dto.SOSAnswerDTO;
import com.fenvidor.focus.server.sosanswer.request.GetSOSAnswersBySOSRequestIdRequest;
import com.fenvidor.focus.server.sosanswer.wrapper.SOSAnswersWrapper;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * A client for making HTTP calls to the sos-answer service.
 */
@FeignClient(value = "sos-answer-service",
        url = "${base.url}",
        path = "/api/sos-answer")
public interface SOSAnswerClient {

    /**
     * Posts the whole list as one request body and returns the list the service sends back, not
     * the list that was passed in.
     */
    @PostMapping("/create/answers")
    List<SOSAnswerDTO> createAnswers(final @RequestBody List<SOSAnswerDTO> sosAnswers);

    /**
     * Answers are returned as SOSAnswersWrapper objects rather than raw SOSAnswerDTOs.
     */
    @PostMapping("/get-sos-answers-by-sos-request-id")
    List<SOSAnswersWrapper> getSOSAnswersBySOSRequestId(final @RequestBody GetSOSAnswersBySOSRequestIdRequest request);
}
