/*
 * Contract for grade lookups, grade validation, and counts of the students in a grade, either
 * overall or limited to accounts created within a date range.
 */
package com.fenvidor.focus.server.grade.service;

import com.fenvidor.focus.server.grade.view.GradeView;

import java.util.Date;
import java.util.List;

public interface GradeService {

    GradeView findByGradeId(long grade_id);

    GradeView getGradeById(long grade_id);

    List<GradeView> getGradesOrderByGradeId();

    GradeView isValidGrade(long grade_id);

    long getStudentCountByGradeIdAndCreatedAtBetweenFromDateAndToDate(long grade_id, Date from_date, Date to_date);

    long getStudentCountByGradeId(long grade_id);

}
