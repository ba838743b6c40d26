/*
 * Tests lesson administration, the lesson-record sequence, graded quizzes and the socio-emotional
 * test over HTTP, each test starting from a fresh school and student made in @BeforeEach.
 * createLesson first registers a unique video id and an ISO-8601 duration with a local stub, then
 * creates a lesson whose YouTube URL names that id; the tests expect the lesson's video_duration
 * in seconds to match the stub's duration. createQuiz posts a two-question graded quiz for a
 * lesson, one multiple choice with three English and Spanish options and one free-text question
 * with none. The quiz tests read question ids back from the get endpoint before submitting
 * answers, and check grades, records and deletions directly in the database.
 */
package com.fenvidor.focus.server.lesson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFixtures;
import com.fenvidor.focus.server.support.StudentFixtures.School;
import com.fenvidor.focus.server.support.StudentFixtures.User;

// Lessons (/api/lessons) and lesson quizzes plus the socio-emotional test (/api/test).
class LessonAndTestJobsTest extends ServerTest {

    private static final int GRADE = 2; // the grade of standard 5, which the fixture's students have

    /**
     * Both fields are replaced before every test, so each test works on its own school and
     * student.
     */
    private School school;
    private User student;

    @BeforeEach
    void student() {
        school = StudentFixtures.school(jdbc);
        student = StudentFixtures.student(jdbc, school);
    }

    /**
     * Returns the created lesson's JSON; duration is an ISO-8601 duration such as "PT4M13S".
     */
    private JsonNode createLesson(String duration) {
        // A fresh id per lesson keeps one lesson's stub entry from being read for another.
        String videoId = unique("v");
        // The stub call is sent with no token and its reply is not checked.
        post("http://127.0.0.1:18106/_stub/videos", "id=" + videoId + "&duration=" + duration, null);
        var response = post("/api/lessons/create/lesson", Map.of("grade_id", GRADE, "guide_post_text", "Breathe",
                "video_url", "https://www.youtube.com/watch?v=" + videoId), school.adminToken());
        assertEquals(200, response.statusCode(), response.body());
        return json(response);
    }

    private long createQuiz(long lessonId) {
        // The correct answer "Four" equals the second option's text; the options go in the order
        // Three, Four, Five, which the quiz test expects back unchanged.
        Map<String, Object> question = Map.of("question", Map.of("question_text", "2+2?", "question_type", "multiple"),
                "correctAnswer", Map.of("correct_answer_text", "Four"), "options", List.of(Map.of("option_text", "Three", "option_text_es", "Tres"),
                Map.of("option_text", "Four", "option_text_es", "Cuatro"), Map.of("option_text", "Five", "option_text_es", "Cinco")));
        // A free-text question carries an empty options list and is graded only against its
        // correct answer text "Blue".
        Map<String, Object> open = Map.of("question", Map.of("question_text", "Sky?", "question_type", "text"),
                "correctAnswer", Map.of("correct_answer_text", "Blue"), "options", List.of());
        // Sent with the student's token; the server accepts it with 200 and returns the new
        // test_id.
        var response = post("/api/test/create/test", Map.of("test", Map.of("isGraded", true), "lesson_id", lessonId,
                "questions", List.of(question, open)), student.token());
        assertEquals(200, response.statusCode(), response.body());
        return json(response).get("test_id").asLong();
    }

    /**
     * Turns each option into "English/Spanish", e.g. "Four/Cuatro", in reply order, so one list
     * comparison checks text, translation and order together.
     */
    private static List<String> optionTexts(JsonNode question) {
        List<String> texts = new java.util.ArrayList<>();
        question.get("options").forEach(o -> texts.add(o.get("option_text").asText() + "/" + o.get("option_text_es").asText()));
        return texts;
    }

    @Test
    void adminCreatesUpdatesAndDeletesLessonsWithYouTubeDurations() {
        // PT4M13S is 4 × 60 + 13 = 253 seconds.
        JsonNode first = createLesson("PT4M13S");
        assertEquals(253, first.get("video_duration").asLong());
        // PT1H2S would be 3600 + 2 = 3602 seconds; this lesson gets the next lesson_index after
        // the first, so new lessons are put at the end of the grade.
        JsonNode second = createLesson("PT1H2S");
        assertEquals(first.get("lesson_index").asInt() + 1, second.get("lesson_index").asInt());
        long id = second.get("lesson_id").asLong();

        // The update gives the second lesson the first lesson's video URL, and its stored duration
        // becomes that video's 253 seconds.
        var updated = post("/api/lessons/update/lesson", Map.of("lesson_id", id, "grade_id", GRADE, "lesson_index",
                second.get("lesson_index").asInt(), "video_url", first.get("video_url").asText()), school.adminToken());
        assertEquals(200, updated.statusCode(), updated.body());
        assertEquals(253L, jdbc.queryForObject("select video_duration from lesson where lesson_id = ?", Long.class, id));

        // a student is no admin: nothing is created or deleted
        assertEquals(404, post("/api/lessons/create/lesson", Map.of("grade_id", GRADE, "video_url", "x"), student.token()).statusCode());
        // Deletion is a GET; the student's attempt is refused with 404 before the admin deletes
        // it.
        assertEquals(404, get("/api/lessons/delete/lesson?lesson_id=" + id, student.token()).statusCode());
        assertEquals(200, get("/api/lessons/delete/lesson?lesson_id=" + id, school.adminToken()).statusCode());
        assertEquals(0, jdbc.queryForObject("select count(*) from lesson where lesson_id = ?", Integer.class, id));

        // The first lesson is still listed for the grade after the second is deleted.
        JsonNode lessons = json(get("/api/lessons/get/lessons?grade_id=" + GRADE, student.token()));
        assertTrue(lessons.toString().contains("\"lesson_id\":" + first.get("lesson_id").asLong()));
        // The duration back-fill over all lessons is only checked to answer 200.
        var backFill = get("/api/lessons/set-video-duration-in-lessons-in-seconds", school.adminToken());
        assertEquals(200, backFill.statusCode(), backFill.body());
    }

    @Test
    void nextLessonFollowsTheStudentsRecords() {
        // Other lessons of the grade may already exist, so the first check below compares with the
        // lowest lesson_index in the table rather than with a.
        JsonNode a = createLesson("PT1M");
        JsonNode b = createLesson("PT2M");
        // no record yet: the grade's first lesson
        JsonNode start = json(get("/api/lessons/get/next/lesson?student_id=" + student.id(), student.token()));
        assertEquals("HAS_NEXT_LESSON", start.get("status").asText(), start.toString());
        assertEquals(jdbc.queryForObject("select min(lesson_index) from lesson where grade_id = ?", Integer.class, GRADE),
                start.get("lesson_index").asInt());

        // Records lesson a as done by the student, with the student's own token.
        var record = post("/api/lessons/create/record", Map.of("student_id", student.id(), "lesson_id",
                a.get("lesson_id").asLong()), student.token());
        assertEquals(200, record.statusCode(), record.body());
        // a record is written by its own student only, and never over another student's record
        User other = StudentFixtures.student(jdbc, school);
        // Another student posting a record under the first student's id is refused with 404.
        assertEquals(404, post("/api/lessons/create/record", Map.of("student_id", student.id(), "lesson_id",
                b.get("lesson_id").asLong()), other.token()).statusCode());
        // Passing the first student's lesson_record_id with the other student's own id is refused
        // too, so an existing record cannot be overwritten.
        assertEquals(404, post("/api/lessons/create/record", Map.of("lesson_record_id", json(record).get("lesson_record_id").asLong(),
                "student_id", other.id(), "lesson_id", b.get("lesson_id").asLong()), other.token()).statusCode());
        JsonNode next = json(get("/api/lessons/get/next/lesson?student_id=" + student.id(), student.token()));
        // With a recorded, the next lesson is b, whose index follows a's.
        assertEquals(b.get("lesson_id").asLong(), next.get("lesson_id").asLong(), next.toString());

        // Recording b, the last lesson created, leaves nothing to follow; this reply is not
        // checked, the 404 below is.
        post("/api/lessons/create/record", Map.of("student_id", student.id(), "lesson_id", b.get("lesson_id").asLong()), student.token());
        assertEquals(404, get("/api/lessons/get/next/lesson?student_id=" + student.id(), student.token()).statusCode());
    }

    @Test
    void quizIsAuthoredTakenAndGraded() {
        long lessonId = createLesson("PT30S").get("lesson_id").asLong();
        long testId = createQuiz(lessonId);
        // Creating the quiz also stores its test_id on the lesson.
        assertEquals(testId, jdbc.queryForObject("select test_id from lesson where lesson_id = ?", Long.class, lessonId));

        JsonNode quiz = json(get("/api/test/get/test?lesson_id=" + lessonId, student.token()));
        JsonNode questions = quiz.get("questions");
        assertEquals(2, questions.size());
        long q1 = questions.get(0).get("question").get("question_id").asLong();
        long q2 = questions.get(1).get("question").get("question_id").asLong();
        // Options come back in the order they were posted, each with its Spanish text.
        assertEquals(List.of("Three/Tres", "Four/Cuatro", "Five/Cinco"), optionTexts(questions.get(0)));

        // answers are compared ignoring case and spaces: one of two right gives 0.5
        var graded = post("/api/test/submit/test", Map.of("student_id", student.id(), "test_id", testId, "lesson_id", lessonId,
                "answers", List.of(Map.of("question_id", q1, "answer_text", " four "), Map.of("question_id", q2, "answer_text", "Green"))),
                student.token());
        assertEquals(200, graded.statusCode(), graded.body());
        // " four " matches "Four" and "Green" misses "Blue", so 1 of 2 right gives 1 / 2 = 0.5.
        assertEquals(0.5, json(graded).get("grade").asDouble());
        // Submitting writes one lesson_record for that student and lesson.
        assertEquals(1, jdbc.queryForObject("select count(*) from lesson_record where student_id = ? and lesson_id = ?",
                Integer.class, student.id(), lessonId));

        var recordsResponse = get("/api/lessons/get/records?student_id=" + student.id(), student.token());
        assertEquals(200, recordsResponse.statusCode(), recordsResponse.body());
        JsonNode records = json(recordsResponse);
        assertEquals(1, records.size());
        assertEquals(0.5, records.get(0).get("grade").asDouble(), records.toString());

        // the update replaces the questions; the delete removes the quiz
        var update = post("/api/test/update/test", Map.of("test", Map.of("test_id", testId, "isGraded", true), "questions",
                List.of(Map.of("question", Map.of("question_text", "1+1?", "question_type", "multiple"),
                        "correctAnswer", Map.of("correct_answer_text", "Two"), "options", List.of(Map.of("option_text", "Two",
                                "option_text_es", "Dos"))))), student.token());
        assertEquals(200, update.statusCode(), update.body());
        // After the update the first question has the single option "Two/Dos".
        assertEquals(List.of("Two/Dos"), optionTexts(json(get("/api/test/get/test?lesson_id=" + lessonId, student.token())).at("/questions/0")));
        // The two original questions are gone and only the one posted in the update is left.
        assertEquals(1, jdbc.queryForObject("select count(*) from question where test_id = ?", Integer.class, testId));
        // The quiz is deleted by the student's token and its questions go with it.
        assertEquals(200, get("/api/test/delete/test?test_id=" + testId, student.token()).statusCode());
        assertEquals(0, jdbc.queryForObject("select count(*) from question where test_id = ?", Integer.class, testId));
        assertEquals(0, jdbc.queryForObject("select count(*) from test where test_id = ?", Integer.class, testId));
    }

    @Test
    void aQuestionWithoutCorrectAnswerNeitherHalfSavesASubmitNorBlocksTheDelete() {
        long lessonId = createLesson("PT30S").get("lesson_id").asLong();
        long testId = createQuiz(lessonId);
        // The free-text question is the later-inserted one, so it has the higher question_id.
        long q2 = jdbc.queryForObject("select max(question_id) from question where test_id = ?", Long.class, testId);
        // Removing its correct answer leaves a question the grader has nothing to compare with.
        jdbc.update("delete from correct_answer where question_id = ?", q2);
        // The submit is refused with 404, and no test_result row for the quiz is left behind.
        assertEquals(404, post("/api/test/submit/test", Map.of("student_id", student.id(), "test_id", testId, "lesson_id", lessonId,
                "answers", List.of(Map.of("question_id", q2, "answer_text", "Blue"))), student.token()).statusCode());
        assertEquals(0, jdbc.queryForObject("select count(*) from test_result where test_id = ?", Integer.class, testId));
        // The quiz can still be deleted with a question that has no correct answer.
        assertEquals(200, get("/api/test/delete/test?test_id=" + testId, student.token()).statusCode());
        assertEquals(0, jdbc.queryForObject("select count(*) from question where test_id = ?", Integer.class, testId));
    }

    @Test
    void socioEmotionalTestScoresReversedQuestionsAndIsDueOnlyEveryThirtyLessons() {
        // unique keeps the question text apart from others made by earlier runs; reversed is true
        // here.
        var created = post("/api/test/create/question", Map.of("text", unique("I feel calm "), "reversed", true,
                "socio_emotional_test_question_type", 1), student.token());
        assertEquals(200, created.statusCode(), created.body());
        long reversed = json(created).get("socio_emotional_test_question_id").asLong();
        // No reversed key is sent, and the plain question is scored without reversal below.
        long plain = json(post("/api/test/create/question", Map.of("text", unique("I worry "),
                "socio_emotional_test_question_type", 1), student.token())).get("socio_emotional_test_question_id").asLong();
        JsonNode test = json(get("/api/test/get/socio/emotional/test", student.token()));
        assertTrue(test.get("questions").toString().contains("\"socio_emotional_test_question_id\":" + reversed));
        // The test carries four answer options for every question.
        assertEquals(4, test.get("options").size());

        // never taken: due
        assertEquals(200, get("/api/test/check/socio/emotional/test?student_id=" + student.id(), student.token()).statusCode());
        // option 4 (Always) weighs 4, reversed 1; option 2 (Sometimes) weighs 2
        var submitted = post("/api/test/submit/socio/emotional/test", Map.of("student_id", student.id(), "answers", List.of(
                Map.of("socio_emotional_test_question_id", reversed, "socio_emotional_test_question_option_id", 4),
                Map.of("socio_emotional_test_question_id", plain, "socio_emotional_test_question_option_id", 2))), student.token());
        assertEquals(200, submitted.statusCode(), submitted.body());
        JsonNode result = json(submitted);
        // The reversed question answered with option 4 weighs 1 and the plain one with option 2
        // weighs 2, so the score is 1 + 2 = 3.
        assertEquals(3, result.get("socio_emotional_test_result").get("score").asInt());
        // Taking the test also awards the SEL_CHECKPOINT streak in the same reply.
        assertEquals("SEL_CHECKPOINT", result.get("streak").get("streak_type").asText(), submitted.body());
        // Both answers are saved under the returned result id.
        assertEquals(2, jdbc.queryForObject("select count(*) from socio_emotional_test_answer where socio_emotional_test_result_id = ?",
                Integer.class, result.get("socio_emotional_test_result").get("socio_emotional_test_result_id").asLong()));
        // taken, and the student is far from lesson 30: not due
        assertEquals(404, get("/api/test/check/socio/emotional/test?student_id=" + student.id(), student.token()).statusCode());
    }
}
