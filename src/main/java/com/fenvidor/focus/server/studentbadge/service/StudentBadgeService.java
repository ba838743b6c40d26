/*
 * Declares the badge operations behind the controller. It records a badge for one student, assigns
 * one badge to many students or whole classes with the assigner's role, id and display name, and
 * reads a student's badges back as Badge objects.
 */
package com.fenvidor.focus.server.studentbadge.service;

import com.fenvidor.focus.server.badge.entity.Badge;
import com.fenvidor.focus.server.notification.model.AccountIdAndLanguage;
import com.fenvidor.focus.server.studentbadge.entity.StudentBadge;
import com.fenvidor.focus.server.studentbadge.model.AssignedByType;

import java.util.List;
import java.util.Map;

public interface StudentBadgeService {

    /**
     * Builds a StudentBadge for a single student from the badge id, the English and _es text and
     * the assigner, without the assigner's name.
     */
    StudentBadge create(long student_id, String title, String title_es, String description, String description_es,
                        AssignedByType assigned_by_type, long assigned_by_id, long badge_id);

    void assignBadgeToStudents(List<Long> student_ids, AssignedByType assigned_by_type, long assigned_by_id,
                               String name, long badge_id, String title, String title_es,
                               String description, String description_es);

    /**
     * Overload keyed by student id, each mapped to an AccountIdAndLanguage, for callers that
     * already hold each student's account and language.
     */
    void assignBadgeToStudents(Map<Long, AccountIdAndLanguage> studentAndAccountIds, AssignedByType assigned_by_type, long assigned_by_id, String name,
                               long badge_id, String title, String title_es, String description, String description_es);

    /**
     * Takes class ids instead of student ids; the controller passes the same assigner and badge
     * fields here as for students.
     */
    void assignBadgeToClasses(List<Long> class_ids, AssignedByType assigned_by_type, long assigned_by_id, String name,
                              long badge_id, String title, String title_es, String description, String description_es);
    /**
     * Both lookups return Badge objects rather than StudentBadge rows. The controller calls this
     * one for the token's student and getByStudentId for an id from the body.
     */
    List<Badge> getStudentBadgeByStudentId(Long student_id);
    List<Badge> getByStudentId(long student_id);
}
