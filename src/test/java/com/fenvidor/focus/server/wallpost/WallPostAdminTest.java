/*
 * Two API tests, each built on a fresh classroom from StudentFlowFixtures. They drive the server
 * with the inherited post, get and json helpers, then read the tables through jdbc to confirm the
 * effect. The first makes a flagged instructor post and a clean student post, finds only the
 * flagged one in the bad-word listing, and deletes both in one call. The second holds a student
 * post in review, syncs the student to another instructor, and polls until the pending request row
 * points at that instructor.
 */
package com.fenvidor.focus.server.wallpost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// Admin side of the wall: live posts holding bad words are listed and removed in bulk; a student's pending
// requests follow the student to a new instructor.
class WallPostAdminTest extends ServerTest {

    @Test
    void adminFindsLivePostsWithBadWordsAndDeletesThemInBulk() {
        String admin = StudentFlowFixtures.adminToken(jdbc);
        Classroom room = StudentFlowFixtures.classroom(jdbc, admin, 8);
        // The bad-word listing filters by this fromDate, so starting one second back keeps both
        // posts made next inside the window.
        long since = System.currentTimeMillis() - 1000;
        // The instructor route returns the post at the top level, while the student route nests it
        // under wall_post; that is why one uses get and the other at.
        long bad = json(post("/api/wall/create/post/instructor", Map.of("wallPost", Map.of("instructor_id", room.instructorId(),
                "text", "what crap " + unique("")), "attachments", List.of()), room.instructorToken())).get("wall_post_id").asLong();
        long clean = json(post("/api/wall/create/post", Map.of("wallPost", Map.of("student_id", room.studentId(), "text",
                "Nice " + unique("")), "attachments", List.of()), room.studentToken())).at("/wall_post/wall_post_id").asLong();

        JsonNode found = json(post("/api/wall/get-wall-posts-with-bad-words", Map.of("fromDate", since), admin));
        // findValues gathers every wall_post_id at any depth of the list, so the check is
        // membership: the flagged post is present and the clean one is absent.
        List<Long> ids = found.get("active_wall_post_with_bad_words").findValues("wall_post_id").stream().map(JsonNode::asLong).toList();
        assertTrue(ids.contains(bad) && !ids.contains(clean), found.toString());

        // The instructor token gets 401 from the bulk route, and an admin sending an empty id list
        // gets 404 rather than a silent success.
        assertEquals(401, post("/api/wall/delete/posts", Map.of("wall_post_ids", List.of(bad)), room.instructorToken()).statusCode());
        assertEquals(404, post("/api/wall/delete/posts", Map.of("wall_post_ids", List.of()), admin).statusCode());
        // The clean post is not in the bad-word list, yet it is accepted, so the bulk route
        // deletes whatever ids it is given.
        HttpResponse<String> deleted = post("/api/wall/delete/posts", Map.of("wall_post_ids", List.of(bad, clean)), admin);
        assertEquals(200, deleted.statusCode(), deleted.body());
        // Deletion is soft: both rows remain with is_deleted set.
        assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM wall_post WHERE is_deleted AND wall_post_id IN (?, ?)",
                Integer.class, bad, clean));
        // the student's deleted post counts once against them
        assertEquals(1, jdbc.queryForObject("SELECT count FROM wall_post_restriction WHERE student_id = ?", Integer.class, room.studentId()));
    }

    @Test
    void pendingRequestsFollowTheStudentToANewInstructor() throws InterruptedException {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        long held = json(post("/api/wall/create/post", Map.of("wallPost", Map.of("student_id", room.studentId(), "text",
                "crap " + unique("")), "attachments", List.of()), room.studentToken())).at("/wall_post/wall_post_id").asLong();
        Accounts.User other = Accounts.instructor(room.schoolId());
        // The call carries the current instructor's token and names the new instructor.
        HttpResponse<String> synced = post("/api/wall/sync-by-student-id", Map.of("student_id", room.studentId(),
                "instructor_id", other.id(), "parent_id", 0), room.instructorToken());
        assertEquals(200, synced.statusCode(), synced.body());
        String sql = "SELECT instructor_id FROM wall_post_request WHERE wall_post_id = ?";
        // Polls at most 50 times at 100 ms, about five seconds, and stops early once the request
        // row names the new instructor.
        for (int i = 0; i < 50 && jdbc.queryForObject(sql, Long.class, held) != other.id(); i++) {
            Thread.sleep(100); // the service re-points them asynchronously
        }
        // Repeated after the loop so that a timeout fails here with the value that was last seen.
        assertEquals(other.id(), jdbc.queryForObject(sql, Long.class, held));
        // The new instructor's queue holds one request and the old one's holds none, so the
        // request moved rather than being copied.
        assertEquals(1, json(get("/api/wall/get/requests", other.token())).size());
        assertEquals(0, json(get("/api/wall/get/requests", room.instructorToken())).size());
    }
}
