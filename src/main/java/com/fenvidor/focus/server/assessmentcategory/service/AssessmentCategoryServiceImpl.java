/*
 * Spring service that hands assessment-category link creation straight to the repository, with no
 * checks, conversion or transaction handling of its own.
 */
package com.fenvidor.focus.server.assessmentcategory.service;

import com.fenvidor.focus.server.assessmentcategory.repository.AssessmentCategoryRepository;

import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class AssessmentCategoryServiceImpl implements AssessmentCategoryService{

    private final AssessmentCategoryRepository assessmentCategoryRepository;

    public AssessmentCategoryServiceImpl(AssessmentCategoryRepository assessmentCategoryRepository) {
        this.assessmentCategoryRepository = assessmentCategoryRepository;
    }

    @Override
    public void create(long assessment_id, Set<Long> category_ids){
        // Null or empty sets and repository failures reach the caller exactly as the repository
        // handles them.
        assessmentCategoryRepository.create(assessment_id,category_ids);

    }



}
