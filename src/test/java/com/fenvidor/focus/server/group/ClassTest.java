/*
 * Tests class handling: adding students to a class and listing the student ids of classes,
 * counting the students who used Clymb in a date range, removing a student's memberships, and
 * deleting classes. Deleting a class also deletes a student found only in it, but a student
 * outside it and a parent a sibling still has stay. A class with school id 0 is re-attached to its
 * instructor's school by an admin call. Classes are inserted with jdbc, and the waitFor helper
 * polls the database where a change may land after the response.
 */
package com.fenvidor.focus.server.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// ClassController and StudentGroupController: membership of a class (group), the count of students who used
// Clymb, re-attaching classes to the instructor's school, and deleting classes.
class ClassTest extends ServerTest {

    // Classes are made only by the Clever sync and the free-trial sign-up with a student, so the row is inserted.
    private long newClass(User instructor, long schoolId) {
        jdbc.update("insert into class (instructor_id, school_id, class_name) values (?, ?, ?)", instructor.id(), schoolId, unique("C"));
        // Takes the instructor's highest class id as the row just inserted, which needs ids to
        // grow.
        return jdbc.queryForObject("select max(class_id) from class where instructor_id = ?", Long.class, instructor.id());
    }

    @Test
    void classMembershipCountAndDelete() {
        User admin = Accounts.admin(jdbc), school = Accounts.school(admin.token());
        User instructor = Accounts.instructor(school.id());
        User kept = Accounts.student(jdbc, instructor.id()), member = Accounts.student(jdbc, instructor.id());
        long classId = newClass(instructor, school.id()), other = newClass(instructor, school.id());

        for (User s : List.of(kept, member)) {
            var added = post("/api/student-group/add-group-by-student-id", Map.of("student_id", s.id(), "group_id", classId), instructor.token());
            assertEquals(200, added.statusCode(), added.body());
        }
        var ids = post("/api/student-group/get-student-ids-by-group-ids", Map.of("group_ids", List.of(classId, other)), instructor.token());
        // Both classes are asked for, but only the first has members, so two ids come back.
        assertEquals(2, json(ids).size(), ids.body());

        var count = post("/api/class/number-of-students-who-did-clymb", Map.of("class_id", classId,
                "fromDate", ZonedDateTime.now().minusDays(1).toString(), "toDate", ZonedDateTime.now().toString()), instructor.token());
        assertEquals(200, count.statusCode(), count.body());
        // The count comes back inside a text message, so the test only checks that it contains 2.
        assertTrue(json(count).get("message").asText().contains("2"), count.body());

        assertEquals(200, post("/api/student-group/remove-all-groups-by-student-ids", Map.of("student_ids", List.of(kept.id())),
                instructor.token()).statusCode());
        // Polled rather than read once, since the removal may land after the response.
        assertEquals(0, waitFor("select count(*) from student_class where student_id = " + kept.id(), 0));

        // deleting the classes removes the student who belonged only to them, not the one outside them
        assertEquals(404, post("/api/class/delete-by-ids", Map.of("classIds", List.of()), instructor.token()).statusCode());
        User stranger = Accounts.instructor(Accounts.school(admin.token()).id());
        assertEquals(404, post("/api/class/delete-by-ids", Map.of("classIds", List.of(classId)), stranger.token()).statusCode());
        var deleted = post("/api/class/delete-by-ids", Map.of("classIds", List.of(classId, other)), instructor.token());
        assertEquals(200, deleted.statusCode(), deleted.body());
        assertEquals(0, jdbc.queryForObject("select count(*) from class where class_id in (?, ?)", Integer.class, classId, other));
        assertEquals(0, jdbc.queryForObject("select count(*) from student where student_id = ?", Integer.class, member.id()));
        // kept left the class earlier, so it is in no deleted class and stays.
        assertEquals(1, jdbc.queryForObject("select count(*) from student where student_id = ?", Integer.class, kept.id()));
        User parent = Accounts.parent(school.id());
        // A parent token is refused with 401 before any class id is looked at.
        assertEquals(401, post("/api/class/delete-by-ids", Map.of("classIds", List.of(1)), parent.token()).statusCode());
    }

    // Deleting a student keeps the parent (row and account) that a sibling outside the class still has.
    @Test
    void deletingAClassKeepsTheParentOfASiblingWhoStays() {
        User admin = Accounts.admin(jdbc), school = Accounts.school(admin.token());
        User instructor = Accounts.instructor(school.id()), parent = Accounts.parent(school.id());
        User member = Accounts.student(jdbc, instructor.id()), sibling = Accounts.student(jdbc, instructor.id());
        // Both students share the parent, but only member joins the class.
        jdbc.update("update student set parent_id = ? where student_id in (?, ?)", parent.id(), member.id(), sibling.id());
        long classId = newClass(instructor, school.id());
        assertEquals(200, post("/api/student-group/add-group-by-student-id", Map.of("student_id", member.id(), "group_id", classId),
                instructor.token()).statusCode());
        assertEquals(200, post("/api/class/delete-by-ids", Map.of("classIds", List.of(classId)), instructor.token()).statusCode());
        assertEquals(0, jdbc.queryForObject("select count(*) from student where student_id = ?", Integer.class, member.id()));
        assertEquals(1, jdbc.queryForObject("select count(*) from parent p join account a on a.account_id = p.account_id"
                + " where p.parent_id = ?", Integer.class, parent.id()));
    }

    // The maintenance run puts a class without school under its instructor's school.
    @Test
    void syncAllClassesReattachesSchool() {
        User admin = Accounts.admin(jdbc), school = Accounts.school(admin.token());
        User instructor = Accounts.instructor(school.id());
        // School id 0 stands for a class without school here.
        long classId = newClass(instructor, 0);
        var r = post("/api/class/sync-all-classes", null, admin.token());
        assertEquals(200, r.statusCode(), r.body());
        // The re-attach is awaited by polling until the class carries the instructor's school id.
        assertEquals(school.id(), waitFor("select school_id from class where class_id = " + classId, school.id()));
    }

    /**
     * Queries up to 100 times with a 100 ms sleep after each try, about ten seconds in all, and
     * returns the last value read so the caller's assertion shows it; an interrupt becomes an
     * IllegalStateException.
     */
    private long waitFor(String sql, long expected) {
        long value = -1;
        for (int i = 0; i < 100 && value != expected; i++) {
            value = jdbc.queryForObject(sql, Long.class);
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        return value;
    }
}
