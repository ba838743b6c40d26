package com.fenvidor.focus.server.assessmentpost.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * This class represents the data object for assessment posts. Assessment posts attach a certain assessment to a specified post.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class AssessmentPostDTO {

    /**
     * Unset ids read as 0, since primitive long fields cannot be null.
     */
    private long assessment_id;
    private long post_id;


}
