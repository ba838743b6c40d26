/*
 * Contract for reading school-level data: one school by id, the school list, and a school's
 * teachers, staff, students and sections. The list methods page through limit and starting_after /
 * ending_before. Methods typed as LinkedHashSet keep the order of the page they read, while the
 * unpaged school list is a plain Set.
 */
package com.fenvidor.focus.server.clever.service.school;

import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverSchool;
import com.fenvidor.focus.server.clever.model.CleverSection;
import com.fenvidor.focus.server.clever.model.CleverStaff;
import com.fenvidor.focus.server.clever.model.CleverStudent;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface CleverSchoolService {

    // a method to get a Clever School item by its Clever id
    CleverSchool getCleverSchoolById(String access_token, String id);

    /**
     * Unordered result, unlike the paged overload below, which keeps page order.
     */
    Set<CleverSchool> getCleverSchools(String access_token);

    /**
     * Any of limit, starting_after and ending_before may be null; the implementation passes them
     * to Retrofit, which leaves null values out of the query.
     */
    LinkedHashSet<CleverSchool> getCleverSchools(String access_token,
                                                 Integer limit,
                                                 String starting_after,
                                                 String ending_before);

    /**
     * Returns teacher users of one school; primary is passed through as a query parameter.
     */
    LinkedHashSet<CleverInstructor> getCleverInstructorsByCleverSchool(String access_token,
                                                                       String school_clever_id,
                                                                       Integer limit,
                                                                       String starting_after,
                                                                       String ending_before,
                                                                       String primary);

    /**
     * Returns staff users decoded as CleverInstructor records, in page order.
     */
    LinkedHashSet<CleverInstructor> getCleverStaffByCleverSchool(String access_token,
                                                                 String school_clever_id,
                                                                 Integer limit,
                                                                 String starting_after,
                                                                 String ending_before,
                                                                 String primary);

    /**
     * Returns student users of one school in page order; primary is passed through as a query
     * parameter.
     */
    LinkedHashSet<CleverStudent> getCleverStudentsByCleverSchool(String access_token,
                                                                 String school_clever_id,
                                                                 Integer limit,
                                                                 String starting_after,
                                                                 String ending_before,
                                                                 String primary);

    /**
     * Overloads the name above without primary and returns a List of CleverStaff instead of a set.
     */
    List<CleverStaff> getCleverStaffByCleverSchool(String access_token,
                                                   String school_clever_id,
                                                   Integer limit,
                                                   String starting_after,
                                                   String ending_before);

    /**
     * Returns one page of a school's sections in response order; there is no role filter.
     */
    LinkedHashSet<CleverSection> getCleverSectionsByCleverSchool(String access_token,
                                                                 String school_clever_id,
                                                                 Integer limit,
                                                                 String starting_after,
                                                                 String ending_before);
}
