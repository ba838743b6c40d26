package com.fenvidor.focus.server.assessmentcategory.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * This class represents the data object for assessment categories. Assessment categories categorize a certain assessment under the specified category.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AssessmentCategoryDTO {

    /**
     * Primitive ids cannot be null; an unset id reads as 0.
     */
    private long assessment_id;
    private long category_id;


}
