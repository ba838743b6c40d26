/*
 * Feign client for /api/assessment that fetches a student's assessments between two dates as a
 * list of AssessmentDTO.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.assessment.dto.AssessmentDTO;
import com.fenvidor.focus.server.assessment.request.GetByStudentIdAndBetweenFromDateAndToDateRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "assessment-service", url = "${base.url}", path = "/api/assessment")
public interface AssessmentClient {
    /**
     * The student id and date bounds travel in the JSON body rather than the URL. Each element of
     * the returned JSON array is decoded into an AssessmentDTO.
     */
    @PostMapping("/get-assessment-pv-state-by-student-id")
    List<AssessmentDTO> getAssessmentPVStateByStudentId(@RequestBody GetByStudentIdAndBetweenFromDateAndToDateRequest request);
}
