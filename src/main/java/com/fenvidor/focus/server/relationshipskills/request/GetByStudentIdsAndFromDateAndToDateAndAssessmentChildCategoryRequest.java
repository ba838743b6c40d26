/*
 * Groups lookup inputs (a set of student ids, an AssessmentChildCategory, a from/to date range and
 * a flag) with Lombok-generated accessors, builder and both constructors.
 */
package com.fenvidor.focus.server.relationshipskills.request;

import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;

import java.util.Date;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest {
    private AssessmentChildCategory assessmentChildCategory;
    private Set<Long> student_ids;
    /**
     * Primitive boolean, so it reads false unless set.
     */
    private boolean shouldFilterWithStandard;
    private Date from_date;
    private Date to_date;
}
