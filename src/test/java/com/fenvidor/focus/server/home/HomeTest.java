/*
 * Checks /api/home endpoints with an admin or a student token. It covers the class and school
 * dropdowns after a school trial that creates a named class; the quote list with its create,
 * update, daily-selection and delete rules; the student's mood log, score and lesson-progress
 * widgets; and appreciation items by grade. Data is set up through the API where an endpoint
 * exists and through direct SQL where none does, as for choosing today's quote. Results are
 * checked against the responses and against rows read back with jdbc.
 */
package com.fenvidor.focus.server.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// Jobs of /api/home apart from daily appreciation and notifications: dropdowns, quotes, student widgets, appreciation items.
class HomeTest extends ServerTest {

    @Test
    void classesOfASchoolAndSchoolsOfADistrict() {
        String token = Accounts.admin(jdbc).token();
        String name = unique("Blue");
        // A school's free trial with an instructor and a student in a named class makes the class.
        Map<String, Object> body = new java.util.HashMap<>(Map.of("name_of_organization", unique("Org "), "organization_type", "ORGANIZATION",
                "focus_on", "YOUTH", "trial_start_date", java.time.ZonedDateTime.now().minusDays(1).toString(),
                "trial_end_date", java.time.ZonedDateTime.now().plusMonths(1).toString(), "trial_evaluation_priorities", "moods"));
        // The two checkpoint dates and the decision date are all set to the current time.
        for (String date : new String[]{"checkpoint_1", "checkpoint_2", "descision_point_date"}) {
            body.put(date, java.time.ZonedDateTime.now().toString());
        }
        body.put("organization", Map.of("email", unique("org") + "@test.local", "address", "1 Main St", "role_in_organization", "Lead",
                "first_name", "Ann", "last_name", "Org"));
        body.put("instructor", Map.of("email", unique("tea") + "@test.local", "first_name", "Tom", "last_name", "Teach", "role_in_organization", "Teacher"));
        // The student's class_name is what makes the trial create a class, which the dropdown
        // below lists.
        body.put("student", Map.of("first_name", "Kim", "last_name", unique("S"), "role_in_organization", "Youth", "class_name", name));
        var trial = post("/api/free-trial/create/free-trial", body, token);
        assertEquals(200, trial.statusCode(), trial.body());
        // For a school trial, the organization_id in the response is the new school's id.
        long school = json(trial).at("/free_trial/organization_id").asLong();

        JsonNode classes = json(get("/api/home/get/classes/by/school?school_id=" + school, token));
        assertEquals(1, classes.size(), classes.toString());
        // The stored class name is the instructor's full name, then "'s ", then the requested
        // name; for example, Tom Teach and Blue1 give "Tom Teach's Blue1".
        assertEquals("Tom Teach's " + name, classes.get(0).get("class_name").asText());

        // The school's district_id is read from the school row and then used to list that
        // district's schools.
        long district = jdbc.queryForObject("select district_id from school where school_id = ?", Long.class, school);
        JsonNode schools = json(post("/api/home/get/schools/by/district", Map.of("district_id", district), token));
        // findValuesAsText gathers every school_id in the response, so the check does not depend
        // on order or on other schools being listed.
        assertTrue(schools.findValuesAsText("school_id").contains(String.valueOf(school)), schools.toString());
    }

    @Test
    void quoteListCreateUpdateDeleteAndTheDailyQuote() {
        String token = Accounts.admin(jdbc).token();
        String text = unique("Be kind ");
        JsonNode created = json(post("/api/home/create/daily/quote", Map.of("text", text, "text_es", "Sé amable", "author", "Ann"), token));
        // The id in the create response is used to read the stored text straight from the quote
        // table.
        long id = created.get("quote_id").asLong();
        assertEquals(text, jdbc.queryForObject("select text from quote where quote_id = ?", String.class, id));

        // The update replaces the text, the Spanish text and the author. The author is checked in
        // the table and the new text in the full list.
        var updated = post("/api/home/update/daily/quote", Map.of("quote_id", id, "text", text + "!", "text_es", "x", "author", "Bo"), token);
        assertEquals(200, updated.statusCode(), updated.body());
        assertEquals("Bo", jdbc.queryForObject("select author from quote where quote_id = ?", String.class, id));
        assertTrue(json(get("/api/home/get/all/daily/quotes", token)).findValuesAsText("text").contains(text + "!"));

        // Which quote is today's is set by no endpoint.
        jdbc.update("update quote set is_daily_quote = (quote_id = ?)", id);
        assertEquals(text + "!", json(get("/api/home/get/daily/quote", token)).get("text").asText());
        // Today's quote can't be deleted; another one can.
        assertEquals(409, get("/api/home/delete/daily/quote?quote_id=" + id, token).statusCode());
        // A second quote, created without Spanish text, is the one that can be deleted.
        long other = json(post("/api/home/create/daily/quote", Map.of("text", unique("q"), "author", "C"), token)).get("quote_id").asLong();
        var deleted = get("/api/home/delete/daily/quote?quote_id=" + other, token);
        assertEquals(200, deleted.statusCode(), deleted.body());
        assertEquals(0, jdbc.queryForObject("select count(*) from quote where quote_id = ?", Integer.class, other));
        // A second delete of the same id gets 404 because the row is gone.
        assertEquals(404, get("/api/home/delete/daily/quote?quote_id=" + other, token).statusCode());
    }

    @Test
    void studentWidgetsMoodLogScoreAndLessonProgress() {
        User admin = Accounts.admin(jdbc);
        User teacher = Accounts.instructor(Accounts.school(admin.token()).id());
        User kid = Accounts.student(jdbc, teacher.id());

        // The student posts its own mood update with its own token; the log below must then hold
        // exactly that one entry.
        var mood = post("/api/home/create/mood_update", Map.of("student_id", kid.id(), "mood_id", 1, "sub_mood_id", 1, "level_of_focus", 4), kid.token());
        assertEquals(200, mood.statusCode(), mood.body());
        JsonNode log = json(get("/api/home/get/mood_log/for/student?student_id=" + kid.id(), kid.token()));
        assertEquals(1, log.size(), log.toString());
        assertEquals(1, log.get(0).get("mood_id").asInt());
        // Image fields come back as absolute URLs built on the server's base address, not as bare
        // paths.
        assertTrue(log.get(0).get("image_elementary").asText().startsWith("http://localhost:8080"));

        // No test taken yet: an empty result.
        var score = post("/api/home/get/socio/emotional/score", Map.of("student_id", kid.id()), kid.token());
        assertEquals(200, score.statusCode(), score.body());
        // With no test taken, the response is an object whose student_id reads as 0.
        assertEquals(0, json(score).path("student_id").asLong());

        var lessons = get("/api/home/get/lesson/progress/for/student?student_id=" + kid.id(), kid.token());
        assertEquals(200, lessons.statusCode(), lessons.body());
        assertTrue(json(lessons).isArray());
        // An unknown student id gets 404 rather than an empty array.
        assertEquals(404, get("/api/home/get/lesson/progress/for/student?student_id=" + (Long.MAX_VALUE - 7), kid.token()).statusCode());
    }

    @Test
    void appreciationItemsOfAGrade() {
        String token = Accounts.admin(jdbc).token();
        JsonNode items = json(post("/api/home/get-appreciation-items", Map.of("grade_id", 1), token));
        // The item count equals the number of distinct texts for grade 1 in the appreciation
        // table, so a text stored more than once appears once.
        assertEquals(jdbc.queryForObject("select count(distinct text) from appreciation where grade_id = 1", Integer.class), items.size());
        assertEquals("Family", items.get(0).get("text").asText());
        // The img value is the server's base address, the images/appreciation folder, and the
        // item's text with .png added.
        assertEquals("http://localhost:8080/images/appreciation/Family.png", items.get(0).get("img").asText());
        // A grade with no appreciation rows gets an empty array, not an error.
        assertEquals(0, json(post("/api/home/get-appreciation-items", Map.of("grade_id", 999), token)).size());
    }
}
