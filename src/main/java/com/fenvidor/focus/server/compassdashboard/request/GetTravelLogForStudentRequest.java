/*
 * Binds a travel-log query for one student with paging and sorting; the builder and the
 * no-argument constructor let it be built in code or filled from JSON.
 */
package com.fenvidor.focus.server.compassdashboard.request;

import com.fenvidor.focus.server.assessment.model.AssessmentType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A student's travel log page; assessment_type picks which kind of update is listed.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetTravelLogForStudentRequest {
    private long student_id;
    private AssessmentType assessment_type;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
