package com.fenvidor.focus.server.lesson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;

// Lesson video durations come from the YouTube stand-in (18106).
class LessonVideoDurationTest extends ServerTest {

    /**
     * Form-encoded POST that also sends a title. Asserting 200 here makes a failed setup show at
     * once instead of later as a wrong duration.
     */
    private static void holdVideo(String id, String duration) {
        HttpResponse<String> r = send("POST", "http://127.0.0.1:18106/_stub/videos", "id=" + id + "&duration=" + duration
                + "&title=Lesson", Map.of("Content-Type", "application/x-www-form-urlencoded"));
        assertEquals(200, r.statusCode(), r.body());
    }

    private long storedDuration(long lessonId) {
        return jdbc.queryForObject("SELECT video_duration FROM lesson WHERE lesson_id = ?", Long.class, lessonId);
    }

    @Test
    void durationsAreSetFromYouTube() {
        String token = AdminLogin.token(jdbc);
        String video = unique("v");
        holdVideo(video, "PT4M13S");
        HttpResponse<String> created = post("/api/lessons/create/lesson", Map.of("grade_id", 1,
                "video_url", "https://www.youtube.com/watch?v=" + video, "guide_post_text", "Breathe"), token);
        assertEquals(200, created.statusCode(), created.body());
        long lessonId = json(created).get("lesson_id").asLong();
        // PT4M13S gives 4 × 60 + 13 = 253 seconds.
        assertEquals(253, storedDuration(lessonId));

        // the video changes at YouTube; the maintenance job reads it again
        holdVideo(video, "PT1H2M3S");
        HttpResponse<String> all = get("/api/lessons/set-video-duration-in-lessons-in-seconds", token);
        assertEquals(200, all.statusCode(), all.body());
        // PT1H2M3S gives 3600 + 120 + 3 = 3723 seconds.
        assertEquals(3723, storedDuration(lessonId));
        // The service's sent log must name the video, showing the job really queried it.
        assertTrue(get("http://127.0.0.1:18106/_stub/sent", null).body().contains(video));

        // a video YouTube doesn't know gives duration 0 and doesn't stop the job for the other lessons
        HttpResponse<String> unknown = post("/api/lessons/create/lesson", Map.of("grade_id", 1,
                "video_url", "https://youtu.be/" + unique("gone"), "guide_post_text", "Rest"), token);
        assertEquals(200, unknown.statusCode(), unknown.body());
        assertEquals(0, storedDuration(json(unknown).get("lesson_id").asLong()));
        holdVideo(video, "PT9S");
        // The job runs over the lesson with the unknown video as well, yet still sets the held
        // lesson to PT9S = 9 seconds.
        assertEquals(200, get("/api/lessons/set-video-duration-in-lessons-in-seconds", token).statusCode());
        assertEquals(9, storedDuration(lessonId));
    }
}
