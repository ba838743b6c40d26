/*
 * Runs the shipped seed data through the public HTTP flow end to end. The Accounts helpers create
 * each account, and jdbc is used only to read seeded ids and check the stored rows.
 */
package com.fenvidor.focus.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// From the rows data.sql ships (settings, texts, catalogues) to a student's first mood update. No public endpoint
// makes the first account, so the admin row is the one row inserted by hand (Accounts.admin); the rest goes over HTTP:
// admin's free trial makes a school, an instructor signs up at it, a student signs up in the class, logs in and
// records a mood. The mood update looks the student up through StudentClient (a Feign self-call to this server), which
// only succeeds when the call carries the student's token.
class SeedDataTest extends ServerTest {

    @Test
    void signUpLoginAndFirstMoodUpdateRunOnShippedData() {
        // Non-empty public lists show that the shipped rows loaded before any account existed.
        assertTrue(json(get("/api/auth/get/avatars", null)).size() > 0);
        assertTrue(json(get("/api/standard/get/standards", null)).size() > 0);

        User school = Accounts.schoolSignedIn(Accounts.admin(jdbc).token());
        User instructor = Accounts.instructor(school.id());
        // Only the length of the code is checked, not its value.
        assertTrue(instructor.body().get("registration_code").asText().length() > 3);
        User student = Accounts.student(jdbc, instructor.id());
        assertEquals("STUDENT", student.accountType());

        // The mood id is read by name rather than written into the test, so the test does not
        // depend on how data.sql numbers its moods.
        long moodId = jdbc.queryForObject("select mood_id from mood where mood = 'Happy'", Long.class);
        Map<String, Object> update = Map.of("student_id", student.id(), "mood_id", moodId, "text", "Happy", "level_of_focus", 5);
        // Without a token the call must be refused; any status other than 200 passes, and the
        // count at the end proves nothing was stored.
        assertNotEquals(200, post("/api/mood-update/create", update, null).statusCode());
        HttpResponse<String> r = post("/api/mood-update/create", update, student.token());
        assertEquals(200, r.statusCode(), r.body());
        JsonNode stored = json(r).get("moodUpdate");
        assertEquals(student.id(), stored.get("student_id").asLong());
        // Exactly one row is expected, because the refused call added none.
        assertEquals(1, jdbc.queryForObject("select count(*) from mood_update where student_id = ? and mood_id = ?",
                Integer.class, student.id(), moodId));
    }
}
