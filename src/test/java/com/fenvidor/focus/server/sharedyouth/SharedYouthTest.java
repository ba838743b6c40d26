/*
 * Checks instructor-to-instructor sharing of a student over HTTP, with direct reads of the
 * database through jdbc. The single test builds two schools, three instructors and one student,
 * then follows one path: the colleague list, a share that is refused and one that is accepted, and
 * a demographic search before and after the student's access code is approved. The colleagues
 * helper wraps the colleague lookup, asserts a 200 status and returns the parsed list. Each run
 * creates its own accounts, so the counts it checks cover only these users.
 */
package com.fenvidor.focus.server.sharedyouth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// SharedYouthController: colleagues are the instructors of the same school only; a shared student shows as
// shared and, once accepted, is found by the colleague's demographic search (not by another school's).
class SharedYouthTest extends ServerTest {

    @Test
    void instructorSharesStudentWithColleague() {
        // The admin is made first because its token is what creates both schools; the second
        // school exists only so that one instructor belongs elsewhere.
        User admin = Accounts.admin(jdbc), school = Accounts.school(admin.token()), otherSchool = Accounts.school(admin.token());
        User instructor = Accounts.instructor(school.id()), colleague = Accounts.instructor(school.id());
        User stranger = Accounts.instructor(otherSchool.id());
        // The student is created under the first instructor, which makes that instructor the one
        // allowed to share it.
        User student = Accounts.student(jdbc, instructor.id());

        JsonNode colleagues = colleagues(instructor, student);
        assertEquals(1, colleagues.size(), colleagues.toString());
        assertEquals(colleague.id(), colleagues.get(0).get("instructor_id").asLong(), colleagues.toString());
        // The check searches the whole JSON text, so any field anywhere in the list that reads
        // true fails it before a share has happened.
        assertTrue(!colleagues.toString().contains("true"), colleagues.toString());

        // Sent by the colleague and naming the other school's instructor, this share must be
        // answered with 404.
        assertEquals(404, post("/api/sharedyouth/share/student/with/instructors", Map.of("student_id", student.id(),
                "instructor_ids", List.of(stranger.id())), colleague.token()).statusCode());
        var shared = post("/api/sharedyouth/share/student/with/instructors", Map.of("student_id", student.id(),
                "instructor_ids", List.of(colleague.id())), instructor.token());
        assertEquals(200, shared.statusCode(), shared.body());
        // After the owner's share there is exactly one shared_youth row for this student and
        // colleague, so a repeated or missing insert fails here.
        assertEquals(1, jdbc.queryForObject("select count(*) from shared_youth where student_id = ? and instructor_id = ?",
                Integer.class, student.id(), colleague.id()));
        assertTrue(colleagues(instructor, student).toString().contains("true"));

        // The same body serves all three searches; the later match depends on this student's first
        // name being Kim.
        Map<String, Object> search = Map.of("first_name", "Kim", "pageNo", 0, "pageSize", 10, "sortBy", "first_name", "orderBy", "asc");
        // a student whose profile is still PENDING is left out until the instructor accepts it
        assertEquals("[]", post("/api/sharedyouth/search/students/by/instructor/and/demographic", search, colleague.token()).body());
        // The access code row is found by student id, and approving it with ACCEPTED is what moves
        // the student out of PENDING.
        long code = jdbc.queryForObject("select access_code_id from access_code where student_id = ?", Long.class, student.id());
        assertEquals(200, post("/api/instructor/approve-access-code", Map.of("instructor_id", instructor.id(),
                "access_code_id", code, "status", "ACCEPTED"), instructor.token()).statusCode());
        var found = post("/api/sharedyouth/search/students/by/instructor/and/demographic", search, colleague.token());
        assertEquals(200, found.statusCode(), found.body());
        assertTrue(found.body().contains("\"student_id\":" + student.id()), found.body());
        // Even once accepted, the student stays out of the results of an instructor from the other
        // school.
        var none = post("/api/sharedyouth/search/students/by/instructor/and/demographic", search, stranger.token());
        assertEquals("[]", none.body());
    }

    private static JsonNode colleagues(User instructor, User student) {
        var r = post("/api/sharedyouth/get/colleague/instructors", Map.of("instructor_id", instructor.id(),
                "student_id", student.id()), instructor.token());
        assertEquals(200, r.statusCode(), r.body());
        return json(r);
    }
}
