/*
 * Covers the admin's writing of SOS questions and what students then read. The first test creates
 * a question with two options and checks it in the reply, the table and the active count. It
 * updates the question with one kept and one new option, and confirms that the admin page lists
 * exactly those. It then checks that a student sees the question, switches it off, and checks that
 * both the count and the student page drop it. The second test checks the two-to-four option rule
 * and that an instructor token is refused.
 */
package com.fenvidor.focus.server.sosquestion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// The SOS questionnaire: the admin writes and switches questions, students read the active ones.
class SOSQuestionTest extends ServerTest {

    /**
     * Builds a create or update body: the question in English and Spanish with SINGLE choice, plus
     * one option per name with its Spanish form; id 0 is passed when creating.
     */
    static Map<String, Object> question(long id, String text, boolean active, List<String> options) {
        return Map.of("question", Map.of("sos_question_id", id, "image", "http://img.test/q.png", "question", text,
                        "question_es", text + " es", "active", active, "choice_type", "SINGLE"),
                "options", options.stream().map(o -> Map.of("sos_option", o, "sos_option_es", o + " es")).toList());
    }

    private static long activeCount(String token) {
        // Posts an empty JSON object and reads active_questions_count from the reply.
        return json(post("/api/sos-question/get-active-questions-count", "{}", token)).get("active_questions_count").asLong();
    }

    @Test
    void adminWritesQuestionsAndStudentsReadTheActiveOnes() {
        String admin = StudentFlowFixtures.adminToken(jdbc);
        // Taken first so the count checks below are relative to whatever active questions already
        // exist.
        long before = activeCount(admin);
        String text = unique("Are you safe? ");
        HttpResponse<String> created = post("/api/sos-question/create", question(0, text, true, List.of("Yes", "No")), admin);
        assertEquals(201, created.statusCode(), created.body());
        long id = json(created).at("/question/sos_question_id").asLong();
        assertEquals(2, json(created).get("options").size());
        // Each returned option carries the new question's id.
        assertEquals(id, json(created).at("/options/0/sos_question_id").asLong());
        assertEquals(text, jdbc.queryForObject("SELECT question FROM sosquestion WHERE sos_question_id = ?", String.class, id));
        assertEquals(before + 1, activeCount(admin));

        // an update keeps the listed options (renamed), adds the new ones and drops the rest
        long keptId = json(created).at("/options/0/sos_option_id").asLong();
        // Copied into a HashMap because Map.of cannot be changed and the options list must be
        // replaced; the helper's option maps cannot carry an option id or sort_index.
        Map<String, Object> update = new java.util.HashMap<>(question(id, text + "!", true, List.of()));
        // The first entry names the kept option by id and renames it; the second has no id, so it
        // is new; "No" is left out and so dropped.
        update.put("options", List.of(Map.of("sos_option_id", keptId, "sos_option", "Yes!", "sos_option_es", "Si!"),
                Map.of("sos_option", "Maybe", "sos_option_es", "Quizas", "sort_index", 1)));
        HttpResponse<String> updated = post("/api/sos-question/update", update, admin);
        assertEquals(200, updated.statusCode(), updated.body());
        // Reads the question back by id; the reply is an array whose first item holds the updated
        // text.
        JsonNode byIds = json(post("/api/sos-question/get-sos-questions-by-ids", Map.of("sos_question_ids", List.of(id), "image_width", 0), admin));
        assertEquals(text + "!", byIds.at("/0/question").asText());

        // A 500-item page sorted by newest id first, so the new question should land on it.
        Map<String, Object> page = Map.of("pageNo", 0, "pageSize", 500, "sortBy", "sos_question_id", "orderBy", "desc");
        JsonNode adminPage = json(post("/api/sos-question/get-questions", page, admin));
        JsonNode mine = find(adminPage, id);
        // Exactly two options remain, kept one first: "Yes!" then "Maybe".
        assertEquals(2, mine.get("options").size(), mine.toString());
        assertEquals("Yes!", mine.at("/options/0/sos_option").asText());
        assertEquals("Maybe", mine.at("/options/1/sos_option").asText());

        Classroom room = StudentFlowFixtures.classroom(jdbc, admin, 8);
        assertTrue(find(json(post("/api/sos-question/get-questions/for/student", page, room.studentToken())), id) != null);
        // Switching off returns the question with active false, brings the count back to the
        // baseline and removes it from the student page.
        HttpResponse<String> off = post("/api/sos-question/active-inactive-question", Map.of("sos_question_id", id, "active", false), admin);
        assertEquals(200, off.statusCode(), off.body());
        assertFalse(json(off).get("active").asBoolean());
        assertEquals(before, activeCount(admin));
        assertEquals(null, find(json(post("/api/sos-question/get-questions/for/student", page, room.studentToken())), id));
    }

    @Test
    void onlyAnAdminWritesAndAQuestionNeedsTwoToFourOptions() {
        String admin = StudentFlowFixtures.adminToken(jdbc);
        // Both one option and five options are refused with 409.
        assertEquals(409, post("/api/sos-question/create", question(0, "Q", true, List.of("Only")), admin).statusCode());
        assertEquals(409, post("/api/sos-question/create", question(0, "Q", true, List.of("a", "b", "c", "d", "e")), admin).statusCode());
        Classroom room = StudentFlowFixtures.classroom(jdbc, admin, 8);
        // An otherwise valid two-option body is refused with 401 when sent with an instructor
        // token.
        assertEquals(401, post("/api/sos-question/create", question(0, "Q", true, List.of("a", "b")), room.instructorToken()).statusCode());
    }

    /**
     * Searches only the page's content array and returns null when the id is not on that page,
     * which the tests use to show absence.
     */
    private static JsonNode find(JsonNode page, long id) {
        for (JsonNode item : page.get("content")) {
            if (item.at("/question/sos_question_id").asLong() == id) {
                return item;
            }
        }
        return null;
    }
}
