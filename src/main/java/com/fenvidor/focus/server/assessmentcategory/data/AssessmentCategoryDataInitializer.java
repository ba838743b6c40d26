/*
 * Runs once after the Spring application has started, since Spring calls each CommandLineRunner
 * bean at that point, and asks the repository to create the assessment-category table if it does
 * not exist yet.
 */
package com.fenvidor.focus.server.assessmentcategory.data;

import com.fenvidor.focus.server.assessmentcategory.repository.AssessmentCategoryRepository;

import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class AssessmentCategoryDataInitializer implements CommandLineRunner {
    private final AssessmentCategoryRepository assessmentCategoryRepository;

    public AssessmentCategoryDataInitializer(
            AssessmentCategoryRepository assessmentCategoryRepository
            ) {
        this.assessmentCategoryRepository = assessmentCategoryRepository;
    }

    @Override
    public void run(String... args) throws Exception {
         assessmentCategoryRepository.createAssessmentCategoryTable();
    }
}
