/*
 * Drives the notification endpoints over HTTP with real tokens and checks the outcome directly in
 * the database through jdbc and, in one test, through a JPA criteria query. Each test builds its
 * own admin, school, instructor, student, parent or corporate through Accounts and filters every
 * query on those fresh ids. The feed tests keep one order: create alerts, read a page (which marks
 * what it shows as viewed), mark the rest viewed, then watch the account's new-notification flag
 * until a background step or a home-feed read clears it. The push test reads what the local stub
 * recorded for a topic that is random per run.
 */
package com.fenvidor.focus.server.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.config.FeignAuthorizationInterceptor;
import com.fenvidor.focus.server.corporatenotification.service.CorporateNotificationService;
import com.fenvidor.focus.server.notification.entity.Notification;
import com.fenvidor.focus.server.notification.entity.Notification_;
import com.fenvidor.focus.server.notification.model.NotificationType;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Root;

// Alerts to instructors and parents (/api/notification), their feeds with read and unread notifications
// (/api/notification and /api/home), and the corporate feed.
class NotificationFeedTest extends ServerTest {

    /**
     * Called directly by the push test, outside any HTTP request, so that test drives the service
     * without an endpoint.
     */
    @Autowired
    private CorporateNotificationService corporateNotificationService;

    /**
     * Used only by the criteria test to run a typed query against the Notification entity through
     * its static metamodel.
     */
    @Autowired
    private EntityManager entityManager;

    /**
     * Builds the paging body shared by the feed endpoints: first page (pageNo 0), ten rows,
     * ascending by notification_id, keyed by whichever owner id the endpoint expects.
     */
    private static Map<String, Object> page(String key, long id) {
        // Map.of gives an immutable map, so it is copied into a HashMap; the tests later put and
        // remove pageSize, viewed and notification_types on the result.
        Map<String, Object> body = new HashMap<>(Map.of(key, id, "pageNo", 0, "pageSize", 10, "sortBy", "notification_id", "orderBy", "asc"));
        // An empty type list means no type filter: after the filtered request, setting it back to
        // empty brings the total back to all four.
        body.put("notification_types", List.of());
        return body;
    }

    /**
     * Reads the instructor's new-notification flag column under the name the schema gives it;
     * queryForObject needs exactly one row, so the id must exist.
     */
    private boolean instructorFlag(long id) {
        return jdbc.queryForObject("select new_notificaitons from instructor where instructor_id = ?", Boolean.class, id);
    }

    /**
     * Four alert endpoints, then paging, filters, manual viewing and the flag, in that order; each
     * step relies on the read state that the step before it left.
     */
    @Test
    void alertsReachTheInstructorsFeedUntilRead() throws Exception {
        User teacher = Accounts.instructor(Accounts.school(Accounts.admin(jdbc).token()).id());
        User kid = Accounts.student(jdbc, teacher.id());
        String token = teacher.token();
        // Each entry pairs an endpoint path with its request body; this order is the creation
        // order that the type assertion below expects.
        for (var alert : List.of(
                List.of("/api/notification/sos-alert-notification", Map.of("student_id", kid.id())),
                List.of("/api/notification/mood-update", Map.of("student_id", kid.id(), "text", "felt sad", "text_es", "triste")),
                List.of("/api/notification/review-wow-post", Map.of("student_id", kid.id(), "text", "my dog")),
                List.of("/api/notification/bad-word-in-journal", Map.of("student_id", kid.id(), "bad_words", "crap", "language", "en")))) {
            // The pair list mixes a String and a Map, so the path has to be cast back to String.
            var r = post((String) alert.get(0), alert.get(1), token);
            assertEquals(200, r.statusCode(), alert.get(0) + " " + r.body());
        }
        // Ordering by notification_id gives creation order, so the list matches the four posts one
        // to one.
        List<String> types = jdbc.queryForList("select notification_type from notification where instructor_id = ? and student_id = ? order by notification_id",
                String.class, teacher.id(), kid.id());
        assertEquals(List.of("SOS_ALERT", "MOOD_UPDATE", "WOW_POST_BY_STUDENT", "BAD_WORD_IN_JOURNAL"), types);
        // Any new alert sets the flag; it is checked again after the reads to see when it clears.
        assertTrue(instructorFlag(teacher.id()));

        // A page marks what it shows read; the flag stays while unread ones remain. Filters: type, read state.
        Map<String, Object> body = page("instructor_id", teacher.id());
        // Two of the four per page: showing a page marks its two rows read and leaves two unread.
        body.put("pageSize", 2);
        JsonNode first = json(post("/api/notification/get-page-by-instructor-id", body, token));
        // totalElements counts every match, not just the rows on this page.
        assertEquals(4, first.get("totalElements").asInt(), first.toString());
        assertEquals(2, first.get("content").size());
        // In ascending id order the first page held SOS_ALERT and MOOD_UPDATE, so the wow post and
        // the bad-word alert are still unread.
        assertEquals(2, unread(teacher.id()));
        assertTrue(instructorFlag(teacher.id()));
        // The filtered request also marks the single bad-word alert it shows as read, so only the
        // wow post is still unread after it.
        body.put("notification_types", List.of("BAD_WORD_IN_JOURNAL"));
        JsonNode bad = json(post("/api/notification/get-page-by-instructor-id", body, token));
        assertEquals(1, bad.get("totalElements").asInt());
        // The expected message embeds the last name read from the student table, so it matches
        // whatever name Accounts gave the student.
        assertEquals("Kim " + lastName(kid.id()) + " used words of concern in a journal entry.", bad.at("/content/0/message").asText());

        // Looks up the one alert still unread, by its type, so it can be marked viewed by hand.
        long wow = jdbc.queryForObject("select notification_id from notification where instructor_id = ? and notification_type = 'WOW_POST_BY_STUDENT'", Long.class, teacher.id());
        // account_type picks which side's viewed state is set; INSTRUCTOR here, matching the
        // viewed_instructor column that unread counts.
        var viewed = post("/api/notification/set-notification-viewed", Map.of("notification_id", wow, "account_type", "INSTRUCTOR"), token);
        assertEquals(200, viewed.statusCode(), viewed.body());
        // Two from the first page, one from the filtered page and this manual one: all four are
        // now read.
        assertEquals(0, unread(teacher.id()));
        body.put("notification_types", List.of());
        // viewed false keeps only unread rows, and none are left; viewed true then returns all
        // four.
        body.put("viewed", false);
        assertEquals(0, json(post("/api/notification/get-page-by-instructor-id", body, token)).get("totalElements").asInt());
        body.put("viewed", true);
        assertEquals(4, json(post("/api/notification/get-page-by-instructor-id", body, token)).get("totalElements").asInt());
        // Cleared in the background.
        for (int i = 0; i < 40 && instructorFlag(teacher.id()); i++) {
            // Up to 40 checks 250 ms apart, about ten seconds, for the background step to clear
            // the flag; the loop stops as soon as it reads false.
            Thread.sleep(250);
        }
        assertFalse(instructorFlag(teacher.id()));

        // The home feeds: POST fills the journal message, GET clears the flag.
        JsonNode home = json(post("/api/home/get/notifications", page("instructor_id", teacher.id()), token));
        // A fresh page body carries no viewed key, so all four come back whatever their read
        // state.
        assertEquals(4, home.get("totalElements").asInt(), home.toString());
        // Index 3 in ascending order is the fourth alert created, the bad-word one, whose message
        // this feed fills in.
        assertEquals("Kim " + lastName(kid.id()) + " used words of concern in a journal entry.", home.at("/content/3/message").asText());
        // A fifth alert sets the flag again, so the GET below has a flag to clear.
        post("/api/notification/mood-update", Map.of("student_id", kid.id(), "text", "sad again", "text_es", "x"), token);
        assertTrue(instructorFlag(teacher.id()));
        // The GET feed takes its filters as query parameters; orderBy=desc puts the newest alert,
        // this fifth one, at index 0.
        JsonNode got = json(get("/api/home/get/notifications?instructor_id=" + teacher.id() + "&orderBy=desc", token));
        assertEquals(5, got.get("totalElements").asInt(), got.toString());
        assertEquals("sad again", got.at("/content/0/text").asText());
        // Reading the GET feed alone cleared the flag, with no wait loop.
        assertFalse(instructorFlag(teacher.id()));
    }

    /**
     * Counts the instructor's unviewed notifications straight from the table, independent of any
     * feed's paging.
     */
    private int unread(long instructor) {
        return jdbc.queryForObject("select count(*) from notification where instructor_id = ? and viewed_instructor = false", Integer.class, instructor);
    }

    private String lastName(long student) {
        return jdbc.queryForObject("select last_name from student where student_id = ?", String.class, student);
    }

    /**
     * The test endpoint stores one notification for the student and answers with its
     * instructor_id, which must be the student's own instructor.
     */
    @Test
    void testNotificationOfAStudentGoesToTheInstructor() {
        User teacher = Accounts.instructor(Accounts.school(Accounts.admin(jdbc).token()).id());
        User kid = Accounts.student(jdbc, teacher.id());
        var r = get("/api/home/test/notification?student_id=" + kid.id(), teacher.token());
        assertEquals(200, r.statusCode(), r.body());
        assertEquals(teacher.id(), json(r).get("instructor_id").asLong());
        // Exactly one row for this student with the phrase in its text shows a single notification
        // was stored.
        assertEquals(1, jdbc.queryForObject("select count(*) from notification where student_id = ? and text like '%mad or sad%'", Integer.class, kid.id()));
        assertTrue(instructorFlag(teacher.id()));
    }

    @Test
    void parentsFeedReadAndUnread() {
        User admin = Accounts.admin(jdbc);
        User parent = Accounts.parent(Accounts.school(admin.token()).id());
        // Two corporate notifications, sent one request at a time to the same parent, keyed by the
        // parent id as a string, with account_id 0 and English.
        for (String text : List.of("first", "second")) {
            var r = post("/api/notification/corporate-notification", Map.of("parent_ids_and_account_ids",
                    Map.of(String.valueOf(parent.id()), Map.of("account_id", 0, "language", "en")), "text", text), admin.token());
            assertEquals(200, r.statusCode(), r.body());
        }
        // Sending a notification sets the parent's new_notifications flag.
        assertTrue(jdbc.queryForObject("select new_notifications from parent where parent_id = ?", Boolean.class, parent.id()));

        Map<String, Object> body = page("parent_id", parent.id());
        // One row per page with viewed false: the total still counts both unread, but showing the
        // page marks only the first one read.
        body.put("pageSize", 1);
        body.put("viewed", false);
        JsonNode first = json(post("/api/notification/get-page-by-parent-id", body, parent.token()));
        assertEquals(2, first.get("totalElements").asInt(), first.toString());
        // One of two read: the flag stays.
        assertTrue(jdbc.queryForObject("select new_notifications from parent where parent_id = ?", Boolean.class, parent.id()));
        // The largest notification_id for this parent is the second one sent, the one not yet
        // shown.
        long second = jdbc.queryForObject("select max(notification_id) from notification where parent_id = ?", Long.class, parent.id());
        // PARENT marks the parent's side viewed; with this, no unread row is left, so the unread
        // query below totals 0.
        post("/api/notification/set-notification-viewed", Map.of("notification_id", second, "account_type", "PARENT"), parent.token());
        body.put("pageSize", 10);
        assertEquals(0, json(post("/api/notification/get-page-by-parent-id", body, parent.token())).get("totalElements").asInt());

        // Dropping the viewed key lets the home feed return read and unread rows alike, so both
        // appear.
        body.remove("viewed");
        JsonNode home = json(post("/api/home/get/notifications/by/parent", body, parent.token()));
        assertEquals(2, home.get("totalElements").asInt(), home.toString());
        // Reading the parent's home feed cleared the flag.
        assertFalse(jdbc.queryForObject("select new_notifications from parent where parent_id = ?", Boolean.class, parent.id()));
    }

    @Test
    void corporateFeedClearsItsFlag() {
        // The corporate account is created with the admin's token; its notification and flag are
        // then written by hand.
        User corporate = Accounts.corporate(Accounts.admin(jdbc).token());
        // No endpoint writes corporate notifications.
        jdbc.update("insert into corporate_notification (corporate_id, text, created_at) values (?, 'hello', now())", corporate.id());
        // Sets the flag so that the read below has something to clear.
        jdbc.update("update corporate set new_notifications = true where corporate_id = ?", corporate.id());
        Map<String, Object> body = page("corporate_id", corporate.id());
        // This feed is sorted by createdAt in place of the notification_id that page() sets.
        body.put("sortBy", "createdAt");
        var r = post("/api/home/get/notifications/by/corporate", body, corporate.token());
        assertEquals(200, r.statusCode(), r.body());
        assertEquals("hello", json(r).at("/content/0/text").asText(), r.body());
        // Reading the corporate feed cleared the flag set above.
        assertFalse(jdbc.queryForObject("select new_notifications from corporate where corporate_id = ?", Boolean.class, corporate.id()));
    }

    @Test
    void moodUpdateReachesTheFeedOfTheCorporatesParent() {
        // A corporate adds a parent, whose id is then found through the account username, which is
        // the e-mail given.
        String admin = Accounts.admin(jdbc).token();
        User corporate = Accounts.corporate(admin);
        String email = unique("parent") + "@example.test";
        assertEquals(200, post("/api/corporate/add-parent", Map.of("first_name", "Pat", "last_name", "Parent", "email", email), corporate.token()).statusCode());
        long parent = jdbc.queryForObject("select p.parent_id from parent p join account a on a.account_id = p.account_id where a.username = ?", Long.class, email);
        User teacher = Accounts.instructor(Accounts.school(admin).id());
        User kid = Accounts.student(jdbc, teacher.id());
        // Links the student to that parent by hand, so the mood alert has a parent to reach.
        jdbc.update("update student set parent_id = ? where student_id = ?", parent, kid.id());
        var r = post("/api/notification/mood-update", Map.of("student_id", kid.id(), "text", "felt sad", "text_es", "triste"), teacher.token());
        assertEquals(200, r.statusCode(), r.body());
        // The stored notification carries the linked parent's id; queryForObject also requires it
        // to be the student's only notification.
        assertEquals(parent, jdbc.queryForObject("select parent_id from notification where student_id = ?", Long.class, kid.id()));
    }

    @Test
    void corporateNotificationPushNamesTheSavedNotification() throws Exception {
        User corporate = Accounts.corporate(Accounts.admin(jdbc).token());
        // A random ten-digit account id, from 1,000,000,000 up to 9,000,000,000, gives this run
        // its own push topic, so pushes left by earlier runs are not read back.
        long account = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        String text = unique("news");
        // Runs the service call inside callWithAuthorization with the corporate's token; the
        // lambda's return value is not used.
        FeignAuthorizationInterceptor.callWithAuthorization(corporate.token(), () -> {
            // The map ties the corporate id to the account id whose topic receives the push.
            corporateNotificationService.addNotificationByCorporateId(Map.of(corporate.id(), account), text, "x");
            return null;
        });
        // The unique text picks out the one row this call saved.
        long saved = jdbc.queryForObject("select corporate_notification_id from corporate_notification where corporate_id = ? and text = ?",
                Long.class, corporate.id(), text);
        // The stub's record of pushes sent to the topic built from the random account id.
        String sent = "http://127.0.0.1:18101/_stub/sent?topic=CLYMB_" + account + "_NOTIFICATIONfocus";
        // within is given the condition that at least one push has been recorded.
        JsonNode pushes = within(() -> json(get(sent, null)), p -> p.size() > 0);
        // Push data values are compared as text, so the saved id is turned into a string.
        assertEquals(String.valueOf(saved), pushes.at("/0/body/message/data/notification_id").asText(), pushes.toString());
    }

    @Test
    void criteriaQueryFiltersNotificationsByTheirType() {
        User teacher = Accounts.instructor(Accounts.school(Accounts.admin(jdbc).token()).id());
        User kid = Accounts.student(jdbc, teacher.id());
        post("/api/notification/sos-alert-notification", Map.of("student_id", kid.id()), teacher.token());
        post("/api/notification/mood-update", Map.of("student_id", kid.id(), "text", "felt sad", "text_es", "triste"), teacher.token());
        // Builds the query from metamodel attributes, not string names, so a renamed field would
        // fail at compile time.
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Notification> query = cb.createQuery(Notification.class);
        Root<Notification> root = query.from(Notification.class);
        Path<NotificationType> type = root.get(Notification_.notification_type);
        // Of the two alerts created for the student, only the SOS one meets both conditions.
        query.where(cb.equal(root.get(Notification_.student_id), kid.id()), cb.equal(type, NotificationType.SOS_ALERT));
        assertEquals(1, entityManager.createQuery(query).getResultList().size());
    }
}
