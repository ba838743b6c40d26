/*
 * Sets a student's auto-show and force flags for the socio-emotional assessment, only for students
 * whose standard name is outside the fixed exempt list. One path reads the latest stored result
 * through the repository and flags the student when it is 30 or more days old; the other flags any
 * eligible student unconditionally. Flags are only ever set to true here, never cleared, and the
 * Student passed in is changed in place without being saved.
 */
package com.fenvidor.focus.server.socioemotionaltestresult.service;

import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.socioemotionaltestresult.repository.SocioEmotionalTestResultRepository;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SocioEmotionalTestServiceImpl implements SocioEmotionalTestService {

    @Autowired
    SocioEmotionalTestResultRepository socioEmotionalTestResultRepository;

    @Override
    public void is30DaysPassedToLastSocioEmotionalTest(Student student) {
        List<String> standardNamesWhichNotNeedSocioEmotionalTest = getStandardNamesWhichNotNeedSocioEmotionalTest();
        // getStandard() is null-checked before getStandard_name() is read, so the short-circuit
        // avoids a NullPointerException; a standard_id of 0 or less also skips the student.
        if ((student.getStandard_id() > 0) && (student.getStandard() != null) &&
                !standardNamesWhichNotNeedSocioEmotionalTest.contains(student.getStandard().getStandard_name())) {
            // A student with no results gets null back and stays unflagged, so the 30-day rule
            // only applies after a first test.
            SocioEmotionalTestResult socioEmotionalTestResult = socioEmotionalTestResultRepository.getLastSubmitedSocioEmotionalTestByStudentId(student.getStudent_id());
            if (socioEmotionalTestResult != null) {
                Date fromDate = socioEmotionalTestResult.getCreatedAt();
                Date toDate = new Date();
                long dayDiff = DateUtils.countDaysBetweenFromDateAndToDate(fromDate, toDate);
                // For example a last test 30 days before now gives dayDiff 30 and sets both flags,
                // while 29 leaves the student unchanged; the exact day count comes from DateUtils.
                if (dayDiff >= 30) {
                    student.setShould_auto_show_assessment(true);
                    student.setShould_force_socio_emotional_assessment(true);
                }
            }
        }
    }

    @Override
    public List<String> getStandardNamesWhichNotNeedSocioEmotionalTest() {
        // A fresh list is built on each call, so a caller can change the returned list without
        // affecting later checks.
        ArrayList<String> standardNames = new ArrayList<>();
        standardNames.add("K");
        standardNames.add("1");
        standardNames.add("2");
        standardNames.add("3");
        return standardNames;
    }

    @Override
    public void setShould_auto_show_assessment(Student student) {
        // Same eligibility test as the 30-day check but with no date condition: every student
        // outside the exempt standards is flagged at once.
        if ((student.getStandard_id() > 0) && (student.getStandard() != null) &&
                !getStandardNamesWhichNotNeedSocioEmotionalTest().contains(student.getStandard().getStandard_name())) {
            student.setShould_auto_show_assessment(true);
            student.setShould_force_socio_emotional_assessment(true);
        }
    }

}
