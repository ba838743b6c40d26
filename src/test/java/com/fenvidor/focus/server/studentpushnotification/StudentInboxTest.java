/*
 * Posts WOW-post events for students and checks what lands in their notification table, then pages
 * a student's inbox and checks the read flags. Each notification kind has its own endpoint. The
 * tests read the rows straight from the table, ordered by id, so both the sequence and the stored
 * message text are asserted. Batch inserts, marking a page read and clearing the student's
 * new-notifications flag all happen in the background, so each of those checks polls first.
 */
package com.fenvidor.focus.server.studentpushnotification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// Student notifications of WOW-post events and the student's inbox, read and unread (/api/student-push-notification).
// Badge and streak notifications are checked where they're earned (BadgeTest, DailyAppreciationTest).
class StudentInboxTest extends ServerTest {

    /**
     * Shared prefix for every inbox endpoint.
     */
    private static final String BASE = "/api/student-push-notification/";

    /**
     * Ordering by id gives the types in insertion order, so a list comparison checks the sequence
     * as well as the contents.
     */
    private List<String> types(long student) {
        return jdbc.queryForList("select notification_type from student_push_notification where student_id = ? order by student_push_notification_id",
                String.class, student);
    }

    @Test
    void wowEventsLandInTheStudentsInbox() throws Exception {
        User teacher = Accounts.instructor(Accounts.school(Accounts.admin(jdbc).token()).id());
        User kid = Accounts.student(jdbc, teacher.id());
        User other = Accounts.student(jdbc, teacher.id());
        String token = teacher.token();
        // One body reused for both the single unacceptable-content post and the worn post.
        Map<String, Object> one = Map.of("student_id", kid.id(), "account_id", 0, "message", "Your post was removed", "message_es", "x", "language", "en");

        var reaction = post(BASE + "wow-reaction", Map.of("student_id", kid.id(), "account_id", 0, "format_text", "Ann",
                "reaction", "STAR", "text", "my dog", "language", "en"), token);
        assertEquals(200, reaction.statusCode(), reaction.body());
        assertEquals(200, post(BASE + "wow-post-unacceptable-content", one, token).statusCode());
        // The batch endpoint takes several student ids at once and reaches both students.
        var many = post(BASE + "wow-post-unacceptable-contents", Map.of("student_ids", List.of(kid.id(), other.id())), token);
        assertEquals(200, many.statusCode(), many.body());
        var worn = post(BASE + "wow-post-worn", one, token);
        assertEquals(200, worn.statusCode(), worn.body());

        // Waits on the other student because only the batch writes to them, and it may finish
        // last.
        for (int i = 0; i < 40 && types(other.id()).isEmpty(); i++) {
            Thread.sleep(250); // the batch may finish after the single ones
        }
        // Four rows for kid in order. The batch adds a second unacceptable-content row, and the
        // worn post is stored as WOW_DELETION.
        assertEquals(List.of("WOW_REACTION", "WOW_POST_UNACCEPTABLE_CONTENT", "WOW_POST_UNACCEPTABLE_CONTENT", "WOW_DELETION"), types(kid.id()));
        assertEquals(List.of("WOW_POST_UNACCEPTABLE_CONTENT"), types(other.id()));
        // The stored text is the star character as an HTML entity plus the post's text. The
        // format_text "Ann" does not appear in the message.
        assertEquals("reacted &#x2B50 on your WoW post: my dog", jdbc.queryForObject(
                "select message from student_push_notification where student_id = ? and notification_type = 'WOW_REACTION'", String.class, kid.id()));
        // The message from the shared body was posted twice, yet exactly one row for kid holds it
        // verbatim.
        assertEquals(1, jdbc.queryForObject(
                "select count(*) from student_push_notification where student_id = ? and message = 'Your post was removed'", Integer.class, kid.id()));
        // An unknown reaction stores nothing.
        assertTrue(post(BASE + "wow-reaction", Map.of("student_id", other.id(), "reaction", "NOPE"), token).statusCode() >= 400);
        // The other student still has only the batch row, so the failed reaction stored nothing.
        assertEquals(1, types(other.id()).size());
    }

    @Test
    void inboxPagesUnreadAndMarksThemRead() throws Exception {
        User teacher = Accounts.instructor(Accounts.school(Accounts.admin(jdbc).token()).id());
        User kid = Accounts.student(jdbc, teacher.id());
        for (String title : List.of("one", "two")) {
            // Two streak notifications give the inbox one row to mark read and one to leave
            // unread.
            post(BASE + "streak-received", Map.of("student_id", kid.id(), "account_id", 0, "title", title, "title_es", title), teacher.token());
        }
        // order by 1 sorts by the selected id column, so ids.get(0) is the older notification.
        List<Long> ids = jdbc.queryForList("select student_push_notification_id from student_push_notification where student_id = ? order by 1", Long.class, kid.id());
        assertEquals(2, ids.size());
        // Receiving notifications set the student's new-notifications flag.
        assertTrue(jdbc.queryForObject("select new_notificaitons from student where student_id = ?", Boolean.class, kid.id()));

        // Marks only the first notification viewed, on behalf of a STUDENT account.
        var viewed = post(BASE + "set-notification-viewed", Map.of("notification_id", ids.get(0), "account_type", "STUDENT"), kid.token());
        assertEquals(200, viewed.statusCode(), viewed.body());
        // A mutable copy so the viewed filter can be removed further down.
        Map<String, Object> body = new java.util.HashMap<>(Map.of("student_id", kid.id(), "viewed", false, "pageNo", 0, "pageSize", 10,
                "sortBy", "student_push_notification_id"));
        JsonNode unread = json(post(BASE + "get-by-student-id", body, kid.token()));
        // The unread page lists the second notification but not the first, which was marked
        // viewed.
        assertTrue(unread.get("content").findValuesAsText("student_push_notification_id").contains(String.valueOf(ids.get(1))), unread.toString());
        assertTrue(!unread.get("content").findValuesAsText("student_push_notification_id").contains(String.valueOf(ids.get(0))));

        // Reading the page marks it read (in the background).
        for (int i = 0; i < 20 && jdbc.queryForObject("select viewed from student_push_notification where student_push_notification_id = ?", Boolean.class, ids.get(1)) == Boolean.FALSE; i++) {
            Thread.sleep(250);
        }
        assertTrue(jdbc.queryForObject("select viewed from student_push_notification where student_push_notification_id = ?", Boolean.class, ids.get(1)));
        // With both rows now viewed, asking for unread ones returns an empty page.
        assertTrue(json(post(BASE + "get-by-student-id", body, kid.token())).get("content").findValuesAsText("student_push_notification_id").isEmpty());
        // Nothing unread left: the student's "new notifications" flag is cleared.
        for (int i = 0; i < 20 && jdbc.queryForObject("select new_notificaitons from student where student_id = ?", Boolean.class, kid.id()); i++) {
            Thread.sleep(250);
        }
        assertTrue(!jdbc.queryForObject("select new_notificaitons from student where student_id = ?", Boolean.class, kid.id()));
        // Without the viewed filter, the page returns read and unread rows alike, so both ids come
        // back.
        body.remove("viewed");
        assertTrue(json(post(BASE + "get-by-student-id", body, kid.token())).get("content").findValuesAsText("student_push_notification_id")
                .containsAll(List.of(String.valueOf(ids.get(0)), String.valueOf(ids.get(1)))));
    }
}
