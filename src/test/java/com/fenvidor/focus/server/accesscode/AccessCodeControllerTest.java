/*
 * Walks one student's access code through the endpoints that take the instructor's token. After
 * sign-up, the test finds the student's ids in SQL by username2, then reads the code, changes its
 * status and checks it by id and in the full list. It then re-points the code to a second
 * instructor and finally unlinks it in SQL and updates it again.
 */
package com.fenvidor.focus.server.accesscode;

import static com.fenvidor.focus.server.support.SignUpFixtures.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;

// A signed-up student's access code: read it, set its status, re-point it to another instructor.
class AccessCodeControllerTest extends ServerTest {

    @Test
    void studentAccessCodeIsReadUpdatedAndRepointed() throws InterruptedException {
        String admin = adminToken(jdbc);
        Teacher t = teacher(admin, 5);
        String username2 = unique("kid");
        assertEquals(200, student(t.instructorId(), username2).statusCode());
        // The sign-up response is only checked for 200, so the student and account ids are read
        // back from the database.
        Map<String, Object> s = jdbc.queryForMap("SELECT s.student_id, s.account_id FROM student s JOIN account a "
                + "ON a.account_id = s.account_id WHERE a.username2 = ?", username2);
        long studentId = ((Number) s.get("student_id")).longValue();

        JsonNode code = json(post("/api/access-code/get-by-student-id", Map.of("student_id", studentId), t.token()));
        // A fresh code starts PENDING and points at the instructor whose class the student joined.
        assertEquals("PENDING", code.get("status").asText());
        assertEquals(t.instructorId(), code.get("instructor_id").asLong());
        long codeId = code.get("access_code_id").asLong();

        assertEquals(200, post("/api/access-code/update-access-code-by-account-id-and-status",
                Map.of("account_id", s.get("account_id"), "status", "ACCEPTED"), t.token()).statusCode());
        assertEquals("ACCEPTED", jdbc.queryForObject("SELECT status FROM access_code WHERE access_code_id = ?", String.class, codeId));
        assertEquals("ACCEPTED", json(post("/api/access-code/get-by-id", Map.of("access_code_id", codeId), t.token()))
                .get("status").asText());
        boolean listed = false;
        // get-all may hold codes from other tests, so the test only looks for its own id among
        // them.
        for (JsonNode c : json(post("/api/access-code/get-all", null, t.token()))) {
            listed |= c.get("access_code_id").asLong() == codeId;
        }
        assertTrue(listed);

        Teacher other = teacher(admin, 5);
        // parent_id 0 is sent along with the new instructor, but only the instructor change is
        // checked.
        assertEquals(200, post("/api/access-code/update-instructor-id-and-parent-id-by-student-id",
                Map.of("student_id", studentId, "instructor_id", other.instructorId(), "parent_id", 0), t.token()).statusCode());
        // the update runs @Async: wait for it
        long stored = 0;
        // Polls every 100 ms for up to 50 rounds, about five seconds in all, and stops early once
        // the new instructor id is stored.
        for (int i = 0; i < 50 && stored != other.instructorId(); i++) {
            Thread.sleep(100);
            stored = jdbc.queryForObject("SELECT instructor_id FROM access_code WHERE access_code_id = ?", Long.class, codeId);
        }
        assertEquals(other.instructorId(), stored);

        // once no instructor is linked any more, the code is still updated and answered
        jdbc.update("UPDATE student SET instructor_id = 0 WHERE student_id = ?", studentId);
        // Together with the student row above, the code is set to instructor 0 directly in SQL, so
        // the status update runs with nothing linked, and its reply then carries instructor_id 0.
        jdbc.update("UPDATE access_code SET instructor_id = 0 WHERE access_code_id = ?", codeId);
        var unlinked = post("/api/access-code/update-access-code-by-account-id-and-status",
                Map.of("account_id", s.get("account_id"), "status", "PENDING"), t.token());
        assertEquals(200, unlinked.statusCode(), unlinked.body());
        assertEquals(0, json(unlinked).get("instructor_id").asLong());
    }
}
