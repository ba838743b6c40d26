/*
 * Signs a new student up under the school's lowest-numbered instructor and makes sure the
 * socio-emotional test has at least two questions. The student answers the first two, and the
 * method returns the weights a report should show. Expected weights are worked out here from each
 * question's reversed flag, so callers can compare them with report output. The student's own
 * token is used both to create missing questions and to submit the answers.
 */
package com.fenvidor.focus.server.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

/** A student of grade 7 (standard 8) signed up in a school, who takes the socio-emotional test once. */
public final class TestReportFixtures {

    /** The student, and the weights the report should show for the first two questions and the whole test. */
    public record TakenTest(long studentId, String studentName, int sq1, int sq2, int score) {
    }

    private TestReportFixtures() {
    }

    public static TakenTest studentTakesTest(JdbcTemplate jdbc, long schoolId) {
        // MIN picks one instructor the same way every time. For a school with no instructor it
        // yields null, and unboxing that into long throws.
        long instructorId = jdbc.queryForObject("SELECT MIN(instructor_id) FROM instructor WHERE school_id = ?", Long.class, schoolId);
        String first = ServerTest.unique("Rae");
        String email = ServerTest.unique("kid") + "@example.test";
        HttpResponse<String> signUp = ServerTest.post("/api/auth/sign-up/student", Map.of("username", email,
                "username2", ServerTest.unique("kid"), "password", "Secret-123", "student", Map.of("first_name", first,
                        "last_name", "Tester", "instructor_id", instructorId, "standard_id", 8, "gender", "female",
                        "date_of_birth", "2012-05-01")), null);
        assertEquals(200, signUp.statusCode(), signUp.body());
        String token = OrganizationFixtures.login(email, "Secret-123");
        long studentId = jdbc.queryForObject("SELECT s.student_id FROM student s JOIN account a ON a.account_id = s.account_id"
                + " WHERE a.username = ?", Long.class, email);

        // the test's questions come from /api/test/create/question: make a plain and a reversed one if missing
        List<JsonNode> questions = questions(token);
        // Creates only the questions that are short of two. With none, it makes question 0 plain
        // and question 1 reversed; with one already present, it makes only the reversed one.
        for (int i = questions.size(); i < 2; i++) {
            assertEquals(200, ServerTest.post("/api/test/create/question", Map.of("socio_emotional_test_question_type", 1,
                    "text", "Question " + i, "text_es", "Pregunta " + i, "isReversed", i == 1), token).statusCode());
        }
        // Read again so the new questions come back with their server ids, sorted like the first
        // read.
        questions = questions(token);
        // answers: option 2 (weight 2, reverse 3) to the first question, option 4 (weight 4, reverse 1) to the second
        int[] options = {2, 4};
        // Row i holds the plain and the reversed weight for the option chosen on question i.
        int[][] weights = {{2, 3}, {4, 1}};
        List<Map<String, Object>> answers = new ArrayList<>();
        int[] sq = new int[2];
        for (int i = 0; i < 2; i++) {
            JsonNode q = questions.get(i);
            answers.add(Map.of("socio_emotional_test_question_id", q.path("socio_emotional_test_question_id").asLong(),
                    "socio_emotional_test_question_option_id", options[i]));
            // The flag is read from reversed, falling back to isReversed when that field is
            // absent. Example: a plain first question takes weights[0][0] = 2 and a reversed
            // second one takes weights[1][1] = 1, so score is 3.
            boolean reversed = q.path("reversed").asBoolean(q.path("isReversed").asBoolean());
            sq[i] = weights[i][reversed ? 1 : 0];
        }
        HttpResponse<String> submitted = ServerTest.post("/api/test/submit/socio/emotional/test",
                Map.of("student_id", studentId, "answers", answers), token);
        assertEquals(200, submitted.statusCode(), submitted.body());
        return new TakenTest(studentId, first + " Tester", sq[0], sq[1], sq[0] + sq[1]);
    }

    /**
     * Fetches the test as the student and sorts its questions by id, ascending, so indexes 0 and 1
     * are the two lowest ids.
     */
    private static List<JsonNode> questions(String token) {
        List<JsonNode> questions = new ArrayList<>();
        ServerTest.json(ServerTest.get("/api/test/get/socio/emotional/test", token)).path("questions").forEach(questions::add);
        questions.sort((a, b) -> Long.compare(a.path("socio_emotional_test_question_id").asLong(),
                b.path("socio_emotional_test_question_id").asLong()));
        return questions;
    }
}
