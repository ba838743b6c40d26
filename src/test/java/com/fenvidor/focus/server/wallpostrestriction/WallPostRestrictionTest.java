/*
 * Tests the per-student restriction row through its API with the instructor's token, reading
 * wall_post_restriction and student_push_notification directly. Each increment-count adds one and
 * sends a WOW_DELETION notification. The third increment sets blocked_until in the future. While
 * blocked, the student can't post and further increments are ignored. Writing a past blocked_until
 * through update ends the block, after which is-blocked reports false and the count reads 0. Other
 * tests cover create, list and delete, and an increment on a row created without a block date.
 */
package com.fenvidor.focus.server.wallpostrestriction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// Posting restrictions: each counted violation warns the student; the third blocks them from the WOW until the
// configured time has passed, after which the count starts again.
class WallPostRestrictionTest extends ServerTest {

    /**
     * Records one violation for the classroom's student; it is called with the instructor's token.
     */
    private static HttpResponse<String> count(Classroom room) {
        return post("/api/wall-post-restriction/increment-count", Map.of("student_id", room.studentId()), room.instructorToken());
    }

    /**
     * Returns the parsed body; callers read its boolean field blocked.
     */
    private static JsonNode isBlocked(Classroom room) {
        return json(post("/api/wall-post-restriction/is-blocked", Map.of("student_id", room.studentId()), room.instructorToken()));
    }

    @Test
    void aStudentIsBlockedAfterThreeViolationsUntilTheBlockEnds() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        assertFalse(isBlocked(room).get("blocked").asBoolean());
        // The count column reads 1, 2 and 3 after the successive calls, so the row starts from
        // zero in a fresh classroom.
        for (int i = 1; i <= 3; i++) {
            assertEquals(200, count(room).statusCode());
            assertEquals(i, jdbc.queryForObject("SELECT count FROM wall_post_restriction WHERE student_id = ?", Integer.class,
                    room.studentId()));
        }
        // Every counted violation sends one WOW_DELETION notification, three in all.
        assertEquals(3, jdbc.queryForObject("SELECT count(*) FROM student_push_notification WHERE student_id = ?"
                + " AND notification_type = 'WOW_DELETION'", Integer.class, room.studentId()));
        Timestamp until = jdbc.queryForObject("SELECT blocked_until FROM wall_post_restriction WHERE student_id = ?",
                Timestamp.class, room.studentId());
        // Only after the third violation is blocked_until set to a future time.
        assertTrue(until.getTime() > System.currentTimeMillis());
        assertTrue(isBlocked(room).get("blocked").asBoolean());

        HttpResponse<String> refused = post("/api/wall/create/post", Map.of("wallPost", Map.of("student_id", room.studentId(),
                "text", "Hello"), "attachments", List.of()), room.studentToken());
        // A blocked student's create call gets 409, and no wall_post row is written.
        assertEquals(409, refused.statusCode(), refused.body());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM wall_post WHERE student_id = ?", Integer.class, room.studentId()));
        count(room); // during the block, violations are not counted
        assertEquals(3, jdbc.queryForObject("SELECT count FROM wall_post_restriction WHERE student_id = ?", Integer.class,
                room.studentId()));

        // the block has run out: the next check clears the count
        HttpResponse<String> ended = send("PUT", "/api/wall-post-restriction/update", Map.of("student_id", room.studentId(),
                "count", 3, "blocked_until", System.currentTimeMillis() - 60_000), Map.of("Authorization", room.instructorToken()));
        assertEquals(200, ended.statusCode(), ended.body());
        assertFalse(isBlocked(room).get("blocked").asBoolean());
        JsonNode read = json(post("/api/wall-post-restriction/get-by-id", Map.of("student_id", room.studentId()), room.instructorToken()));
        // The update wrote count 3, yet the read after the is-blocked check shows 0.
        assertEquals(0, read.get("count").asInt(), read.toString());
    }

    @Test
    void restrictionsAreCreatedListedAndDeleted() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        // Creates the row directly with count 1 and blocked_until set to now.
        HttpResponse<String> created = post("/api/wall-post-restriction/create", Map.of("student_id", room.studentId(),
                "count", 1, "blocked_until", System.currentTimeMillis()), room.instructorToken());
        assertEquals(200, created.statusCode(), created.body());
        assertEquals(1, jdbc.queryForObject("SELECT count FROM wall_post_restriction WHERE student_id = ?", Integer.class,
                room.studentId()));
        // The full list includes this student's row.
        assertTrue(json(get("/api/wall-post-restriction/get-all", room.instructorToken())).findValues("student_id").stream()
                .anyMatch(n -> n.asLong() == room.studentId()));
        assertEquals(200, post("/api/wall-post-restriction/delete-by-id", Map.of("student_id", room.studentId()),
                room.instructorToken()).statusCode());
        // delete-by-id removes the row rather than zeroing it.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM wall_post_restriction WHERE student_id = ?", Integer.class,
                room.studentId()));
    }

    @Test
    void aRestrictionWithoutBlockDateBlocksNothing() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        // No blocked_until is sent, so the row has no block date.
        assertEquals(200, post("/api/wall-post-restriction/create", Map.of("student_id", room.studentId(), "count", 1),
                room.instructorToken()).statusCode());
        HttpResponse<String> counted = count(room);
        assertEquals(200, counted.statusCode(), counted.body());
        // Incrementing such a row still works: 1 becomes 2.
        assertEquals(2, jdbc.queryForObject("SELECT count FROM wall_post_restriction WHERE student_id = ?", Integer.class,
                room.studentId()));
        // At count 2 with no block date, the student is not blocked.
        assertFalse(isBlocked(room).get("blocked").asBoolean());
    }
}
