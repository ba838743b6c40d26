/*
 * Checks the instructor's review queue through the API, with direct reads of wall_post and
 * wall_post_request. One test turns auto-approval off so that clean posts wait in the queue,
 * approves one through respond/request and rejects the other through the by-wall-post-id route.
 * Both request rows are then gone. The other test leaves a bad-word post in the queue, marked
 * hasBadWords, and sees the guarded route refuse to approve it while the post and its request stay
 * as they were. The string checker's message names a listed word.
 */
package com.fenvidor.focus.server.wallpost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// The instructor's moderation queue: a post waiting for approval is listed, approved or rejected; a post with a
// bad word can't be answered through the bad-word guarded route.
class WallPostModerationTest extends ServerTest {

    private static long postText(Classroom room, String text) {
        HttpResponse<String> r = post("/api/wall/create/post", Map.of("wallPost", Map.of("student_id", room.studentId(),
                "text", text), "attachments", List.of()), room.studentToken());
        assertEquals(200, r.statusCode(), r.body());
        return json(r).at("/wall_post/wall_post_id").asLong();
    }

    /**
     * queryForObject requires exactly one request row for the post and throws if there is none, so
     * call it only while the post is still pending.
     */
    private long requestOf(long wallPostId) {
        return jdbc.queryForObject("SELECT wall_post_request_id FROM wall_post_request WHERE wall_post_id = ?", Long.class, wallPostId);
    }

    /**
     * Reads the three state columns of one post as a map keyed by column name.
     */
    private Map<String, Object> row(long wallPostId) {
        return jdbc.queryForMap("SELECT is_active, is_deleted, approved_date FROM wall_post WHERE wall_post_id = ?", wallPostId);
    }

    @Test
    void instructorApprovesAndRejectsPendingPosts() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        // With auto-approval on, the clean posts below would be published at once and would never
        // reach the queue.
        HttpResponse<String> off = post("/api/instructor/auto/approve/wall/posts", Map.of("auto_approve_wall_posts", false),
                room.instructorToken());
        assertEquals(200, off.statusCode(), off.body());
        long approved = postText(room, "I planted a tree " + unique(""));
        long rejected = postText(room, "My first poem " + unique(""));
        assertFalse((Boolean) row(approved).get("is_active"));

        HttpResponse<String> queue = get("/api/wall/get/requests", room.instructorToken());
        assertEquals(200, queue.statusCode(), queue.body());
        // MissingNode.asLong gives 0 for an entry that lacks the nested id path, and the filter
        // drops those entries.
        List<Long> queued = json(queue).findValues("wallPost").stream().map(w -> w.at("/wallPost/wall_post_id").asLong())
                .filter(id -> id > 0).toList();
        // Sorted so the queue's order doesn't matter; approved was created first and is expected
        // to have the smaller id.
        assertEquals(List.of(approved, rejected), queued.stream().sorted().toList(), queue.body());

        HttpResponse<String> yes = post("/api/wall/respond/request", Map.of("wall_post_request_id", requestOf(approved),
                "response", true), room.instructorToken());
        assertEquals(200, yes.statusCode(), yes.body());
        assertTrue((Boolean) row(approved).get("is_active"));
        // Approval both activates the post and records approved_date.
        assertTrue(row(approved).get("approved_date") != null);
        HttpResponse<String> no = post("/api/wall/respond/request/by/wall/post/id", Map.of("wall_post_request_id",
                requestOf(rejected), "response", false), room.instructorToken());
        assertEquals(200, no.statusCode(), no.body());
        // Rejection soft-deletes the post.
        assertTrue((Boolean) row(rejected).get("is_deleted"));
        // Each response, approval or rejection, removes the post's request row.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM wall_post_request WHERE wall_post_id IN (?, ?)",
                Integer.class, approved, rejected));
        // A request id that is expected not to exist is answered with 409.
        assertEquals(409, post("/api/wall/respond/request", Map.of("wall_post_request_id", 999999999, "response", true),
                room.instructorToken()).statusCode());
    }

    @Test
    void aPostWithABadWordIsFlaggedInTheQueueAndGuarded() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        // Auto-approval is left as the fixture set it, yet the bad word still sends the post to
        // the queue.
        long flagged = postText(room, "This is crap " + unique(""));
        JsonNode queue = json(get("/api/wall/get/requests", room.instructorToken()));
        assertEquals(1, queue.size(), queue.toString());
        assertTrue(queue.at("/0/wallPost/hasBadWords").asBoolean(), queue.toString());

        long request = requestOf(flagged);
        // The guarded route refuses to approve a post with a bad word, returning 409.
        assertEquals(409, post("/api/wall/respond/request/by/wall/post/id", Map.of("wall_post_request_id", request,
                "response", true), room.instructorToken()).statusCode());
        assertFalse((Boolean) row(flagged).get("is_active"));
        // The same request row is still there, so a refused approval leaves the post pending.
        assertEquals(request, requestOf(flagged));

        JsonNode check = json(post("/api/wall/check/bad/words/in/string", Map.of("string_with_bad_words", "what crap"), room.instructorToken()));
        // The check's message names the listed word it found.
        assertTrue(check.get("message").asText().contains("crap"), check.toString());
        JsonNode clean = json(post("/api/wall/check/bad/words/in/string", Map.of("string_with_bad_words", "lovely day"), room.instructorToken()));
        // For clean text the message lacks the phrase that introduces found words.
        assertFalse(clean.get("message").asText().contains("Bad words are"), clean.toString());
    }
}
