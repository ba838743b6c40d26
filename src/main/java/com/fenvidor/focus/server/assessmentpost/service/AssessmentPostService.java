/*
 * Service contract for replacing or removing the posts linked to an assessment.
 */
package com.fenvidor.focus.server.assessmentpost.service;

import java.util.Set;

public interface AssessmentPostService {

    void create(long assessment_id, Set<Long> post_ids);
    void deleteByAssessmentId(long assessment_id);

}
