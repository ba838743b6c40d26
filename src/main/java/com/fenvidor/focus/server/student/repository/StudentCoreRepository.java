/*
 * Declares the student-record operations as one interface, with no behaviour of its own. Lookups
 * return StudentCoreDTO records or Long ids, keyed by student, account, instructor, Clever id or
 * name. Setters change flags, language, OS and browser, or the whole profile, for given student
 * ids.
 */
package com.fenvidor.focus.server.student.repository;

import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.wrapper.StudentIdAndStandardIdWrapper;

import java.sql.Date;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Student repository for all operations
 */
public interface StudentCoreRepository {

    List<StudentCoreDTO> findAll();

    List<Long> findAllWhoCanGiveSocioEmotionalTest();

    /**
     * The ids come in a Set, so each requested id is passed at most once.
     */
    List<StudentIdAndStandardIdWrapper> findStudentIdAndStandardIdByStudentIds(Set<Long> student_ids);

    StudentCoreDTO findById(long student_id);

    StudentCoreDTO findByAccountId(long account_id);

    List<StudentCoreDTO> findByIds(List<Long> ids);

    List<StudentCoreDTO> findByInstructorId(long instructor_id);

    List<Long> findIdsByInstructorId(long instructor_id);

    /**
     * This returns StudentCoreDTO records rather than Long ids, unlike findIdsByInstructorId.
     */
    List<StudentCoreDTO> findIdsByInstructorIdAndStatus(long instructor_id, Set<String> status);

    /**
     * The parameter is a list of student ids, despite its singular name, with one flag value
     * passed for all of them.
     */
    void setShouldForceSocioEmotionalAssessment(List<Long> student_id, boolean should_force_socio_emotional_assessment);

    void setShouldAutoShowAssessmentAndShouldForceSocioEmotionalAssessment(List<Long> student_id, boolean should_auto_show_assessment, boolean should_force_socio_emotional_assessment);

    void setNewNotifications(List<Long> student_ids, boolean new_notifications);

    void setLanguage(long student_id, String language);

    void setOSAndBrowser(long student_id, String os, String browser);

    StudentCoreDTO findByCleverId(String clever_id);

    /**
     * The ids are primitive long, so none can be null, and date_of_birth is a java.sql.Date.
     */
    StudentCoreDTO saveProfile(long student_id, long school_id, long avatar_id, Date date_of_birth, String gender, String ethnicity, long standard_id, long instructor_id, long parent_id, boolean share_your_success);

    List<StudentCoreDTO> findByFirstNameAndLastName(String first_name, String last_name);
}
