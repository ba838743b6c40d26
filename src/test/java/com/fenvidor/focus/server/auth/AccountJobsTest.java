/*
 * Drives the /api/auth endpoints that come after sign-up, against the running server, and checks
 * the results through the database, mailboxes and an SMS stub. Every test starts from a fresh
 * admin token set in admin(). The test-level helpers build bulk-import rows, optionally with
 * parent contact fields. The import test then follows one imported student through first sign-in
 * and profile completion, which can happen only once. The other tests expire a school's licence
 * directly in SQL to show which endpoints refuse it afterwards.
 */
package com.fenvidor.focus.server.auth;

import static com.fenvidor.focus.server.support.SignUpFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;

// The /api/auth jobs after sign-up: bulk import and first sign-in, avatars, licence keys, subscription
// request and renewal, is-active-user, change password, session data and the check-in count.
class AccountJobsTest extends ServerTest {

    /**
     * Admin token, replaced before each test.
     */
    private String admin;

    @BeforeEach
    void admin() {
        admin = adminToken(jdbc);
    }

    private static Map<String, Object> imported(long instructorId, String lastName) {
        // password first123 is what the first sign-in below must present; the last name is the key
        // used to find the student again.
        return Map.of("instructor_id", instructorId, "first_name", "Imp", "last_name", lastName, "password", "first123");
    }

    /**
     * Copies the student row into a mutable map and adds the parent's email and phone, so the
     * import also creates and invites a parent.
     */
    private static Map<String, Object> withParent(Map<String, Object> student, String email, String phone) {
        Map<String, Object> request = new java.util.HashMap<>(student);
        request.putAll(Map.of("email", email, "country_code", "+1", "phone", phone));
        return request;
    }

    @Test
    void importedStudentSignsInFirstTimeAndCompletesProfile() throws InterruptedException {
        // The second argument sets the school's youth limit; a limit of 2 lets the two-student
        // import pass and makes a three-student import exceed it.
        Teacher t = teacher(admin, 2);
        String lastName = unique("Ported");
        List<String> emails = List.of(email("mum"), email("dad"));
        // Random seven-digit numbers keep each parent's phone distinct across runs, so the SMS
        // check below finds only this test's message.
        List<String> phones = List.of("555" + ThreadLocalRandom.current().nextInt(1_000_000, 9_999_999),
                "555" + ThreadLocalRandom.current().nextInt(1_000_000, 9_999_999));
        emails.forEach(ServerTest::mailsTo); // makes each mailbox before the welcome and invitation mails race to create it
        HttpResponse<String> r = post("/api/auth/import/students", List.of(withParent(imported(t.instructorId(), lastName), emails.get(0), phones.get(0)),
                withParent(imported(t.instructorId(), lastName + "b"), emails.get(1), phones.get(1))), t.token());
        assertEquals(200, r.statusCode(), r.body());
        // two students, so that the parallel import makes a parent off the request thread: each parent has the
        // instructor's school and gets its invitation by mail and SMS
        for (int n = 0; n < 2; n++) {
            // to is the JSON fragment the SMS stub is expected to hold for this parent, with the
            // +1 country code prefixed to the phone.
            String email = emails.get(n), to = "\"to\":\"+1" + phones.get(n) + "\"";
            assertEquals(t.schoolId(), jdbc.queryForObject("SELECT school_id FROM parent WHERE email = ?", Long.class, email));
            java.util.function.Predicate<List<String>> invited = mails -> mails.stream().anyMatch(m -> m.startsWith("Verify Imp "));
            // within receives a fetch and a condition; the condition is tested again on its
            // result, so the assertion fails if no Verify mail ever arrived.
            assertTrue(invited.test(within(() -> mailsTo(email), invited)), "no invitation mail to " + email);
            // The local stub's record of sent messages must come to contain this parent's number.
            assertTrue(within(() -> get("http://127.0.0.1:18102/_stub/sent", null).body(), sent -> sent.contains(to)).contains(to));
        }
        // more than the school's two youths in one import is refused
        assertEquals(409, post("/api/auth/import/students", List.of(imported(t.instructorId(), unique("A")),
                imported(t.instructorId(), unique("B")), imported(t.instructorId(), unique("C"))), t.token()).statusCode());

        // The first imported student is found by its unique last name; its ids feed the first
        // sign-in and the profile update.
        Map<String, Object> stored = jdbc.queryForMap("SELECT student_id, account_id, instructor_id FROM student WHERE last_name = ?", lastName);
        assertEquals(t.instructorId(), ((Number) stored.get("instructor_id")).longValue());
        // A wrong password on first sign-in answers 404, not 401.
        assertEquals(404, post("/api/auth/first/sign-in/student",
                Map.of("first_name", "Imp", "last_name", lastName, "password", "wrong123"), null).statusCode());
        HttpResponse<String> found = post("/api/auth/first/sign-in/student",
                Map.of("first_name", "Imp", "last_name", lastName, "password", "first123"), null);
        assertEquals(200, found.statusCode(), found.body());
        assertEquals(((Number) stored.get("student_id")).longValue(), json(found).get("student_id").asLong());

        String username2 = unique("kid");
        // The profile update nests the student fields and sets the login names: username is
        // username2 with a domain added, and the avatar and standard are chosen here.
        Map<String, Object> details = Map.of("username", username2 + "@focus.test", "username2", username2, "password", PASSWORD,
                "student", Map.of("student_id", stored.get("student_id"), "account_id", stored.get("account_id"),
                        "first_name", "Imp", "last_name", lastName, "avatar_id", 2, "standard_id", 1,
                        "instructor_id", t.instructorId()));
        HttpResponse<String> done = post("/api/auth/first/sign-in/update/student-details", details, null);
        assertEquals(200, done.statusCode(), done.body());
        assertEquals(username2, jdbc.queryForObject("SELECT username2 FROM account WHERE account_id = ?", String.class, stored.get("account_id")));
        assertEquals(2L, jdbc.queryForObject("SELECT avatar_id FROM student WHERE student_id = ?", Long.class, stored.get("student_id")));
        // A normal login with the new username2 and the shared fixture password proves that the
        // profile update set both.
        assertNotNull(login(username2, PASSWORD));
        // the first sign-in is done once only
        assertEquals(409, post("/api/auth/first/sign-in/update/student-details", details, null).statusCode());
    }

    @Test
    void studentAvatarIsSet() {
        Teacher t = teacher(admin, 5);
        String username2 = unique("kid");
        assertEquals(200, student(t.instructorId(), username2).statusCode());
        long studentId = jdbc.queryForObject("SELECT s.student_id FROM student s JOIN account a ON a.account_id = s.account_id "
                + "WHERE a.username2 = ?", Long.class, username2);
        // The avatar is set by a GET with query parameters, using the teacher's token.
        HttpResponse<String> r = get("/api/auth/set/avatar?student_id=" + studentId + "&avatar_id=3", t.token());
        assertEquals(200, r.statusCode(), r.body());
        assertEquals(3L, jdbc.queryForObject("SELECT avatar_id FROM student WHERE student_id = ?", Long.class, studentId));
    }

    @Test
    void licenceKeyStatusAndGeneration() {
        String key = licenceKey(admin, "ORGANIZATION", 5);
        // An unused key answers 200; after a school signs up with it, the same key answers 409.
        assertEquals(200, post("/api/auth/check-licenses-key-status", Map.of("license_key", key), null).statusCode());
        assertEquals(200, signUp("school", email("school"), "school", Map.of("school_name", "S", "license_key", key)).statusCode());
        assertEquals(409, post("/api/auth/check-licenses-key-status", Map.of("license_key", key), null).statusCode());
        // An unknown key answers 409, but an empty key answers 404.
        assertEquals(409, post("/api/auth/check-licenses-key-status", Map.of("license_key", "NOSUCHKEY0000000"), null).statusCode());
        assertEquals(404, post("/api/auth/check-licenses-key-status", Map.of("license_key", ""), null).statusCode());
        // The generated key comes back in the message field and must be 16 upper-case letters or
        // digits.
        String generated = json(get("/api/auth/generate/licence-key", admin))
                .get("message").asText();
        assertTrue(generated.matches("[A-Z0-9]{16}"), generated);
    }

    @Test
    void schoolRequestsAndRenewsSubscription() {
        String schoolUser = email("school");
        String key = licenceKey(admin, "ORGANIZATION", 5);
        String name = unique("Renew School ");
        long schoolId = json(signUp("school", schoolUser, "school", Map.of("school_name", name, "license_key", key)))
                .get("school_id").asLong();
        String token = login(schoolUser, PASSWORD);

        HttpResponse<String> asked = post("/api/auth/request-subscription",
                Map.of("organization_type", "ORGANIZATION", "organization_id", schoolId), token);
        assertEquals(200, asked.statusCode(), asked.body());
        // awaitMail waits for the admin's mail with this subject, which names the school, and its
        // body must carry the request text.
        assertTrue(awaitMail("admin@focus.test", name + " has requested for subscription").contains("Request Subscription"));
        // An organisation id that does not exist (the school's id plus 999) is refused with 404.
        assertEquals(404, post("/api/auth/request-subscription",
                Map.of("organization_type", "ORGANIZATION", "organization_id", schoolId + 999), token).statusCode());

        // The licence is expired in SQL so that the school needs a renewal.
        jdbc.update("UPDATE school SET licence_key_expiry_date = NOW() - INTERVAL 1 DAY WHERE school_id = ?", schoolId);
        // a key of another school, of another type, or unknown is refused
        String otherKey = licenceKey(admin, "ORGANIZATION", 5);
        // A second school consumes otherKey, so that key now belongs to a different school.
        signUp("school", email("school"), "school", Map.of("school_name", "Other", "license_key", otherKey));
        for (String refused : new String[]{otherKey, "NOSUCHKEY0000000"}) {
            assertEquals(404, post("/api/auth/renew-subscription", Map.of("organization_type", "ORGANIZATION",
                    "organization_id", schoolId, "license_key", refused), token).statusCode());
        }
        // The school's own key fails with the wrong organisation type, which shows the type is
        // checked as well as the key.
        assertEquals(404, post("/api/auth/renew-subscription", Map.of("organization_type", "LARGE_ORGANIZATION",
                "organization_id", schoolId, "license_key", key), token).statusCode());
        HttpResponse<String> renewed = post("/api/auth/renew-subscription", Map.of("organization_type", "ORGANIZATION",
                "organization_id", schoolId, "license_key", key), token);
        assertEquals(200, renewed.statusCode(), renewed.body());
        // A successful renewal moves the expiry date into the future.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM school WHERE school_id = ? AND licence_key_expiry_date > NOW()",
                Integer.class, schoolId));
    }

    @Test
    void isActiveUserForEachRole() {
        Teacher t = teacher(admin, 5);
        String username2 = unique("kid");
        student(t.instructorId(), username2);
        String expected = "The school subscription is active.";
        assertEquals(expected, json(post("/api/auth/is-active-user", null, t.token())).get("message").asText());
        assertEquals(expected, json(post("/api/auth/is-active-user", null, login(username2, PASSWORD))).get("message").asText());
        // The school's username is looked up through its account, because the teacher fixture
        // returns only ids.
        String schoolUser = jdbc.queryForObject("SELECT a.username FROM school s JOIN account a ON a.account_id = s.account_id "
                + "WHERE s.school_id = ?", String.class, t.schoolId());
        String schoolToken = login(schoolUser, PASSWORD);
        // A school account must name its organisation and gets a valid flag back, while
        // instructors and students send no body and get a message.
        JsonNode school = json(post("/api/auth/is-active-user", Map.of("organization_id", t.schoolId()), schoolToken));
        assertTrue(school.get("valid").asBoolean());
        assertEquals(404, post("/api/auth/is-active-user", Map.of("organization_id", t.schoolId() + 999), schoolToken).statusCode());
        // once the licence has run out, the instructor is refused
        jdbc.update("UPDATE school SET licence_key_expiry_date = NOW() - INTERVAL 1 DAY WHERE school_id = ?", t.schoolId());
        // After expiry the instructor is refused with 409.
        assertEquals(409, post("/api/auth/is-active-user", null, t.token()).statusCode());
    }

    @Test
    void changePassword() {
        Teacher t = teacher(admin, 5);
        // A wrong old password and a too-short new one (abc) are both refused with 409.
        assertEquals(409, post("/api/auth/change-password", Map.of("oldPassword", "wrong123", "newPassword", "better123"), t.token()).statusCode());
        assertEquals(409, post("/api/auth/change-password", Map.of("oldPassword", PASSWORD, "newPassword", "abc"), t.token()).statusCode());
        assertEquals(200, post("/api/auth/change-password", Map.of("oldPassword", PASSWORD, "newPassword", "better123"), t.token()).statusCode());
        assertNotNull(login(t.username(), "better123"));
        // The old password no longer logs in.
        assertNotEquals(200, post("/login", Map.of("username", t.username(), "password", PASSWORD), null).statusCode());
    }

    @Test
    void sessionDataListsAndCheckInCount() {
        Teacher t = teacher(admin, 5);
        String username2 = unique("kid");
        student(t.instructorId(), username2);
        // only students whose access code was accepted count
        long accountId = jdbc.queryForObject("SELECT account_id FROM account WHERE username2 = ?", Long.class, username2);
        // Without the ACCEPTED status the student would not count toward the check-in total below.
        post("/api/access-code/update-access-code-by-account-id-and-status", Map.of("account_id", accountId, "status", "ACCEPTED"), t.token());
        HttpResponse<String> data = get("/api/auth/get/data", t.token());
        assertEquals(200, data.statusCode(), data.body());
        // The session data is an array; the first element's i object carries the instructor's id.
        assertEquals(t.instructorId(), json(data).get(0).get("i").get("instructor_id").asLong());

        HttpResponse<String> count = post("/api/auth/number-of-students-who-did-clymb", Map.of(
                "fromDate", ZonedDateTime.now().minusDays(7).toString(), "toDate", ZonedDateTime.now().toString()), t.token());
        assertEquals(200, count.statusCode(), count.body());
        // One student counts, because its access code was accepted, and none has checked in yet.
        assertEquals("0 out of 1 students checked in.", json(count).get("message").asText());

        assertTrue(get("/api/auth/get/all/schools", t.token()).body().contains("\"school_id\":" + t.schoolId()));
        assertEquals(200, get("/api/auth/get/all/districts", t.token()).statusCode());
        // forgot password (its mail is covered elsewhere): an unknown user is refused
        HttpResponse<String> unknown = post("/api/auth/forgot-password", Map.of("username", email("nobody")), null);
        assertEquals(409, unknown.statusCode());
        // The refusal body names NotFoundException.
        assertTrue(unknown.body().contains("NotFoundException"), unknown.body());
    }
}
