/*
 * Sends push jobs through the notification endpoints, then polls a local HTTP endpoint that lists,
 * per topic, the messages the server published. Polling is needed because the messages may arrive
 * after the response. Topic names are the account id wrapped in the fixed prefix and suffix used
 * throughout the file. The tests cover a per-account batch, a notification for listed students,
 * one stored only for a class's members, and refusals of empty or unmatched requests.
 */
package com.fenvidor.focus.server.fcm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.ServerTest;

// Push jobs of PushNotificationController: each message reaches the push stand-in under CLYMB_<account>_NOTIFICATION<app.firebase.topic>.
class PushNotificationTest extends ServerTest {

    /**
     * This is the base of the query that lists what was sent to one topic. The topic is appended
     * unencoded, which works because topic names here are letters, digits and underscores.
     */
    private static final String SENT = "http://127.0.0.1:18101/_stub/sent?topic=";

    @Test
    void firebaseNotificationReachesEachAccountsTopic() throws Exception {
        // A random account id in a wide range makes it unlikely that this topic already holds
        // messages from another test or run. awaitSent reads only the first message, so a fresh
        // topic matters.
        long account = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        String title = unique("title");
        // The batch has three entries: a full entry, one with only a title for the next account
        // id, and one with account_id 0, which the last assertion expects to produce nothing.
        var response = post("/api/fcm/send/firebase/notification", Map.of("push_notifications", List.of(
                Map.of("account_id", account, "title", title, "message", "hello", "screen_type", "CORPORATE_NOTIFICATION"),
                Map.of("account_id", account + 1, "title", "other"),
                Map.of("account_id", 0, "title", "dropped"))), adminToken());
        assertEquals(200, response.statusCode(), response.body());

        JsonNode first = awaitSent("CLYMB_" + account + "_NOTIFICATIONfocus");
        // at() walks the published JSON to body.message.data, where the title and screen_type of
        // the request are expected.
        assertEquals(title, first.get(0).at("/body/message/data/title").asText());
        assertEquals("CORPORATE_NOTIFICATION", first.get(0).at("/body/message/data/screen_type").asText());
        // each topic of the batch gets its own notification's payload
        assertEquals("other", awaitSent("CLYMB_" + (account + 1) + "_NOTIFICATIONfocus").get(0).at("/body/message/data/title").asText());
        // This is checked once, without polling, after the other two topics have received their
        // messages.
        assertEquals(0, json(get(SENT + "CLYMB_0_NOTIFICATIONfocus", null)).size());
    }

    @Test
    void studentNotificationReachesTheStudentsTopic() throws Exception {
        Accounts.User admin = Accounts.admin(jdbc);
        Accounts.User student = Accounts.student(jdbc, Accounts.instructor(Accounts.school(admin.token()).id()).id());
        // The push topic is keyed by the student's account id, not the student id, so the account
        // id is read from the student table.
        long account = jdbc.queryForObject("select account_id from student where student_id = ?", Long.class, student.id());
        String title = unique("title");
        var response = post("/api/fcm/student/send/notification", Map.of("ids", List.of(student.id()),
                "push_notification", Map.of("title", title, "message", "hello")), admin.token());
        assertEquals(200, response.statusCode(), response.body());
        // The sign-up's streak notice may stand first in the student's topic.
        for (int i = 0; i < 40 && !get(SENT + "CLYMB_" + account + "_NOTIFICATIONfocus", null).body().contains(title); i++) {
            Thread.sleep(250);
        }
        assertTrue(get(SENT + "CLYMB_" + account + "_NOTIFICATIONfocus", null).body().contains(title));
    }

    @Test
    void classNotificationIsStoredForTheClassOnly() {
        Accounts.User admin = Accounts.admin(jdbc);
        long school = Accounts.school(admin.token()).id();
        Accounts.User teacher = Accounts.instructor(school), member = Accounts.student(jdbc, teacher.id());
        long account = jdbc.queryForObject("select account_id from student where student_id = ?", Long.class, member.id());
        // The student's access-code status is set to ACCEPTED through the instructor before the
        // class is created and joined.
        assertEquals(200, post("/api/access-code/update-access-code-by-account-id-and-status",
                Map.of("account_id", account, "status", "ACCEPTED"), teacher.token()).statusCode());
        jdbc.update("insert into class (instructor_id, school_id, class_name) values (?, ?, ?)", teacher.id(), school, unique("C"));
        // max(class_id) for this instructor returns the row just inserted, because the instructor
        // is new and has no other classes.
        long classId = jdbc.queryForObject("select max(class_id) from class where instructor_id = ?", Long.class, teacher.id());
        assertEquals(200, post("/api/student-group/add-group-by-student-id", Map.of("student_id", member.id(), "group_id", classId),
                teacher.token()).statusCode());
        String title = unique("title");
        // saveToDB asks for the notification to be stored. class_id, rather than a list of ids,
        // chooses the recipients by class membership.
        var response = post("/api/fcm/student/send/notification", Map.of("class_id", classId, "saveToDB", true,
                "push_notification", Map.of("title", title, "message", "m", "screen_type", "NOTIFICATION")), admin.token());
        assertEquals(200, response.statusCode(), response.body());
        // stored for the class's student, not as a broadcast to every student
        assertEquals(List.of(member.id()), jdbc.queryForList("select student_id from student_push_notification where title = ?",
                Long.class, title));
    }

    @Test
    void emptyBatchIsRefused() {
        String token = adminToken();
        // An empty batch gets 404 rather than a 200 with nothing sent.
        assertEquals(404, post("/api/fcm/send/firebase/notification", Map.of("push_notifications", List.of()), token).statusCode());
        // Student notification for students that don't exist.
        assertEquals(404, post("/api/fcm/student/send/notification",
                Map.of("ids", List.of(Long.MAX_VALUE - 7), "push_notification", Map.of("title", "t", "message", "m")), token).statusCode());
    }

    /**
     * Reads the sent list up to 40 times, 250 ms apart (about 10 seconds), and returns the whole
     * list once it is non-empty. Otherwise it throws an AssertionError naming the topic, which
     * fails the test.
     */
    private static JsonNode awaitSent(String topic) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            JsonNode sent = json(get(SENT + topic, null));
            if (sent.size() > 0) {
                return sent;
            }
            Thread.sleep(250);
        }
        throw new AssertionError("nothing sent to " + topic);
    }

    private String adminToken() {
        return Accounts.admin(jdbc).token();
    }
}
