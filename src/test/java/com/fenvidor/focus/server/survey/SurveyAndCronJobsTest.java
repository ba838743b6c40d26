/*
 * Checks periodic youth surveys and the cron endpoints, inserting over jdbc the rows that no
 * endpoint creates and then calling the HTTP API. The first test makes an open survey with a
 * random index, one question per type and two choices, has it assigned to youth by the admin and
 * by the cron, waits for the background writes, submits an answer, reads analytics, and closes the
 * survey in finally. The second test backdates socio-emotional test results to either side of 30
 * days and checks the flags that the cron sets. flags reads those two student columns.
 */
package com.fenvidor.focus.server.survey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFixtures;
import com.fenvidor.focus.server.support.StudentFixtures.User;

// Periodic youth surveys (/api/survey, /api/youth-survey-choice) and the cron triggers (/api/cron-monitor).
class SurveyAndCronJobsTest extends ServerTest {

    @Test
    void surveyIsAssignedAnsweredAndCounted() throws Exception {
        User student = StudentFixtures.student(jdbc, StudentFixtures.school(jdbc));
        // surveys and their questions have no endpoint that makes them
        long index = ThreadLocalRandom.current().nextLong(1_000_000, Long.MAX_VALUE / 2);
        // The survey starts the day before the first of the current UTC month and ends a day after
        // now, so it is open now and covers the whole month.
        Instant monthStart = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).atStartOfDay().toInstant(ZoneOffset.UTC);
        jdbc.update("insert into survey (question_index, start_time, end_time) values (?, ?, ?)", index,
                Timestamp.from(monthStart.minus(1, ChronoUnit.DAYS)), Timestamp.from(Instant.now().plus(1, ChronoUnit.DAYS)));
        long surveyId = jdbc.queryForObject("select survey_id from survey where question_index = ?", Long.class, index);
        try {
            // Every type gets a question that shares the index, but only the YOUTH one is given
            // choices.
            for (String type : new String[]{"YOUTH", "INSTRUCTOR", "ORGANIZATION", "LARGE_ORGANIZATION"}) {
                jdbc.update("insert into survey_question (choice_type, created_at, question, survey_question_index, type)"
                        + " values ('SINGLE', now(), 'How is school?', ?, ?)", index, type);
            }
            long questionId = jdbc.queryForObject("select survey_question_id from survey_question where survey_question_index = ?"
                    + " and type = 'YOUTH'", Long.class, index);
            String good = unique("Good");
            jdbc.update("insert into survey_choice (choice, created_at, sort_index, survey_question_id) values (?, now(), 1, ?),"
                    + " (?, now(), 2, ?)", good, questionId, unique("Bad"), questionId);
            // The choice is looked up by its text, so the text has to differ from the rows of
            // other runs.
            long goodId = jdbc.queryForObject("select survey_choice_id from survey_choice where choice = ?", Long.class, good);

            // assigning and syncing for every group is the administrator's
            assertEquals(401, post("/api/survey/assign/to/youth", Map.of("today", Instant.now().toString()), student.token()).statusCode());
            assertEquals(401, post("/api/survey/sync-dates", Map.of(), student.token()).statusCode());
            String admin = StudentFixtures.adminToken(jdbc);
            var assigned = post("/api/survey/assign/to/youth", Map.of("today", Instant.now().toString()), admin);
            assertEquals(200, assigned.statusCode(), assigned.body());
            // The loop tries up to 100 times with 200 ms sleeps, about 20 seconds, and stops once
            // a row appears; it sleeps once more even after finding it.
            int rows = 0;
            for (int i = 0; i < 100 && rows == 0; i++) { // the rows are written in the background
                rows = jdbc.queryForObject("select count(*) from youth_survey_choice where student_id = ? and survey_id = ?",
                        Integer.class, student.id(), surveyId);
                Thread.sleep(200);
            }
            assertEquals(1, rows);
            // The open survey list for the student shows the Good choice.
            JsonNode open = json(post("/api/youth-survey-choice/get-student-by-id", Map.of("student_id", student.id()), student.token()));
            assertTrue(open.toString().contains(good), open.toString());

            // the cron twin skips youth that already have the survey
            var cron = post("/api/cron-monitor/assign-survey-all", null, null);
            assertEquals(200, cron.statusCode(), cron.body());
            assertTrue(cron.body().contains("Youth survey assigned successfully."), cron.body());
            // The cron assigns in the background too, so the test waits a second before checking
            // that the count is still 1.
            Thread.sleep(1000);
            assertEquals(1, jdbc.queryForObject("select count(*) from youth_survey_choice where student_id = ? and survey_id = ?",
                    Integer.class, student.id(), surveyId));

            // The question_index field is sent the survey id, not the inserted question_index.
            var submitted = post("/api/survey/submit", Map.of("type", "YOUTH", "question_index", surveyId,
                    "survey_choices", List.of(goodId)), student.token());
            assertEquals(200, submitted.statusCode(), submitted.body());
            // The answer is written into the row that the assignment made, not into a new one.
            assertEquals(goodId, jdbc.queryForObject("select survey_choice_id from youth_survey_choice where student_id = ?"
                    + " and survey_id = ?", Long.class, student.id(), surveyId));
            // After the answer, the student has no open survey left.
            assertEquals(0, json(post("/api/youth-survey-choice/get-student-by-id", Map.of("student_id", student.id()),
                    student.token())).size());
            // only a student may answer as youth
            User instructor = new User(0, null, StudentFixtures.school(jdbc).instructor().token());
            // Any status from 400 up passes, so both a client error and a server error count as
            // refused.
            assertTrue(post("/api/survey/submit", Map.of("type", "YOUTH", "question_index", surveyId, "survey_choices",
                    List.of(goodId)), instructor.token()).statusCode() >= 400);

            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            // The month is the short name in the default locale, for example Mar in English, and
            // the year is sent as a string.
            var analytics = post("/api/survey/get/data/analytics", Map.of("year", String.valueOf(today.getYear()),
                    "month", today.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault()), "dataAnalyticsType", "YOUTH",
                    "zonedDateTime", ZonedDateTime.now(ZoneOffset.UTC).toString()), student.token());
            assertEquals(200, analytics.statusCode(), analytics.body());
            JsonNode en = json(analytics).get("en");
            assertEquals("How is school?", en.get("question").asText());
            // data is keyed by choice text, and the first value under Good is 1 for the single
            // answer submitted.
            assertEquals(1, en.get("data").get(good).get(0).asInt(), analytics.body());

            var sync = post("/api/survey/sync-dates", Map.of(), admin);
            assertEquals(200, sync.statusCode(), sync.body());
        } finally {
            // close this run's survey so that later runs find only their own
            jdbc.update("update survey set end_time = start_time where survey_id = ?", surveyId);
        }
    }

    @Test
    void socioEmotionalTestIsForcedThirtyDaysAfterTheLastOne() {
        var school = StudentFixtures.school(jdbc);
        User due = StudentFixtures.student(jdbc, school);
        User recent = StudentFixtures.student(jdbc, school);
        // The question is created with a student's token, and its id is taken from the reply.
        long question = json(post("/api/test/create/question", Map.of("text", unique("I am calm "),
                "socio_emotional_test_question_type", 1), due.token())).get("socio_emotional_test_question_id").asLong();
        for (User u : List.of(due, recent)) {
            // Both students answer the same question with option id 1, so each gets a result row.
            var submitted = post("/api/test/submit/socio/emotional/test", Map.of("student_id", u.id(), "answers", List.of(
                    Map.of("socio_emotional_test_question_id", question, "socio_emotional_test_question_option_id", 1))), u.token());
            assertEquals(200, submitted.statusCode(), submitted.body());
        }
        // 31 days and 29 days fall on either side of the 30-day mark.
        jdbc.update("update socio_emotional_test_result set created_at = now() - interval 31 day where student_id = ?", due.id());
        jdbc.update("update socio_emotional_test_result set created_at = now() - interval 29 day where student_id = ?", recent.id());

        // The cron is a GET with no token, and its effect is checked in the student table.
        assertEquals(200, get("/api/cron-monitor/is-30-days-passed-social-emotion-test", null).statusCode());
        // Past 30 days, both the auto-show flag and the force flag are set; within 30 days,
        // neither is.
        assertEquals(Map.of("a", true, "f", true), flags(due));
        assertEquals(Map.of("a", false, "f", false), flags(recent));
    }

    private Map<String, Boolean> flags(User student) {
        // The aliases a and f become the keys of the returned map.
        return jdbc.queryForObject("select should_auto_show_assessment a, should_force_socio_emotional_assessment f"
                + " from student where student_id = ?", (rs, i) -> Map.of("a", rs.getBoolean("a"), "f", rs.getBoolean("f")), student.id());
    }
}
