/*
 * Tests for daily appreciations, the streak they earn and the appreciation prompts, all driven
 * over HTTP through ServerTest's post, get and json helpers, with jdbc used to count the rows
 * behind each answer. Each test makes its own admin, school, instructor and students through
 * Accounts, so every count is filtered by that student's or instructor's id. The appreciate helper
 * posts as the student and returns the parsed body, which carries a streak field only on the
 * appreciation that earns one.
 */
package com.fenvidor.focus.server.dailyappreciation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// Daily appreciations (written through /api/home, read through home, /api/daily-appreciation), the appreciation
// station streak they earn (/api/student-streak) and the appreciation prompts (/api/appreciation).
class DailyAppreciationTest extends ServerTest {

    /**
     * Title of the streak expected on the third appreciation; it is also the suffix of the LIKE
     * pattern on the notification message.
     */
    private static final String THANKFUL = "Thankful Heart";

    /**
     * Sends the same text as text and text_es, and fails the test on any status but 200, with the
     * body as the message.
     */
    private JsonNode appreciate(User kid, String text) {
        var r = post("/api/home/create/daily_appreciation", Map.of("student_id", kid.id(), "text", text, "text_es", text), kid.token());
        assertEquals(200, r.statusCode(), r.body());
        return json(r);
    }

    @Test
    void writingDailyAppreciationsEarnsTheStreakOnTheThird() throws Exception {
        // The instructor needs a school, and the school needs an admin's token, so the chain runs
        // from the inside out.
        User teacher = Accounts.instructor(Accounts.school(Accounts.admin(jdbc).token()).id());
        User kid = Accounts.student(jdbc, teacher.id());

        JsonNode first = appreciate(kid, "Family");
        assertEquals("http://localhost:8080/images/appreciation/Family.png", first.at("/daily_appreciation/appreciation_image").asText());
        // The first answer may leave streak out entirely or set it to null; both are accepted.
        assertTrue(first.path("streak").isNull() || first.path("streak").isMissingNode());
        assertEquals(1, jdbc.queryForObject("select count(*) from daily_appreciation where student_id = ? and text = 'Family'", Integer.class, kid.id()));
        // Stricter than the first check: isNull is false on a missing node, so the second answer
        // must carry an explicit null streak.
        assertTrue(appreciate(kid, "Friends").path("streak").isNull());

        // Streak of occurrence 3: given once, on the third appreciation, with a notification to the student.
        JsonNode third = appreciate(kid, "School");
        assertEquals(THANKFUL, third.at("/streak/title").asText(), third.toString());
        assertTrue(third.at("/streak/received").asBoolean());
        // A fourth appreciation earns nothing, so the streak is given only once.
        assertTrue(appreciate(kid, "Me").path("streak").isNull());
        // Exactly one student_streak row after four appreciations, matching the single streak in
        // the answers.
        assertEquals(1, jdbc.queryForObject("select count(*) from student_streak where student_id = ?", Integer.class, kid.id()));
        assertEquals(1, jdbc.queryForObject("select count(*) from student_push_notification where student_id = ? and notification_type = 'STREAK_RECEIVED'"
                + " and message like ?", Integer.class, kid.id(), "%" + THANKFUL));

        // Own streak list (token) holds every streak, the received one first; by id only the student's.
        JsonNode own = json(get("/api/student-streak/get/streaks/for/student", kid.token()));
        // The list's size equals every row of the streak table, so unearned streaks are listed
        // too, with received false.
        assertEquals(jdbc.queryForObject("select count(*) from streak", Integer.class), own.size());
        assertEquals(THANKFUL, own.get(0).get("title").asText());
        assertTrue(own.get(0).get("received").asBoolean());
        // Only one streak is received, so the second entry, like every later one, is unearned.
        assertFalse(own.get(1).get("received").asBoolean());
        JsonNode byId = json(post("/api/student-streak/get-by-student-id", Map.of("student_id", kid.id()), teacher.token()));
        assertEquals(THANKFUL, byId.get(0).get("title").asText(), byId.toString());
        assertTrue(byId.get(0).get("received").asBoolean());
        // Only a student writes appreciations and has own streaks.
        assertEquals(404, post("/api/home/create/daily_appreciation", Map.of("student_id", kid.id(), "text", "Me"), teacher.token()).statusCode());
        // Any error status passes; the exact code is not fixed.
        assertTrue(get("/api/student-streak/get/streaks/for/student", teacher.token()).statusCode() >= 400);
    }

    @Test
    void appreciationsReadByStudentAndInstructor() {
        User teacher = Accounts.instructor(Accounts.school(Accounts.admin(jdbc).token()).id());
        User kid = Accounts.student(jdbc, teacher.id());
        User other = Accounts.student(jdbc, teacher.id());
        appreciate(kid, "Family");
        appreciate(kid, "Friends");
        appreciate(other, "Me");

        // A page size of 1 with two appreciations: totalElements still counts both, while content
        // holds just one.
        JsonNode page = json(post("/api/daily-appreciation/get-by-student-id",
                Map.of("student_id", kid.id(), "pageNo", 0, "pageSize", 1, "sortBy", "created_at", "orderBy", "desc"), kid.token()));
        assertEquals(2, page.get("totalElements").asInt(), page.toString());
        assertEquals(1, page.get("content").size());

        JsonNode home = json(post("/api/home/get/daily_appreciation/for/student",
                Map.of("student_id", kid.id(), "pageNo", 0, "pageSize", 10, "sortBy", "created_at", "orderBy", "asc"), kid.token()));
        assertEquals(2, home.get("totalElements").asInt(), home.toString());
        // Ascending by created_at puts the first one written, Family, first.
        assertEquals("Family", home.at("/content/0/text").asText());

        JsonNode all = json(post("/api/home/get/daily_appreciation/for/instructor/all", Map.of("instructor_id", teacher.id()), teacher.token()));
        // Three items: two from the kid and one from the other student, both of this teacher.
        assertEquals(3, all.size(), all.toString());
        JsonNode today = json(get("/api/home/get/daily_appreciation/for/instructor/today?instructor_id=" + teacher.id(), teacher.token()));
        assertEquals(3, today.size(), today.toString());
        // Yesterday's appreciation is no longer today's.
        jdbc.update("update daily_appreciation set created_at = now() - interval 2 day where student_id = ?", other.id());
        assertEquals(2, json(get("/api/home/get/daily_appreciation/for/instructor/today?instructor_id=" + teacher.id(), teacher.token())).size());
        // An instructor id of 0 answers 409.
        assertEquals(409, get("/api/home/get/daily_appreciation/for/instructor/today?instructor_id=0", teacher.token()).statusCode());
    }

    @Test
    void appreciationPromptsOfAGrade() {
        String token = Accounts.admin(jdbc).token();
        var r = post("/api/appreciation/get-by-grade-id", Map.of("grade_id", 1), token);
        assertEquals(200, r.statusCode(), r.body());
        JsonNode items = json(r);
        // The item count must equal the grade's rows in the appreciation table, and the first
        // prompt must be Family.
        assertEquals(jdbc.queryForObject("select count(*) from appreciation where grade_id = 1", Integer.class), items.size());
        assertEquals("Family", items.get(0).get("text").asText());
        // A malformed bearer token is refused with some status of 400 or more.
        assertTrue(post("/api/appreciation/get-by-grade-id", Map.of("grade_id", 1), "Bearer nonsense").statusCode() >= 400);
    }
}
