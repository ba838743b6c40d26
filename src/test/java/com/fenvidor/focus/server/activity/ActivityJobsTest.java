/*
 * Checks the activity endpoints end to end against a fresh school and student. Each test posts
 * JSON bodies built from libraryActivity or inline maps with the student's token. It then reads
 * the database through jdbc, or the repository directly, to see what was stored. The checks cover
 * mood updates linked to an activity, the streak awarded on the fifth library activity, mood
 * insights over a date range, and the back-fill and full-watch figures for video activities.
 */
package com.fenvidor.focus.server.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.activity.repository.ActivityRepository;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFixtures;
import com.fenvidor.focus.server.support.StudentFixtures.User;

// Student activities (/api/activity): recording, the mood check-ins around them, streaks and insights.
class ActivityJobsTest extends ServerTest {

    /**
     * Used only by the full-watch test, which calls the repository query directly instead of going
     * through an endpoint.
     */
    @Autowired
    private ActivityRepository activityRepository;

    /**
     * Recreated before every test, so counts such as activities per student start from zero in
     * each test.
     */
    private StudentFixtures.School school;
    private User student;

    @BeforeEach
    void student() {
        // The school must exist before the student, since the student is created under it.
        school = StudentFixtures.school(jdbc);
        student = StudentFixtures.student(jdbc, school);
    }

    /**
     * Builds a resource-library activity that started 120 seconds ago and ends now, with one mood
     * before and one after. It returns a HashMap so callers can change fields, as the full-watch
     * test does with entity_id.
     */
    private Map<String, Object> libraryActivity() {
        Map<String, Object> body = new HashMap<>(Map.of("student_id", student.id(), "activity_type_id", 4,
                "page", "RESOURCE_LIBRARY", "entity_id", 7,
                "start_date_time", Instant.now().minusSeconds(120).toString(), "end_date_time", Instant.now().toString()));
        // Split over two Map.of calls because Map.of takes at most ten key-value pairs, and the
        // body has fifteen in all.
        body.putAll(Map.of("mood_id_before", 11, "text_before", "Sad", "level_of_focus_before", 2, "sub_mood_id_before", 1,
                "mood_id_after", 1, "text_after", "Happy", "level_of_focus_after", 5, "sub_mood_id_after", 2));
        return body;
    }

    @Test
    void createNewStoresActivityWithMoodsBeforeAndAfter() {
        var response = post("/api/activity/create-new", libraryActivity(), student.token());
        assertEquals(200, response.statusCode(), response.body());
        JsonNode activity = json(response).get("activity");
        long id = activity.get("activity_id").asLong();
        // Reads the stored row directly to prove that the response id matches a persisted activity
        // of this student.
        Map<String, Object> row = jdbc.queryForMap("select * from activity where activity_id = ?", id);
        assertEquals(student.id(), ((Number) row.get("student_id")).longValue());
        // Each mood_update_id column on the activity must point at a mood_update row holding the
        // text sent for that side.
        assertEquals("Sad", jdbc.queryForObject("select text from mood_update where mood_update_id = ?", String.class,
                row.get("mood_update_id_before")));
        assertEquals("Happy", jdbc.queryForObject("select text from mood_update where mood_update_id = ?", String.class,
                row.get("mood_update_id_after")));
    }

    @Test
    void createFromHomeLooksMoodUpByNameAndChecksAskForHelp() {
        // Mood is given by name, padded with spaces, instead of by id. Only the after side is
        // filled.
        Map<String, Object> body = new HashMap<>(Map.of("student_id", student.id(), "activity_type_id", 4, "page", "HOME",
                "start_date_time", Instant.now().toString(), "end_date_time", Instant.now().toString(),
                "mood_update_after", " Happy ", "level_of_focus_after", 4));
        var response = post("/api/activity/create", body, student.token());
        assertEquals(200, response.statusCode(), response.body());
        JsonNode created = json(response);
        assertTrue(created.has("ask_for_help"), response.body());
        // Exactly one mood update named Happy is stored, so the padded name resolved to the
        // catalog mood.
        assertEquals(1, jdbc.queryForObject("select count(*) from mood_update where student_id = ? and text = 'Happy'",
                Integer.class, student.id()));
        // a mood name the catalog lacks is refused before anything is stored
        body.put("mood_update_after", "Grumpy");
        // Also fails if the refused request leaves a second activity behind.
        assertEquals(404, post("/api/activity/create", body, student.token()).statusCode());
        assertEquals(1, jdbc.queryForObject("select count(*) from activity where student_id = ?", Integer.class, student.id()));
    }

    @Test
    void fifthLibraryActivityEarnsTheClymbTimeStreakOnce() {
        // Four activities must not be enough: the streak row count below stays zero.
        for (int i = 1; i <= 4; i++) {
            assertEquals(200, post("/api/activity/create-new", libraryActivity(), student.token()).statusCode());
        }
        assertEquals(0, jdbc.queryForObject("select count(*) from student_streak where student_id = ? and streak_id = 1",
                Integer.class, student.id()));
        // The fifth response lists the CLYMB_TIME streak, and the sixth must not list it again.
        JsonNode fifth = json(post("/api/activity/create-new", libraryActivity(), student.token()));
        assertTrue(fifth.get("streaks").toString().contains("CLYMB_TIME"), fifth.toString());
        JsonNode sixth = json(post("/api/activity/create-new", libraryActivity(), student.token()));
        assertTrue(!sixth.get("streaks").toString().contains("CLYMB_TIME"), sixth.toString());
        // One student_streak row with streak_id 1 after six activities shows that the award is
        // stored once.
        assertEquals(1, jdbc.queryForObject("select count(*) from student_streak where student_id = ? and streak_id = 1",
                Integer.class, student.id()));
    }

    @Test
    void moodInsightsCountMoodsBeforeAndAfterInTheRange() {
        // This activity is recorded with mood ids only, so it counts for the second insights call
        // but not the first.
        post("/api/activity/create-new", libraryActivity(), student.token());
        // the first insights read the mood names the older /create stores on the activity
        var named = post("/api/activity/create", Map.of("student_id", student.id(), "activity_type_id", 4,
                "page", "RESOURCE_LIBRARY", "start_date_time", Instant.now().toString(), "end_date_time", Instant.now().toString(),
                "mood_update_before", "Sad", "level_of_focus_before", 2, "mood_update_after", "Happy", "level_of_focus_after", 5),
                student.token());
        assertEquals(200, named.statusCode(), named.body());
        // Yesterday to tomorrow covers today whatever the server's time zone is.
        Map<String, Object> range = Map.of("student_ids", List.of(student.id()), "fromDate", LocalDate.now().minusDays(1).toString(),
                "toDate", LocalDate.now().plusDays(1).toString(), "language", "en");
        var response = post("/api/activity/get-mood-insights-post-by-student-ids", range, student.token());
        assertEquals(200, response.statusCode(), response.body());
        // The answer is keyed by the requested language, then by before/after and mood name. The
        // first array element holds the count.
        JsonNode en = json(response).get("en");
        assertEquals(1, en.get("before").get("Sad").get(0).asInt(), response.body());
        assertEquals(1, en.get("after").get("Happy").get(0).asInt(), response.body());
        assertEquals(0, en.get("after").get("Sad").get(0).asInt(), response.body());
        // the second insights count every before/after mood update, both activities here
        var byStandard = post("/api/activity/get-mood-insights-post-by-student-ids-2", range, student.token());
        assertEquals(200, byStandard.statusCode(), byStandard.body());
        assertTrue(json(byStandard).has("before") && json(byStandard).has("after"), byStandard.body());
        // Two after-updates are counted: one from each of the two activities recorded above.
        assertTrue(json(byStandard).get("after").toString().contains("\"count\":2"), byStandard.body());
    }

    @Test
    void maintenanceBackFillsWatchDurationAndMoodUpdateIds() {
        String videoId = unique("v");
        // Registers the video with an ISO-8601 duration of PT2M, that is 120 seconds, at a local
        // address before the lesson is created from its URL.
        post("http://127.0.0.1:18106/_stub/videos", "id=" + videoId + "&duration=PT2M", null);
        String url = "https://www.youtube.com/watch?v=" + videoId;
        assertEquals(200, post("/api/lessons/create/lesson", Map.of("grade_id", 2, "video_url", url), school.adminToken()).statusCode());
        // No watch_duration is sent, so the maintenance call has to derive it from the 90 seconds
        // between start and end.
        Map<String, Object> video = new HashMap<>(Map.of("student_id", student.id(), "activity_type_id", 2, "video_url", url,
                "start_date_time", Instant.now().minusSeconds(90).toString(), "end_date_time", Instant.now().toString()));
        long id = json(post("/api/activity/create-new", video, student.token())).get("activity").get("activity_id").asLong();
        var response = get("/api/activity/set-video-duration-in-activity-in-seconds", student.token());
        assertEquals(200, response.statusCode(), response.body());
        long seconds = jdbc.queryForObject("select watch_duration from activity where activity_id = ?", Long.class, id);
        // 90 seconds is expected, with one second either way for the instants taken at slightly
        // different moments.
        assertTrue(seconds >= 89 && seconds <= 91, "watch_duration " + seconds);
        // Only the status is checked for the mood-update-id sync. It is sent without a body.
        assertEquals(200, post("/api/activity/sync-all-mood-update-ids", null, student.token()).statusCode());
    }

    @Test
    void fullWatchPercentageIsTakenOverTheLessonsVideoViewsOnly() {
        String videoId = unique("v");
        post("http://127.0.0.1:18106/_stub/videos", "id=" + videoId + "&duration=PT2M", null);
        String url = "https://www.youtube.com/watch?v=" + videoId;
        long lesson = json(post("/api/lessons/create/lesson", Map.of("grade_id", 2, "video_url", url), school.adminToken())).get("lesson_id").asLong();
        // Sent watch_duration 120 equals the video's 120-second PT2M duration, so this one view is
        // a full watch.
        Map<String, Object> video = new HashMap<>(Map.of("student_id", student.id(), "activity_type_id", 2, "video_url", url, "watch_duration", 120,
                "start_date_time", Instant.now().minusSeconds(120).toString(), "end_date_time", Instant.now().toString()));
        assertEquals(200, post("/api/activity/create-new", video, student.token()).statusCode());
        // a library activity whose entity id equals the lesson id is no view of the video
        Map<String, Object> library = libraryActivity();
        library.put("entity_id", lesson);
        assertEquals(200, post("/api/activity/create-new", library, student.token()).statusCode());
        // Each row holds the lesson id, the view count and the full-watch percentage as text. The
        // row for this lesson is picked by its id.
        Object[] row = activityRepository.getVideoViewListOrderByCountAndFullWatchedPercentageDesc().stream()
                .filter(r -> ((Number) r[0]).longValue() == lesson).findFirst().orElseThrow();
        // One view, not two: the library activity sharing the lesson's id is not counted, and 120
        // of 120 seconds gives 100.00%.
        assertEquals(1, ((Number) row[1]).intValue());
        assertEquals("100.00%", row[2].toString());
    }
}
