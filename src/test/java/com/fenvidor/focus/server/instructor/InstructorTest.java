/*
 * Exercises the instructor endpoints end to end through the running server, checking both the HTTP
 * answers and the rows they leave. Each test builds its own admin, school, instructors and
 * students through Accounts and posts with their tokens. Mail and wall-post approval finish after
 * the response returns, so the tests poll with mailArrives or a loop around pause, giving up after
 * 50 rounds of 100 ms. accept wraps the same approve-access-code call as the first test, because
 * auto-approve only covers students whose code the instructor has accepted.
 */
package com.fenvidor.focus.server.instructor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// InstructorController: access-code requests, the admin's mail to all instructors, profile edit, auto-approve
// of wall posts, the instructor's e-mail and the internal reads.
class InstructorTest extends ServerTest {

    // A signed-up student waits with a PENDING access code; its instructor approves it and the student is mailed.
    @Test
    void instructorApprovesAccessCode() {
        // The admin token creates the school and the school id ties each instructor to it.
        // Accounts.student leaves the new student with a PENDING access code under the given
        // instructor.
        User admin = Accounts.admin(jdbc), school = Accounts.school(admin.token());
        User instructor = Accounts.instructor(school.id()), student = Accounts.student(jdbc, instructor.id());
        User colleague = Accounts.instructor(school.id());
        // The PENDING filter should match only the one student just created, so the size check of
        // 1 below is exact.
        var list = post("/api/instructor/get/getAccessCodesByInstructorId", Map.of("instructor_id", instructor.id(),
                "status", "PENDING", "pageNo", 0, "pageSize", 10, "sortBy", "access_code_id", "orderBy", "desc"), instructor.token());
        assertEquals(200, list.statusCode(), list.body());
        JsonNode codes = json(list).get("content");
        assertEquals(1, codes.size(), list.body());
        long codeId = codes.get(0).get("access_code_id").asLong();

        // The colleague is in the same school, yet approving a code that belongs to another
        // instructor's student gets 404, not a success.
        assertEquals(404, post("/api/instructor/approve-access-code", Map.of("instructor_id", colleague.id(),
                "access_code_id", codeId, "status", "ACCEPTED"), colleague.token()).statusCode());
        var ok = post("/api/instructor/approve-access-code", Map.of("instructor_id", instructor.id(),
                "access_code_id", codeId, "status", "ACCEPTED"), instructor.token());
        assertEquals(200, ok.statusCode(), ok.body());
        // The status is read from the table, so the check covers what was stored and not just the
        // answer.
        assertEquals("ACCEPTED", jdbc.queryForObject("select status from access_code where access_code_id = ?", String.class, codeId));
        assertTrue(mailArrives(student.username(), "Clymb Account Verification Success"));
    }

    // Only the admin mails every instructor; subject and body are required.
    @Test
    void adminMailsAllInstructors() {
        User admin = Accounts.admin(jdbc), school = Accounts.school(admin.token());
        User instructor = Accounts.instructor(school.id());
        // A unique subject keeps mailArrives from matching a mail left in the same mailbox by an
        // earlier run.
        String subject = unique("News ");
        // Sent with the admin token, so the 409 comes from the missing subject alone.
        assertEquals(409, post("/api/instructor/send/email/to/all/instructors", Map.of("body", "b"), admin.token()).statusCode());
        var refused = post("/api/instructor/send/email/to/all/instructors", Map.of("subject", subject, "body", "b"), instructor.token());
        // Any error status counts as a refusal here; the exact code is not pinned.
        assertTrue(refused.statusCode() >= 400, refused.body());
        var r = post("/api/instructor/send/email/to/all/instructors", Map.of("subject", subject, "body", "Hello all"), admin.token());
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(mailArrives(instructor.username(), subject));
        assertTrue(mailsTo(instructor.username()).get(0).contains("Hello all"));
    }

    // Profile edit stores names and the new username and hands back a working token; a missing city is refused.
    @Test
    void instructorEditsProfile() {
        User admin = Accounts.admin(jdbc), school = Accounts.school(admin.token());
        User instructor = Accounts.instructor(school.id());
        // A unique username, so the edit cannot collide with an existing account.
        String username = unique("newteach") + "@test.local";
        // A HashMap copy because Map.of is immutable and city is put in later.
        Map<String, Object> person = new java.util.HashMap<>(Map.of("first_name", "Ned", "last_name", "Ward",
                "state", "MD", "username", username));
        // Without city the edit is refused with 409, whatever standard_ids holds.
        assertEquals(409, post("/api/instructor/edit/profile", Map.of("instructor", person, "standard_ids", List.of(1)),
                instructor.token()).statusCode());
        person.put("city", "Takoma");
        var r = post("/api/instructor/edit/profile", Map.of("instructor", person, "standard_ids", List.of(1, 2)), instructor.token());
        assertEquals(200, r.statusCode(), r.body());
        assertEquals("Ned", jdbc.queryForObject("select first_name from instructor where instructor_id = ?", String.class, instructor.id()));
        // The answer's Authorization header carries a fresh token, which is used for the next call
        // instead of the original one.
        String token = r.headers().firstValue("Authorization").orElseThrow();
        var email = post("/api/instructor/get/instructor/email", Map.of("instructor_id", instructor.id()), token);
        assertEquals(200, email.statusCode(), email.body());
        // The e-mail endpoint returns the new username, so the username change was stored.
        assertEquals(username, json(email).get("email").asText());
        // Logging in under the new username with the account's password succeeds.
        assertEquals(200, Accounts.login(username, "Secret123!").statusCode());
    }

    // Turning auto-approve on approves the pending clean posts of the instructor's accepted students; a
    // colleague's student's post stays pending.
    @Test
    void autoApproveApprovesCleanPendingPosts() {
        User admin = Accounts.admin(jdbc), school = Accounts.school(admin.token());
        User instructor = Accounts.instructor(school.id()), student = Accounts.student(jdbc, instructor.id());
        User colleague = Accounts.instructor(school.id()), other = Accounts.student(jdbc, colleague.id());
        accept(instructor, student);
        accept(colleague, other);
        for (User i : List.of(instructor, colleague)) {   // on by default: posts are held while it is off
            post("/api/instructor/auto/approve/wall/posts", Map.of("auto_approve_wall_posts", false), i.token());
        }
        // Both posts carry the same clean text, so the only difference between them is whose
        // student wrote them.
        long clean = wallPost(student, "What a nice day"), notMine = wallPost(other, "What a nice day");
        // With auto-approve off, the new post is stored inactive.
        assertEquals(false, jdbc.queryForObject("select is_active from wall_post where wall_post_id = ?", Boolean.class, clean));

        var r = post("/api/instructor/auto/approve/wall/posts", Map.of("auto_approve_wall_posts", true), instructor.token());
        assertEquals(200, r.statusCode(), r.body());
        assertEquals(true, jdbc.queryForObject("select auto_approve_wall_posts from instructor where instructor_id = ?", Boolean.class, instructor.id()));
        boolean active = false;
        // Up to 50 rounds of 100 ms, about five seconds, because the approval finishes after the
        // response.
        for (int i = 0; i < 50 && !active; i++) {
            active = jdbc.queryForObject("select is_active from wall_post where wall_post_id = ?", Boolean.class, clean);
            pause();
        }
        assertTrue(active);
        // Read after the wait, so the colleague's post had the same time to change and still did
        // not.
        assertEquals(false, jdbc.queryForObject("select is_active from wall_post where wall_post_id = ?", Boolean.class, notMine));
    }

    /**
     * queryForObject expects exactly one access code for the student and fails otherwise; the code
     * is then approved as the instructor.
     */
    private void accept(User instructor, User student) {
        long code = jdbc.queryForObject("select access_code_id from access_code where student_id = ?", Long.class, student.id());
        assertEquals(200, post("/api/instructor/approve-access-code", Map.of("instructor_id", instructor.id(),
                "access_code_id", code, "status", "ACCEPTED"), instructor.token()).statusCode());
    }

    /**
     * Posts with an empty attachment list and returns the id found at the nested path
     * /wall_post/wall_post_id.
     */
    private long wallPost(User student, String text) {
        var r = post("/api/wall/create/post", Map.of("wallPost", Map.of("student_id", student.id(), "text", text),
                "attachments", List.of()), student.token());
        assertEquals(200, r.statusCode(), r.body());
        return json(r).at("/wall_post/wall_post_id").asLong();
    }

    // The internal reads and the notifications flag.
    @Test
    void internalReads() {
        User admin = Accounts.admin(jdbc), school = Accounts.school(admin.token());
        User instructor = Accounts.instructor(school.id());

        // Two reads of the same instructor: the entity answer carries instructor_id, the other
        // answer carries school_id.
        var entity = post("/api/instructor/get-instructor-by-id", Map.of("id", instructor.id()), admin.token());
        assertEquals(instructor.id(), json(entity).get("instructor_id").asLong(), entity.body());
        var dto = post("/api/instructor/get-by-id", Map.of("id", instructor.id()), admin.token());
        assertEquals(school.id(), json(dto).get("school_id").asLong(), dto.body());
        assertEquals(200, post("/api/instructor/set-new-notifications", Map.of("instructor_id", instructor.id(),
                "new_notifications", true), admin.token()).statusCode());
        // The flag is read back from the instructor row to confirm the update was stored.
        assertEquals(true, jdbc.queryForObject("select new_notificaitons from instructor where instructor_id = ?", Boolean.class, instructor.id()));
    }

    // Mails leave asynchronously: wait up to five seconds for one starting with the subject.
    private static boolean mailArrives(String address, String subject) {
        // mailsTo is called again each round so mails that arrived in the meantime are seen; 50
        // rounds of 100 ms make the five seconds.
        for (int i = 0; i < 50; i++) {
            if (mailsTo(address).stream().anyMatch(m -> m.startsWith(subject))) {
                return true;
            }
            pause();
        }
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // The checked interruption becomes an unchecked exception, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
