/*
 * Creates the assessment_post table when the application starts, because Spring Boot runs each
 * CommandLineRunner after the context is ready. The repository's statement is CREATE TABLE IF NOT
 * EXISTS, so a restart leaves existing rows untouched.
 */
package com.fenvidor.focus.server.assessmentpost.data;

import com.fenvidor.focus.server.assessmentpost.repository.AssessmentPostRepository;

import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class AssessmentPostDataInitializer implements CommandLineRunner {

    private final AssessmentPostRepository assessmentPostRepository;

    public AssessmentPostDataInitializer(AssessmentPostRepository assessmentPostRepository) {
        this.assessmentPostRepository = assessmentPostRepository;
    }

    @Override
    public void run(String... args) throws Exception {
        assessmentPostRepository.createAssessmentPostTable();
    }
}
