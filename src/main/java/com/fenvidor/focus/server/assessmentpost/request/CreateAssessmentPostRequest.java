/*
 * Pairs one assessment id with a set of post ids; being a Set, duplicate post ids collapse.
 */
package com.fenvidor.focus.server.assessmentpost.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CreateAssessmentPostRequest {

    private long assessment_id;
    private Set<Long> post_ids;
}
