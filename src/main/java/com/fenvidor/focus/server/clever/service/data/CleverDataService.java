/*
 * Declares the Clever data operations: lookups of a district, school, instructor or student, those
 * below the district keyed by a parent's numeric id plus a Clever id string; a district graph
 * fetch; syncing instructors and students from entities or from a CleverUser; linking an
 * instructor to a student; and a check on a Clever id.
 */
package com.fenvidor.focus.server.clever.service.data;

import com.fenvidor.focus.server.clever.model.CleverDistrict;
import com.fenvidor.focus.server.clever.model.CleverDistrictGraph;
import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverSchool;
import com.fenvidor.focus.server.clever.model.CleverStudent;
import com.fenvidor.focus.server.clever.model.CleverUser;
import com.fenvidor.focus.server.clever.request.CleverCodeRequest;
import com.fenvidor.focus.server.clever.request.CleverInstructorAddRequest;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.student.entity.Student;

import java.io.IOException;

public interface CleverDataService {
    CleverDistrict getDistrictByCleverId(String district_clever_id);

    CleverSchool getSchoolByDistrictIdAndSchoolCleverId(long district_id, String school_clever_id);

    CleverInstructor getInstructorBySchoolIdAndInstructorCleverId(long school_id, String instructor_clever_id);

    CleverStudent getStudentByInstructorIdAndStudentCleverId(long instructor_id, String student_clever_id);

    CleverDistrictGraph getDistrictGraphById(String district_id);

    void SyncInstructorByCleverId(long school_id, String instructor_clever_id);

    /**
     * The only method here declared to throw IOException; its CleverUser result is the type both
     * redirect sync methods accept.
     */
    CleverUser GetUserInfoFromCleverCode(CleverCodeRequest request) throws IOException;

    Instructor syncInstructorFromRedirectUrl(CleverUser clever_user);

    Student syncStudentFromRedirectUrl(CleverUser clever_user);

    Student addInstructorForStudent(CleverInstructorAddRequest request);

    Instructor syncInstructor(Instructor instructor);

    Student syncStudent(Student student);

    /**
     * Returns void, so any outcome of the check can show only as an exception or side effect.
     */
    void isCleverIdAlreadyInUse(String clever_id);
}
