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
     * There are two overloads with this name. The three-argument form also takes a verified flag,
     * so calls with literal booleans must use the intended argument count.
     */
    List<StudentDTO> getStudentsByDemographics (GetDataDashBoardRequest getDataDashBoardRequest, boolean isActive);

    List<Long> getStudentIdsByDemographics (GetDataDashBoardRequest getDataDashBoardRequest, boolean isActive, boolean isVerified);

    List<StudentDTO> getStudentsByDemographics (GetDataDashBoardRequest getDataDashBoardRequest, boolean isActive, boolean verified);

    /**
     * Dates here are java.util.Date, while StudentCoreRepository uses java.sql.Date. Standard ids
     * are Integer, while every other id is Long.
     */
    List<Long> getActiveStudentIdsBySchool(Long organization_id, List<String> genders, List<Integer> standard_ids, List<String> ethnicities, List<Long> instructor_ids, List<Long> class_ids, Date start_date, Date end_date, boolean isAdmin);

    List<Long> getActiveStudentIdsByClass(Long class_id, List<String> genders, List<Integer> standard_ids, List<String> ethnicities, List<Long> school_ids, List<Long> instructor_ids, Date start_date, Date end_date, boolean isAdmin);

    StudentDTO getStudentById(long student_id);

    List<Long> getStudentIdsByInstructorIds(List<Long> instructor_ids);

    List<Long> getStudentIdsByInstructorId(long instructor_id);

    List<Long> getStudentIdsBySchoolId(long organisation_id);

    List<Long> findBySchoolIdAndShareJournalWithInstructor(long organisation_id, boolean share_journal_with_instructor);

    List<StudentDTO> findByIds(List<Long> ids);

    /**
     * standardIds are Integer here, but the core repository stores standard_id as long. Convert
     * the values when passing ids between the two.
     */
    List<Long> findStudentIdsByDemographics(long schoolId, String query, List<String> genders, List<Integer> standardIds, List<String> ethnicities, List<Long> instructorIds, Set<Long> accessCodeIds);

    List<StudentDTO> findByInstructorIdAndStudentName(Long instructor_id, String query);
}
