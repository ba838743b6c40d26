/*
 * Drives the parent endpoints end to end, starting with an instructor recording a parent's contact
 * for a student. That call creates the parent row, one student_profile_otp row, an SMS and a mail,
 * and the parent then accepts, rejects or declines the child using the Base64 token and the OTP
 * read back from that row. Other tests cover the reminder run, a parent's own children, the
 * dashboards and profile, and the internal create, read, update and delete of parents. Each test
 * calls setUpClass first to build a fresh admin, school, instructor and student. SMS and mail are
 * read back by polling, since delivery may finish after the HTTP response.
 */
package com.fenvidor.focus.server.parent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// ParentController: the instructor's invitation of a parent (SMS + mail), the parent's verification of the
// child profile by link token and OTP, and the parent's own jobs.
class ParentTest extends ServerTest {

    /**
     * Lists every SMS recorded so far under messages, each with a to and a body; the tests filter
     * by their own number.
     */
    private static final String SENT = "http://127.0.0.1:18102/_stub/sent";

    /**
     * Reassigned by setUpClass at the start of each test.
     */
    private User admin, school, instructor, student;

    /**
     * Builds the chain each test needs: the admin creates the school, the instructor belongs to
     * the school and the student to the instructor. The order matters because each step takes the
     * previous token or id.
     */
    private void setUpClass() {
        admin = Accounts.admin(jdbc);
        school = Accounts.school(admin.token());
        instructor = Accounts.instructor(school.id());
        student = Accounts.student(jdbc, instructor.id());
    }

    // Instructor records the parent: a parent row with the contact, one OTP row, an SMS and a mail with the link.
    private String invite(String email, String phone) {
        // Sent with the instructor's token; country_code +1 and phone become the SMS recipient, +1
        // followed by the phone number.
        var r = post("/api/parent/set-student-parent-detail", Map.of("student_id", student.id(), "country_code", "+1",
                "phone", phone, "email", email), instructor.token());
        assertEquals(200, r.statusCode(), r.body());
        // The endpoints take the token Base64-encoded, so the stored token is encoded here.
        // queryForObject needs exactly one OTP row per student, which also holds after a second
        // invite.
        return Base64.getEncoder().encodeToString(jdbc.queryForObject("select o.token from student_profile_otp o"
                + " join student s on s.account_id = o.account_id where s.student_id = ?", String.class, student.id())
                .getBytes());
    }

    /**
     * Reads the OTP stored for the student's account through the same join as invite.
     */
    private int otp() {
        return jdbc.queryForObject("select o.otp from student_profile_otp o join student s on s.account_id = o.account_id"
                + " where s.student_id = ?", Integer.class, student.id());
    }

    private static String phone() {
        // 555 followed by seven random digits, for example 5551234567, so the filters on +1 and
        // this number pick out this test's messages.
        return "555" + ThreadLocalRandom.current().nextInt(1_000_000, 9_999_999);
    }

    @Test
    void instructorInvitesParentAndParentVerifiesWithOtp() {
        setUpClass();
        String email = unique("mum") + "@test.local", phone = phone();
        String token = invite(email, phone);

        Map<String, Object> parent = jdbc.queryForMap("select p.email, p.phone, p.country_code from parent p"
                + " join student s on s.parent_id = p.parent_id where s.student_id = ?", student.id());
        assertEquals(Map.of("email", email, "phone", phone, "country_code", "+1"), parent);
        String sms = null;
        // Keeps the body of the last SMS sent to this number. The invite SMS must hold the
        // verification line followed by a link starting with http.
        for (JsonNode m : json(get(SENT, null)).get("messages")) {
            if (m.get("to").asText().equals("+1" + phone)) {
                sms = m.get("body").asText();
            }
        }
        assertTrue(sms != null && sms.contains("verify your child's profile\nhttp"), String.valueOf(sms));
        // The invite mail is recognised by the start of its text.
        List<String> mails = waitForMails(email);
        assertTrue(mails.stream().anyMatch(m -> m.startsWith("Verify Kim ")), mails.toString());

        // The lookup by token answers with the student's id and a school_name.
        var profile = post("/api/parent/get/student/profile/by/token", Map.of("token", token), instructor.token());
        assertEquals(200, profile.statusCode(), profile.body());
        assertEquals(student.id(), json(profile).at("/student/student_id").asLong());
        assertTrue(json(profile).at("/school_name").asText().startsWith("Org "), profile.body());

        // An OTP one above the stored value (4322 for 4321) is refused with 404, and the correct
        // OTP still works in the call below.
        var wrong = post("/api/parent/vefiry/student/profile/by/otp/and/token",
                Map.of("otp", otp() + 1, "token", token, "status", "ACCEPTED"), instructor.token());
        assertEquals(404, wrong.statusCode(), wrong.body());

        var ok = post("/api/parent/vefiry/student/profile/by/otp/and/token",
                Map.of("otp", otp(), "token", token, "status", "ACCEPTED"), instructor.token());
        assertEquals(200, ok.statusCode(), ok.body());
        // Acceptance is recorded in the OTP row's status.
        assertEquals("ACCEPTED", jdbc.queryForObject("select o.status from student_profile_otp o join student s"
                + " on s.account_id = o.account_id where s.student_id = ?", String.class, student.id()));
    }

    // Expired link, unknown or replaced token, a bad e-mail, a rejected profile, and the public "decline" that
    // removes the child.
    @Test
    void verificationLinkRules() {
        setUpClass();
        String token = invite(unique("dad") + "@test.local", phone());
        // A well-formed Base64 token with no matching row gives 404, unlike the 409 given for an
        // expired one.
        String unknown = java.util.Base64.getEncoder().encodeToString("nope".getBytes());
        assertEquals(404, post("/api/parent/get/student/profile/by/token", Map.of("token", unknown), instructor.token()).statusCode());

        // Backdating created_date by 30 days expires the link: lookup and verify both give 409,
        // verify even with no otp in the body.
        jdbc.update("update student_profile_otp set created_date = now() - interval 30 day where account_id ="
                + " (select account_id from student where student_id = ?)", student.id());
        var expired = post("/api/parent/get/student/profile/by/token", Map.of("token", token), instructor.token());
        assertEquals(409, expired.statusCode(), expired.body());
        assertEquals(409, post("/api/parent/vefiry/student/profile/by/otp/and/token",
                Map.of("token", token, "status", "ACCEPTED"), instructor.token()).statusCode());

        String first = token;
        token = invite(unique("dad") + "@test.local", phone());   // a resend starts a fresh link, the old one is dead
        // The first token now gives 404, the same as an unknown token.
        assertEquals(404, post("/api/parent/get/student/profile/by/token", Map.of("token", first), instructor.token()).statusCode());
        // A contact e-mail without the e-mail form gives 409.
        assertEquals(409, post("/api/parent/set-student-parent-detail", Map.of("student_id", student.id(),
                "country_code", "+1", "phone", phone(), "email", "not-an-email"), instructor.token()).statusCode());
        // REJECTED is accepted without an OTP and sets the student's status; the same token then
        // gives 409 on lookup.
        var rejected = post("/api/parent/vefiry/student/profile/by/otp/and/token",
                Map.of("token", token, "status", "REJECTED"), instructor.token());
        assertEquals(200, rejected.statusCode(), rejected.body());
        assertEquals("REJECTED", json(rejected).at("/student/status").asText());
        assertEquals(409, post("/api/parent/get/student/profile/by/token", Map.of("token", token), instructor.token()).statusCode());

        // The OTP id is read before the decline because the join through student finds nothing
        // once the student is gone.
        long otpId = jdbc.queryForObject("select o.student_profile_otp_id from student_profile_otp o join student s"
                + " on s.account_id = o.account_id where s.student_id = ?", Long.class, student.id());
        // Posted without a token, so the link alone is enough to decline.
        var declined = post("/api/parent/delete/student/by/token", Map.of("token", token), null);
        assertEquals(200, declined.statusCode(), declined.body());
        int left = 1;   // the removal runs asynchronously
        // left starts at 1 so the loop runs; it rechecks every 100 ms for up to 50 tries, about 5
        // seconds.
        for (int i = 0; i < 50 && left > 0; i++) {
            left = jdbc.queryForObject("select count(*) from student where student_id = ?", Integer.class, student.id());
            sleep();
        }
        assertEquals(0, left);
        // The decline also removes the shortened links tied to that OTP row.
        assertEquals(0, jdbc.queryForObject("select count(*) from shorten_url where student_profile_otp_id = ?", Integer.class, otpId));
    }

    // The reminder run re-sends a fresh link (new token, SMS and follow-up mail) to a parent invited two days ago.
    @Test
    void reminderReachesParentWhoDidNotAccept() {
        setUpClass();
        String email = unique("late") + "@test.local", phone = phone();
        String old = invite(email, phone);
        // Makes the invite two days old, the age the reminder run is tested for.
        jdbc.update("update student_profile_otp set created_date = now() - interval 2 day where account_id ="
                + " (select account_id from student where student_id = ?)", student.id());
        // Waiting for the invite mail first keeps a late invite mail from being counted as the
        // reminder.
        int before = waitForMails(email).size();
        var r = get("/api/parent/send/email/to/parent/did/not/accept/child/profile", instructor.token());
        assertEquals(200, r.statusCode(), r.body());
        // The reminder run replaces the token, so the encoded value must differ from the invite's.
        String now = Base64.getEncoder().encodeToString(jdbc.queryForObject("select o.token from student_profile_otp o"
                + " join student s on s.account_id = o.account_id where s.student_id = ?", String.class, student.id()).getBytes());
        assertTrue(!now.equals(old));
        // Polls for up to about 5 seconds until the mail count grows, then expects exactly one new
        // mail.
        for (int i = 0; i < 50 && mailsTo(email).size() == before; i++) {
            sleep();
        }
        assertEquals(before + 1, mailsTo(email).size());
        long sms = 0;
        for (JsonNode m : json(get(SENT, null)).get("messages")) {
            sms += m.get("to").asText().equals("+1" + phone) ? 1 : 0;
        }
        // Two SMS reach this number: one from the invite and one from the reminder.
        assertEquals(2, sms);
    }

    // A parent adds a child, links an instructor's student by its code, lists them, removes and restores
    // access; another parent's child is refused.
    @Test
    void parentManagesChildren() {
        setUpClass();
        User parent = Accounts.parent(school.id());
        // Without first_name the child is refused with 404.
        assertEquals(404, post("/api/parent/add-children", Map.of("last_name", "X", "password", "Secret123!"), parent.token()).statusCode());
        var added = post("/api/parent/add-children", Map.of("first_name", "Lou", "last_name", "Kid", "password", "Secret123!"), parent.token());
        assertEquals(200, added.statusCode(), added.body());

        String code = jdbc.queryForObject("select registration_code from student where student_id = ?", String.class, student.id());
        // Linking by the instructor's registration code gives this parent a second child; an
        // unknown code gives 404.
        var linked = post("/api/parent/add/student/by/registration-code", Map.of("registration_code", code), parent.token());
        assertEquals(200, linked.statusCode(), linked.body());
        assertEquals(404, post("/api/parent/add/student/by/registration-code", Map.of("registration_code", "none"), parent.token()).statusCode());

        var children = get("/api/parent/get-children", parent.token());
        assertEquals(200, children.statusCode(), children.body());
        // The list holds the added child and the linked student.
        assertEquals(2, json(children).size(), children.body());
        assertTrue(children.body().contains("\"Lou\""), children.body());

        // remove-access-for-child toggles: the first call sets access_removed_by_parent to true
        // and the second sets it back to false.
        var removed = post("/api/parent/remove-access-for-child", Map.of("student_id", student.id()), parent.token());
        assertEquals(200, removed.statusCode(), removed.body());
        assertEquals(true, jdbc.queryForObject("select access_removed_by_parent from student where student_id = ?", Boolean.class, student.id()));
        post("/api/parent/remove-access-for-child", Map.of("student_id", student.id()), parent.token());
        assertEquals(false, jdbc.queryForObject("select access_removed_by_parent from student where student_id = ?", Boolean.class, student.id()));

        User other = Accounts.parent(school.id());
        // A parent not linked to the student gets 404.
        assertEquals(404, post("/api/parent/remove-access-for-child", Map.of("student_id", student.id()), other.token()).statusCode());
    }

    // The four parent dashboards answer for the parent's children; the daily Clymb counts them.
    @Test
    void parentDashboards() {
        setUpClass();
        User parent = Accounts.parent(school.id());
        String code = jdbc.queryForObject("select registration_code from student where student_id = ?", String.class, student.id());
        post("/api/parent/add/student/by/registration-code", Map.of("registration_code", code), parent.token());
        // ZonedDateTime.toString gives ISO text with offset and zone id; the range covers the last
        // seven days up to now.
        String from = java.time.ZonedDateTime.now().minusDays(7).toString(), to = java.time.ZonedDateTime.now().toString();
        Map<String, Object> body = Map.of("studentIds", List.of(student.id()), "fromDate", from, "toDate", to,
                "dataGraphType", "SELF_AWARENESS");
        // One body is posted to all three dashboards, and each must answer 200.
        for (String path : List.of("happiness-altitude", "comprehensive-report", "get/sel/analytics")) {
            var r = post("/api/parent/" + path, body, parent.token());
            assertEquals(200, r.statusCode(), path + " " + r.body());
        }
        var daily = post("/api/parent/the-daily-clymb", Map.of("today", to), parent.token());
        assertEquals(200, daily.statusCode(), daily.body());
        // The linked student counts in totalClymbers but not in todaysClymbers before any activity
        // today.
        assertEquals(1, json(daily).get("totalClymbers").asInt(), daily.body());
        assertEquals(0, json(daily).get("todaysClymbers").asInt(), daily.body());
        // a child with no standard who was active today counts too
        jdbc.update("UPDATE student SET standard_id = NULL WHERE student_id = ?", student.id());
        String now = java.time.Instant.now().toString();
        // The activity starts and ends at the current instant and is posted with the student's own
        // token; the daily count then becomes 1.
        var active = post("/api/activity/create-new", Map.of("student_id", student.id(), "activity_type_id", 1,
                "start_date_time", now, "end_date_time", now), student.token());
        assertEquals(200, active.statusCode(), active.body());
        daily = post("/api/parent/the-daily-clymb", Map.of("today", to), parent.token());
        assertEquals(1, json(daily).get("todaysClymbers").asInt(), daily.body());
    }

    // Parent edits the profile: stored, fresh token for the new username; a missing city is refused.
    @Test
    void parentEditsProfile() {
        setUpClass();
        User parent = Accounts.parent(school.id());
        String username = unique("newmum") + "@test.local";
        // Without city the edit gives 409.
        assertEquals(409, post("/api/parent/edit/profile", Map.of("first_name", "A", "last_name", "B", "state", "MD",
                "username", username), parent.token()).statusCode());
        var r = post("/api/parent/edit/profile", Map.of("first_name", "Ada", "last_name", "Lo", "state", "MD",
                "city", "Takoma", "username", username), parent.token());
        assertEquals(200, r.statusCode(), r.body());
        assertEquals("Takoma", jdbc.queryForObject("select city from parent where parent_id = ?", String.class, parent.id()));
        // The response carries a new token in Authorization that must work on get-children, and
        // login under the new username with the test password must succeed.
        String token = r.headers().firstValue("Authorization").orElseThrow();
        assertEquals(200, get("/api/parent/get-children", token).statusCode());
        assertEquals(200, Accounts.login(username, "Secret123!").statusCode());
    }

    // Internal parent service: create (welcome mail with the password), read, notifications flag, update and
    // removal when both contacts are cleared.
    @Test
    void internalParentService() {
        setUpClass();
        String email = unique("made") + "@test.local";
        // Created with the admin token for the school; the parent_id in the response is the key
        // for the reads below.
        var created = post("/api/parent/create-parent", Map.of("school_id", school.id(), "phone", "5550001", "email", email), admin.token());
        assertEquals(200, created.statusCode(), created.body());
        long id = json(created).get("parent_id").asLong();
        assertEquals(school.id(), jdbc.queryForObject("select school_id from parent where parent_id = ?", Long.class, id));
        List<String> mails = waitForMails(email);
        // The first mail to the address must be the welcome mail.
        assertTrue(mails.get(0).startsWith("Welcome to Clymb"), mails.toString());

        assertEquals(email, json(post("/api/parent/get-by-id", Map.of("parent_id", id), admin.token())).get("email").asText());
        // Both lookups return the same parent, one keyed by parent_id and the other by id.
        assertEquals(email, json(post("/api/parent/get-parent-by-id", Map.of("id", id), admin.token())).get("email").asText());
        assertEquals(200, post("/api/parent/set-new-notifications", Map.of("parent_ids", List.of(id), "new_notifications", true), admin.token()).statusCode());
        assertEquals(true, jdbc.queryForObject("select new_notifications from parent where parent_id = ?", Boolean.class, id));

        var updated = post("/api/parent/update-parent", Map.of("parent_id", id, "phone", "5550002"), admin.token());
        assertEquals(200, updated.statusCode(), updated.body());
        // An update carrying only phone stores country_code +1.
        assertEquals("+1", jdbc.queryForObject("select country_code from parent where parent_id = ?", String.class, id));
        // An update with neither phone nor email deletes the parent row, so the count drops to 0.
        post("/api/parent/update-parent", Map.of("parent_id", id), admin.token());
        assertEquals(0, jdbc.queryForObject("select count(*) from parent where parent_id = ?", Integer.class, id));
    }

    /**
     * Polls mailsTo every 100 ms, up to 50 times, and returns the first non-empty list. After
     * about 5 seconds it returns one last read, which may be empty and then fails the caller's
     * assert.
     */
    private static List<String> waitForMails(String email) {
        for (int i = 0; i < 50; i++) {
            List<String> mails = mailsTo(email);
            if (!mails.isEmpty()) {
                return mails;
            }
            sleep();
        }
        return mailsTo(email);
    }

    private static void sleep() {
        // Pause between polls; the checked InterruptedException is rethrown unchecked so callers
        // need no throws clause.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
