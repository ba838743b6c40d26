/*
 * Posts twice as the same student in a fresh classroom, once clean and once with a listed word,
 * then reads the tables to see how the server treated each post. The clean post is active and has
 * no review request. The flagged post is inactive, is queued for the classroom's instructor, sends
 * one WOW_POST_UNACCEPTABLE_CONTENT notification and raises the restriction count to one.
 */
package com.fenvidor.focus.server.wallpost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// A WOW post with a word of the configuration's bad_words_file is held back for review and counted against the
// student; a clean one of the same student is published at once (trial schools auto-approve).
class WallPostBadWordTest extends ServerTest {

    /**
     * Returns the raw response so the caller can check the status before parsing; the attachments
     * list is always empty.
     */
    private static HttpResponse<String> postText(Classroom room, String text) {
        return post("/api/wall/create/post", Map.of("wallPost", Map.of("student_id", room.studentId(), "text", text),
                "attachments", List.of()), room.studentToken());
    }

    @Test
    void postWithAListedWordIsHeldAndACleanOneIsPublished() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        HttpResponse<String> clean = postText(room, "Proud of my drawing");
        assertEquals(200, clean.statusCode(), clean.body());
        long cleanId = json(clean).at("/wall_post/wall_post_id").asLong();
        // An active post with no wall_post_request row means no review was queued.
        assertTrue(jdbc.queryForObject("SELECT is_active FROM wall_post WHERE wall_post_id = ?", Boolean.class, cleanId));
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM wall_post_request WHERE wall_post_id = ?", Integer.class, cleanId));

        // The word is followed by a full stop and still matches, so punctuation after a listed
        // word doesn't hide it.
        HttpResponse<String> flagged = postText(room, "This is crap.");
        assertEquals(200, flagged.statusCode(), flagged.body());
        long flaggedId = json(flagged).at("/wall_post/wall_post_id").asLong();
        assertFalse(jdbc.queryForObject("SELECT is_active FROM wall_post WHERE wall_post_id = ?", Boolean.class, flaggedId));
        // The held post's request goes to the classroom's own instructor.
        assertEquals(room.instructorId(), jdbc.queryForObject("SELECT instructor_id FROM wall_post_request WHERE wall_post_id = ?",
                Long.class, flaggedId));
        // The counts are exactly one because the clean post added neither a notification nor a
        // restriction count.
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM student_push_notification WHERE student_id = ?"
                + " AND notification_type = 'WOW_POST_UNACCEPTABLE_CONTENT'", Integer.class, room.studentId()));
        assertEquals(1, jdbc.queryForObject("SELECT count FROM wall_post_restriction WHERE student_id = ?", Integer.class, room.studentId()));
    }
}
