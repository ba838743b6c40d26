/*
 * Contract for reading instructor records, a single instructor, and one instructor's sections,
 * each call taking a bare access token.
 */
package com.fenvidor.focus.server.clever.service.instructor;

import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverSection;

import java.util.LinkedHashSet;
import java.util.Set;

public interface CleverInstructorService {

    Set<CleverInstructor> getCleverInstructors(String access_token);

    CleverInstructor getCleverInstructorByCleverId(String access_token, String instructor_clever_id);

    /**
     * Returns a LinkedHashSet, which keeps insertion order; the implementation uses this to keep
     * the order of the response.
     */
    LinkedHashSet<CleverSection> getCleverSectionsByCleverInstructor(
            String access_token, String instructor_clever_id);
}
