/*
 * Pairs one assessment id with a set of category ids, where the Set form drops duplicate ids.
 */
package com.fenvidor.focus.server.assessmentcategory.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CreateAssessmentCategoryRequest {

    private long assessment_id;
    /**
     * Null unless supplied, since neither the builder nor the constructors set a default.
     */
    private Set<Long> category_ids;
}
