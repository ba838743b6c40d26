/*
 * Spring service that passes assessment-post operations straight to the repository, so the
 * replace-on-create and delete behaviour come entirely from the repository.
 */
package com.fenvidor.focus.server.assessmentpost.service;

import com.fenvidor.focus.server.assessmentpost.repository.AssessmentPostRepository;

import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class AssessmentPostServiceImpl implements AssessmentPostService  {

    private final AssessmentPostRepository assessmentPostRepository;

    public AssessmentPostServiceImpl(AssessmentPostRepository assessmentPostRepository) {
        this.assessmentPostRepository = assessmentPostRepository;
    }

    @Override
    public void create(long assessment_id, Set<Long> post_ids) {
        // Nothing is validated here; a null or empty post_ids set goes straight to the repository.
        assessmentPostRepository.create(assessment_id, post_ids);
    }

    @Override
    public void deleteByAssessmentId(long assessment_id) {
        assessmentPostRepository.deleteByAssessmentId(assessment_id);
    }
}
