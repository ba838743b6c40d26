/*
 * Exposes two endpoints under /api/cron-monitor that run batch jobs when called, and neither reads
 * any request input. The first calls the youth, instructor, organization and large-organization
 * survey assignment services in that order. Each call gets a fresh current date and its own try
 * block, and the endpoint returns a plain-text report of each outcome. The second takes the
 * students the student repository lists as able to take the socio-emotional test and looks up each
 * one's latest result. In a single update, it sets both assessment flags true for the students
 * whose latest result is at least 30 days old.
 */
package com.fenvidor.focus.server.cronjob;

import com.fenvidor.focus.server.instructorsurveychoice.service.InstructorSurveyChoiceService;
import com.fenvidor.focus.server.largeorganizationsurveychoice.service.LargeOrganizationSurveyChoiceService;
import com.fenvidor.focus.server.organizationsurveychoice.service.OrganizationSurveyChoiceService;
import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.socioemotionaltestresult.repository.SocioEmotionalTestResultRepository;
import com.fenvidor.focus.server.student.repository.StudentCoreRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.youthsurveychoice.service.YouthSurveyChoiceService;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/cron-monitor")
public class CronController {
    private final YouthSurveyChoiceService youthSurveyChoiceService;
    private final InstructorSurveyChoiceService instructorSurveyChoiceService;
    private final OrganizationSurveyChoiceService organizationSurveyChoiceService;
    private final LargeOrganizationSurveyChoiceService largeOrganizationSurveyChoiceService;
    private final StudentCoreRepository studentCoreRepository;
    private final SocioEmotionalTestResultRepository socioEmotionalTestResultRepository;

    /**
     * Spring injects these by type, so the parameter order, which differs from the field order,
     * has no effect.
     */
    public CronController(YouthSurveyChoiceService youthSurveyChoiceService, InstructorSurveyChoiceService instructorSurveyChoiceService, OrganizationSurveyChoiceService organizationSurveyChoiceService, StudentCoreRepository studentCoreRepository, SocioEmotionalTestResultRepository socioEmotionalTestResultRepository, LargeOrganizationSurveyChoiceService largeOrganizationSurveyChoiceService) {
        this.youthSurveyChoiceService = youthSurveyChoiceService;
        this.instructorSurveyChoiceService = instructorSurveyChoiceService;
        this.organizationSurveyChoiceService = organizationSurveyChoiceService;
        this.largeOrganizationSurveyChoiceService = largeOrganizationSurveyChoiceService;
        this.studentCoreRepository = studentCoreRepository;
        this.socioEmotionalTestResultRepository = socioEmotionalTestResultRepository;
    }

    /**
     * This always answers 200, even if all four services throw. Callers must read the text, for
     * example a line starting with "Error assigning instructor survey", to see failures.
     */
    @PostMapping("/assign-survey-all")
    public ResponseEntity<String> runAllServices() {
        StringBuilder result = new StringBuilder();
        result.append("Execution results:\n");
        // Each service sits in its own try, so an exception in one is recorded and the services
        // after it still run.
        try {
            youthSurveyChoiceService.assignSurveyToYouth(new Date());
            result.append("Youth survey assigned successfully.\n");
        } catch (Exception e) {
            // Only the exception message is kept, and a null message is appended as the text null.
            result.append("Error assigning youth survey: ").append(e.getMessage()).append("\n");
        }
        try {
            instructorSurveyChoiceService.assignSurveyToInstructor(new Date());
            result.append("Instructor survey assigned successfully.\n");
        } catch (Exception e) {
            result.append("Error assigning instructor survey: ").append(e.getMessage()).append("\n");
        }
        try {
            organizationSurveyChoiceService.assignSurveyToOrganization(new Date());
            result.append("Organization survey assigned successfully.\n");
        } catch (Exception e) {
            result.append("Error assigning organization survey: ").append(e.getMessage()).append("\n");
        }
        try {
            largeOrganizationSurveyChoiceService.assignSurveyToLargeOrganization(new Date());
            result.append("Large organization survey assigned successfully.\n");
        } catch (Exception e) {
            result.append("Error assigning large organization survey: ").append(e.getMessage()).append("\n");
        }
        return ResponseEntity.ok(result.toString());
    }

    @GetMapping("/is-30-days-passed-social-emotion-test")
    public ResponseEntity<?> is30DaysPassedToLastSocioEmotionalTest() {
        // The date is taken once, so every student is measured against the same instant.
        Date today = new Date();
        List<Long> student_ids = studentCoreRepository.findAllWhoCanGiveSocioEmotionalTest();
        if (!AppUtils.isNullOrEmpty(student_ids)) {
            // This makes one repository lookup per student. A null means the student has no
            // earlier result, so that student is dropped and never flagged here. The cutoff is
            // inclusive: a result 30 days old as counted by DateUtils qualifies, and one 29 days
            // old does not. The id kept is the result's student_id.
            List<Long> ids = student_ids.stream().map(socioEmotionalTestResultRepository::getLastSubmitedSocioEmotionalTestByStudentId)
                    .filter(Objects::nonNull)
                    .filter(s -> DateUtils.countDaysBetweenFromDateAndToDate(s.getCreatedAt(), today) >= 30L)
                    .map(SocioEmotionalTestResult::getStudent_id).collect(Collectors.toList());
            // The update is skipped when no student passed the filter.
            if (!AppUtils.isNullOrEmpty(ids)) {
                // Both flags are set true together for all selected ids in one call; nothing in
                // this method clears them.
                studentCoreRepository.setShouldAutoShowAssessmentAndShouldForceSocioEmotionalAssessment(ids, true, true);
            }
        }
        return ResponseEntity.ok().build();
    }

}
