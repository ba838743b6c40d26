/*
 * Tests mood check-ins and the mood catalog over HTTP, with a fresh school and student made before
 * each test. checkIn posts a full check-in with focus level 5 and sub mood 1 and returns the whole
 * reply, whose moodUpdate and streak parts the tests read. The streak test depends on the order of
 * its check-ins, and the review tests start a run, wait for its rows with within, and then check
 * the database. The catalog test compares some endpoint sizes with fixed counts and others with
 * counts queried from the tables.
 */
package com.fenvidor.focus.server.moodupdate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFixtures;
import com.fenvidor.focus.server.support.StudentFixtures.User;

// Mood check-ins (/api/mood-update) and the mood catalog (/api/mood).
class MoodUpdateJobsTest extends ServerTest {

    private User student;

    @BeforeEach
    void student() {
        student = StudentFixtures.student(jdbc, StudentFixtures.school(jdbc));
    }

    /**
     * The given text is also sent as the sub mood text; a non-200 reply fails the test.
     */
    private JsonNode checkIn(long moodId, String text) {
        var response = post("/api/mood-update/create", Map.of("student_id", student.id(), "mood_id", moodId,
                "text", text, "level_of_focus", 5, "sub_mood_id", 1, "sub_mood_text", text), student.token());
        assertEquals(200, response.statusCode(), response.body());
        return json(response);
    }

    @Test
    void checkInIsStoredAndReadBack() {
        JsonNode created = checkIn(1, "Happy").get("moodUpdate");
        long id = created.get("mood_update_id").asLong();
        // The stored score equals the level_of_focus of 5 that was sent.
        assertEquals(5.0, jdbc.queryForObject("select score from mood_update where mood_update_id = ?", Double.class, id));
        // The check-in is stored under standard 5.
        assertEquals(5L, jdbc.queryForObject("select standard_id from mood_update where mood_update_id = ?", Long.class, id));

        // The check-in id is sent under the key self_awareness_id.
        assertEquals("Happy", json(post("/api/mood-update/get-by-id", Map.of("self_awareness_id", id), student.token())).get("text").asText());
        assertEquals(1, json(post("/api/mood-update/get-by-ids", Map.of("self_awareness_ids", List.of(id)), student.token())).size());
        // An id of -1 matches no check-in and is answered with 404.
        assertEquals(404, post("/api/mood-update/get-by-id", Map.of("self_awareness_id", -1), student.token()).statusCode());
        assertEquals(1, json(post("/api/mood-update/get-last-three-moods-by-student-id", Map.of("student_id", student.id()), student.token())).size());
        // This endpoint is sorted by the column name created_at, DESC, unlike the createdAt paging
        // of the other tests.
        JsonNode page = json(post("/api/mood-update/get-by-student-id", Map.of("student_id", student.id(), "pageNo", 0,
                "pageSize", 10, "sortBy", "created_at", "orderBy", "DESC"), student.token()));
        assertEquals(1, page.get("totalElements").asInt());
        // an unknown mood is refused and nothing is stored
        assertEquals(404, post("/api/mood-update/create", Map.of("student_id", student.id(), "mood_id", 999,
                "text", "x", "level_of_focus", 5), student.token()).statusCode());
        // The refused check-in left no row; only the first one is stored.
        assertEquals(1, jdbc.queryForObject("select count(*) from mood_update where student_id = ?", Integer.class, student.id()));
    }

    @Test
    void happyInARowStreakNeedsExactlyThreeHappyCheckIns() {
        // path("streak").isNull() is true only if the reply holds "streak": null; a reply without
        // the key would give a missing node and fail.
        assertTrue(checkIn(1, "Happy").path("streak").isNull());
        assertTrue(checkIn(1, "Happy").path("streak").isNull());
        // The third happy check-in in a row is the one that awards HAPPY_IN_A_ROW.
        assertEquals("HAPPY_IN_A_ROW", checkIn(1, "Happy").path("streak").path("streak_type").asText());
        // a fourth happy one runs past the streak, so nothing is awarded again
        assertTrue(checkIn(1, "Happy").path("streak").isNull());
        // One row for streak 18 after four happy check-ins: the streak was awarded once.
        assertEquals(1, jdbc.queryForObject("select count(*) from student_streak where student_id = ? and streak_id = 18",
                Integer.class, student.id()));
    }

    @Test
    void selfAwarenessCountsOnlyUpdatesInTheDateRange() {
        checkIn(1, "Happy");
        // Two check-ins, mood 1 then mood 11, both dated today.
        checkIn(11, "Sad");
        String today = LocalDate.now().toString();
        // The range runs from today to tomorrow, so both of today's check-ins fall inside.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        JsonNode counts = json(post("/api/mood-update/get-self-awareness-by-student-ids", Map.of("student_ids",
                List.of(student.id()), "fromDate", today, "toDate", tomorrow), student.token()));
        int total = 0;
        for (JsonNode e : counts) {
            total += e.get("count").asInt();
            if (e.get("emotion_id").asLong() == 1) {
                assertEquals(50.0, e.get("average").asDouble());
            }
        }
        // The counts over all returned emotions add up to the two check-ins.
        assertEquals(2, total);
        JsonNode before = json(post("/api/mood-update/get-self-awareness-by-student-ids", Map.of("student_ids",
                List.of(student.id()), "fromDate", "2020-01-01", "toDate", "2020-01-02"), student.token()));
        // For a range in 2020 every emotion's count is 0.
        for (JsonNode e : before) {
            assertEquals(0, e.get("count").asInt());
        }
        var byStandard = post("/api/mood-update/get-self-awareness-by-student-ids-2", Map.of("student_ids",
                List.of(student.id()), "fromDate", today, "toDate", tomorrow), student.token());
        assertEquals(200, byStandard.statusCode(), byStandard.body());
        // The second endpoint is only checked to answer 200 and to hold a count of 1 somewhere in
        // its body.
        assertTrue(byStandard.body().contains("\"count\":1"), byStandard.body());
    }

    @Test
    void reviewAndApplyReviewRun() throws InterruptedException {
        checkIn(1, "Happy");
        // a sub mood that no standard lists gets no target: the applied review keeps the student's standard
        long unlisted = json(post("/api/mood-update/create", Map.of("student_id", student.id(), "mood_id", 1, "text", "Happy",
                "level_of_focus", 5, "sub_mood_id", 999, "sub_mood_text", "Unlisted"), student.token())).at("/moodUpdate/mood_update_id").asLong();
        // Starts a review run with no body; the review row is then awaited with within.
        assertEquals(200, post("/api/mood-update/review-update", null, student.token()).statusCode());
        assertEquals(1, within(() -> jdbc.queryForObject("select count(*) from mood_update_review where mood_update_id = ?",
                Integer.class, unlisted), n -> n == 1));
        assertEquals(200, post("/api/mood-update/apply-review-update", null, student.token()).statusCode());
        // After the review is applied the unlisted check-in still has standard 5.
        assertEquals(5L, jdbc.queryForObject("select standard_id from mood_update where mood_update_id = ?", Long.class, unlisted));
    }

    // A run that stops on a mood update whose student is gone keeps the reviews of the run before.
    @Test
    void stoppedReviewRunKeepsTheEarlierReviews() throws InterruptedException {
        long id = checkIn(1, "Happy").at("/moodUpdate/mood_update_id").asLong();
        assertEquals(200, post("/api/mood-update/review-update", null, student.token()).statusCode());
        // The count query is built once and reused by both waits.
        String reviews = "select count(*) from mood_update_review where mood_update_id = " + id;
        assertEquals(1, within(() -> jdbc.queryForObject(reviews, Integer.class), n -> n == 1));
        long orphan = checkIn(1, "Happy").at("/moodUpdate/mood_update_id").asLong();
        // Pointing the check-in at student -1 leaves it with no student, which stops the next run.
        jdbc.update("update mood_update set student_id = -1 where mood_update_id = ?", orphan);
        try {
            assertEquals(200, post("/api/mood-update/review-update", null, student.token()).statusCode());
            // After within has waited for a count of 0, the first check-in's review count must
            // still be 1.
            assertEquals(1, within(() -> jdbc.queryForObject(reviews, Integer.class), n -> n == 0));
        } finally {
            // The orphan row is removed even if an assertion fails, so later runs do not meet it.
            jdbc.update("delete from mood_update where mood_update_id = ?", orphan);
        }
    }

    @Test
    void moodCatalog() {
        JsonNode all = json(post("/api/mood/get-all-moods", null, student.token()));
        // The catalog holds 8 moods, 4 of them listed by the ask-for-help endpoint.
        assertEquals(8, all.size());
        JsonNode askForHelp = json(get("/api/mood/get-ask-for-help-moods", student.token()));
        assertEquals(4, askForHelp.size());
        // Asking for id 11 returns "Sad".
        assertEquals("Sad", json(post("/api/mood/get-moods-by-ids", Map.of("ids", List.of(11)), student.token())).get(0).get("mood").asText());
        // each grade sees the moods linked to its standard
        for (int standard : new int[]{1, 13}) {
            // The size for standards 1 and 13 is compared with the mood_and_standard row count,
            // not with a fixed number.
            JsonNode moods = json(post("/api/mood/get-by-standard-id", Map.of("standard_id", standard), student.token()));
            assertEquals(jdbc.queryForObject("select count(*) from mood_and_standard where standard_id = ?", Integer.class,
                    standard), moods.size());
        }
        var emotions = post("/api/mood/get-all-emotions-and-sub-emotions", null, student.token());
        assertEquals(200, emotions.statusCode(), emotions.body());
        // The emotions with their sub emotions come back as 8 entries.
        assertEquals(8, json(emotions).size());
        var byStandards = post("/api/mood/get-all-emotions", null, student.token());
        assertEquals(200, byStandards.statusCode(), byStandards.body());
    }
}
