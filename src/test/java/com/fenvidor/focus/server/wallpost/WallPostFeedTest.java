/*
 * Covers one class's wall through the HTTP API, with direct table reads confirming each effect. A
 * student and the instructor post, and the feeds are read by a classmate, by the author and by the
 * instructor. Views and reactions are added and taken back while the views count, reaction rows
 * and WOW_REACTION notifications are tracked. An instructor deletes a student post, which counts
 * against the student. A parent linked by registration code reads the child's posts and likes one.
 * The postText and ids helpers assert status 200 themselves, so a failed call stops the test with
 * the response body.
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

// The WOW wall of one class: students and the instructor post, classmates view and react, the instructor deletes.
class WallPostFeedTest extends ServerTest {

    /**
     * One page request shared by every paged call: page 0, up to 50 entries, highest wall_post_id
     * first.
     */
    private static final Map<String, Object> PAGE = Map.of("pageNo", 0, "pageSize", 50, "sortBy", "wall_post_id", "orderBy", "desc");

    /**
     * Creates a student post with no attachments and returns its id, which sits under wall_post in
     * the response.
     */
    private static long postText(Classroom room, String text) {
        HttpResponse<String> r = post("/api/wall/create/post", Map.of("wallPost", Map.of("student_id", room.studentId(),
                "text", text), "attachments", List.of()), room.studentToken());
        assertEquals(200, r.statusCode(), r.body());
        return json(r).at("/wall_post/wall_post_id").asLong();
    }

    private static List<Long> ids(HttpResponse<String> page) {
        assertEquals(200, page.statusCode(), page.body());
        // distinct drops repeats when an id appears at more than one depth of a page entry, so
        // exact comparisons such as List.of(own) see each post once.
        return json(page).get("content").findValues("wall_post_id").stream().map(JsonNode::asLong).distinct().toList();
    }

    @Test
    void classmatesSeeViewAndReactToPostsOfTheWall() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        // A second student under the same instructor, used as the classmate who views and reacts.
        Accounts.User mate = Accounts.student(jdbc, room.instructorId());
        long own = postText(room, "Proud of my drawing " + unique(""));
        HttpResponse<String> byTeacher = post("/api/wall/create/post/instructor", Map.of("wallPost", Map.of("instructor_id",
                room.instructorId(), "text", "Well done class"), "attachments", List.of(Map.of("url", "http://img/a.png"))),
                room.instructorToken());
        assertEquals(200, byTeacher.statusCode(), byTeacher.body());
        long teacherPost = json(byTeacher).get("wall_post_id").asLong();
        // The attachment URL sent in the request is stored unchanged in wall_post_attachment.
        assertEquals("http://img/a.png", jdbc.queryForObject("SELECT url FROM wall_post_attachment WHERE wall_post_id = ?",
                String.class, teacherPost));

        // The classmate's feed contains both the student's post and the instructor's post.
        assertTrue(ids(post("/api/wall/get/all/posts", PAGE, mate.token())).containsAll(List.of(own, teacherPost)));
        // The author's own feed holds only the author's post, not the instructor's.
        assertEquals(List.of(own), ids(post("/api/wall/get/posts/by/student", PAGE, room.studentToken())));
        assertTrue(ids(get("/api/wall/get/instructor/posts?instructor_id=" + room.instructorId(), room.instructorToken()))
                .contains(teacherPost));
        // The single-post response nests the author under instructor and the post under wallPost,
        // whose attachments list has the one attachment.
        JsonNode one = json(get("/api/wall/get/post?wall_post_id=" + teacherPost, room.instructorToken()));
        assertEquals(room.instructorId(), one.at("/instructor/instructor_id").asLong(), one.toString());
        assertEquals(1, one.at("/wallPost/attachments").size());

        String views = "SELECT views FROM wall_post WHERE wall_post_id = ?";
        // Read after the classmate's feed call above, so the baseline already includes that view.
        long seen = jdbc.queryForObject(views, Long.class, own); // a classmate's feed counts a view too
        post("/api/wall/add/view", Map.of("wall_post_ids", List.of(own)), mate.token());
        post("/api/wall/add/view", Map.of("wall_post_ids", List.of(own)), room.studentToken());
        // The two add/view calls together raise views by exactly one.
        assertEquals(seen + 1, jdbc.queryForObject(views, Long.class, own));

        HttpResponse<String> reacted = post("/api/wall/add/reaction", Map.of("wall_post_id", own, "reaction", "STAR"), mate.token());
        assertEquals(200, reacted.statusCode(), reacted.body());
        // queryForObject fails unless there is exactly one row for this post and student.
        assertEquals("STAR", jdbc.queryForObject("SELECT reaction FROM wall_post_reaction WHERE wall_post_id = ? AND student_id = ?",
                String.class, own, mate.id()));
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM student_push_notification WHERE student_id = ?"
                + " AND notification_type = 'WOW_REACTION'", Integer.class, room.studentId()));
        post("/api/wall/add/reaction", Map.of("wall_post_id", own, "reaction", "THUMBS_UP"), mate.token());
        // The changed reaction replaces STAR in that same single row.
        assertEquals("THUMBS_UP", jdbc.queryForObject("SELECT reaction FROM wall_post_reaction WHERE wall_post_id = ? AND student_id = ?",
                String.class, own, mate.id()));
        // the author's own reaction notifies nobody, and an empty one takes it back
        assertEquals(200, post("/api/wall/add/reaction", Map.of("wall_post_id", own, "reaction", "STAR"), room.studentToken()).statusCode());
        // An empty reaction string removes the caller's own reaction.
        HttpResponse<String> undone = post("/api/wall/add/reaction", Map.of("wall_post_id", own, "reaction", ""), room.studentToken());
        assertEquals(200, undone.statusCode(), undone.body());
        // Only the author's reaction row is gone; the classmate's reaction stays.
        assertEquals(List.of(mate.id()), jdbc.queryForList("SELECT student_id FROM wall_post_reaction WHERE wall_post_id = ?", Long.class, own));
        // the classmate takes its reaction back too, which notifies the author of nothing
        HttpResponse<String> takenBack = post("/api/wall/add/reaction", Map.of("wall_post_id", own, "reaction", ""), mate.token());
        assertEquals(200, takenBack.statusCode(), takenBack.body());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM wall_post_reaction WHERE wall_post_id = ?", Integer.class, own));
        // Trace: the first STAR makes 1 and the change to THUMBS_UP makes 2; the author's
        // reactions and both removals add none.
        assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM student_push_notification WHERE student_id = ?"
                + " AND notification_type = 'WOW_REACTION'", Integer.class, room.studentId()));
    }

    @Test
    void deletingAStudentPostCountsAgainstTheStudent() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        long first = postText(room, "Sunny day " + unique(""));
        long last = postText(room, "Rainy day " + unique(""));
        // The instructor asks for the student's last post and gets the later of the two.
        assertEquals(last, json(post("/api/wall/get-last-wall-post-by-student-id", Map.of("student_id", room.studentId()), room.instructorToken()))
                .get("wall_post_id").asLong());

        // The author's own token gets 401 on delete; only the instructor's delete goes through.
        assertEquals(401, post("/api/wall/delete/post", Map.of("wall_post_id", first), room.studentToken()).statusCode());
        HttpResponse<String> deleted = post("/api/wall/delete/post", Map.of("wall_post_id", first), room.instructorToken());
        assertEquals(200, deleted.statusCode(), deleted.body());
        // The row stays but has is_deleted set.
        assertTrue(jdbc.queryForObject("SELECT is_deleted FROM wall_post WHERE wall_post_id = ?", Boolean.class, first));
        // One deletion raises the restriction count to one and sends one WOW_DELETION
        // notification.
        assertEquals(1, jdbc.queryForObject("SELECT count FROM wall_post_restriction WHERE student_id = ?", Integer.class, room.studentId()));
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM student_push_notification WHERE student_id = ?"
                + " AND notification_type = 'WOW_DELETION'", Integer.class, room.studentId()));
        // The most recently deleted post of the student is returned.
        assertEquals(first, json(post("/api/wall/recent-deleted-post", Map.of("student_id", room.studentId()), room.instructorToken()))
                .get("wall_post_id").asLong());
        // A deleted post is no longer served, and the student's feed keeps only the later post.
        assertEquals(404, get("/api/wall/get/post?wall_post_id=" + first, room.instructorToken()).statusCode());
        assertEquals(List.of(last), ids(post("/api/wall/get/posts/by/student", PAGE, room.studentToken())));
        // This id is expected to match no post, and deleting it gives 404.
        assertEquals(404, post("/api/wall/delete/post", Map.of("wall_post_id", 999999999), room.instructorToken()).statusCode());
    }

    @Test
    void aParentSeesTheirChildsPostsAndAnyoneMayLikeOne() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        Accounts.User parent = Accounts.parent(room.schoolId());
        // The registration code is read from the database and lets the parent link the student.
        String code = jdbc.queryForObject("SELECT registration_code FROM student WHERE student_id = ?", String.class, room.studentId());
        HttpResponse<String> linked = post("/api/parent/add/student/by/registration-code", Map.of("registration_code", code), parent.token());
        assertEquals(200, linked.statusCode(), linked.body());
        long own = postText(room, "Look at my cat " + unique(""));
        assertEquals(List.of(own), ids(post("/api/wall/get/my/child/posts", PAGE, parent.token())));
        // Dividing the status by 100 accepts any 4xx when a student calls the parent-only route.
        assertEquals(4, post("/api/wall/get/my/child/posts", PAGE, room.studentToken()).statusCode() / 100);

        // Liking goes through GET with the id in the query string, and a parent token may do it.
        HttpResponse<String> liked = get("/api/wall/add/like?wall_post_id=" + own, parent.token());
        assertEquals(200, liked.statusCode(), liked.body());
        // One like by the parent gives likes = 1.
        assertEquals(1, jdbc.queryForObject("SELECT likes FROM wall_post WHERE wall_post_id = ?", Integer.class, own));
        assertEquals(409, post("/api/wall/update/post", Map.of("wallPost", Map.of("wall_post_id", own, "text", "x"),
                "attachments", List.of()), room.studentToken()).statusCode()); // editing is refused by design
    }
}
