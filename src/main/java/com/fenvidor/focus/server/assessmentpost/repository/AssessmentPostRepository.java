/*
 * Persistence contract for assessment-to-post links: table setup, replacing links, and deleting
 * them.
 */
package com.fenvidor.focus.server.assessmentpost.repository;

import java.util.Set;

public interface AssessmentPostRepository {

    void createAssessmentPostTable();
    void create(long assessment_id, Set<Long> post_ids);
    void deleteByAssessmentId(long assessment_id);


}
