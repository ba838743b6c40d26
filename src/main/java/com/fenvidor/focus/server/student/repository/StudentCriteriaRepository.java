package com.fenvidor.focus.server.student.repository;

import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;
import com.fenvidor.focus.server.student.dto.StudentDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * {@link Student} repository for Criteria Queries
 */
public interface StudentCriteriaRepository {

    /**
     * There are two overloads with this name. The three-argument form also takes an
     * isFromSELAnalytics flag, so calls with literal booleans must use the intended argument
     * count.
     */
    List<StudentDTO> getStudentsByDemographics (GetDataDashBoardRequest request, boolean useFromDateToDate);

    List<Long> getStudentIdsByDemographics (GetDataDashBoardRequest request, boolean useFromDateToDate, boolean isFromSELAnalytics);

    List<StudentDTO> getStudentsByDemographics (GetDataDashBoardRequest request, boolean useFromDateToDate, boolean isFromSELAnalytics);

    /**
     * Dates here are java.util.Date, while StudentCoreRepository uses java.sql.Date. Ages are
     * Integer, while every id is Long.
     */
    List<Long> getActiveStudentIdsBySchool(Long school_id, List<String> genders, List<Integer> ages, List<String> ethnicity, List<Long> gradeIds, List<Long> classIds, Date fromDate, Date toDate, boolean isFromSELAnalytics);

    List<Long> getActiveStudentIdsByClass(Long class_id, List<String> genders, List<Integer> ages, List<String> ethnicity, List<Long> gradeIds, List<Long> classIds, Date fromDate, Date toDate, boolean isFromSELAnalytics);

    StudentDTO getStudentById(long student_id);

    List<Long> getStudentIdsByInstructorIds(List<Long> instructor_ids);

    List<Long> getStudentIdsByInstructorId(long instructor_id);

    List<Long> getStudentIdsBySchoolId(long organisation_id);

    List<Long> findBySchoolIdAndShareJournalWithInstructor(long organisation_id, boolean share_journal_with_instructor);

    List<StudentDTO> findByIds(List<Long> ids);

    List<Long> findStudentIdsByDemographics(long schoolId, String name, List<String> genders, List<Integer> ages, List<String> ethnicity, List<Long> gradeIds, Set<Long> student_ids_by_class_ids);

    List<StudentDTO> findByInstructorIdAndStudentName(Long instructor_id, String query);
}
