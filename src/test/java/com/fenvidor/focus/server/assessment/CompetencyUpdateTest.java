/*
 * Checks that one student assessment stores an update for each competency and that each
 * competency's own endpoints read that update back. dataSet builds an admin-owned data set in two
 * steps, a create and then an update. assess posts one part of the assessment as the student. The
 * test first opens the assessment with a self-awareness part, then attaches every competency to
 * that same assessment id. For each competency it follows the assessment row's column to the
 * stored update and checks that update through the competency's get-by-id, log and occurrence
 * endpoints.
 */
package com.fenvidor.focus.server.assessment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// A student's assessment writes one update per competency (self-management, social awareness, responsible
// decision making, relationship skills); each competency's controller reads it back.
class CompetencyUpdateTest extends ServerTest {

    /**
     * Base path shared by the data-set and assessment endpoints.
     */
    private static final String DASH = "/api/compass-dashboard";

    /** An admin-made data set of the category, given a display text (and a child category) by an update. */
    private static long dataSet(String admin, String category, String text, String child) {
        // the posts chosen after a full assessment come from each data set's resource-library category
        long categoryId = json(post("/api/category/create/category", Map.of("category_name", text, "category_name_es", text,
                "status", 1), admin)).get("category_id").asLong();
        // The create call sends its fields as query parameters with no body, so every data set
        // starts with title T and score 3.
        HttpResponse<String> created = post(DASH + "/create/dataset?assessment_category=" + category
                + "&assessment_category_name=" + category + "&title=T&score=3", null, admin);
        assertEquals(200, created.statusCode(), created.body());
        // The created data set is copied into a mutable map so that the update can send back every
        // field the create returned, with the extra fields added on top.
        Map<String, Object> update = new HashMap<>(JSON.convertValue(json(created), Map.class));
        // The score is sent again with the update alongside the new fields; the
        // relationship-skills check later expects the score 3.0.
        update.put("score", 3);
        update.put("resource_library_category_id", categoryId);
        update.put("text_to_display", text);
        update.put("text_to_display_es", text + " es");
        // Only relationship-skills data sets get a child category, which is why the other
        // competencies pass null here.
        if (child != null) {
            update.put("assessment_child_category", child);
        }
        HttpResponse<String> updated = post(DASH + "/update/dataset", update, admin);
        assertEquals(200, updated.statusCode(), updated.body());
        // The id comes from the create response, because the update response is only checked for
        // its status.
        return json(created).get("data_set_id").asLong();
    }

    /**
     * Sends one assessment part as the student; an assessmentId of 0 opens a new assessment, and a
     * known id adds the part to that assessment. The part's payload goes under the key named by
     * part, for example self_awareness or social_awareness_update.
     */
    private static long assess(Classroom room, long assessmentId, String type, String part, Object update) {
        // Map.of is immutable, so the fixed fields are copied into a HashMap before the part's
        // payload is added.
        Map<String, Object> request = new HashMap<>(Map.of("assessment_id", assessmentId, "student_id", room.studentId(),
                "assessment_type", type));
        request.put(part, update);
        HttpResponse<String> response = post(DASH + "/create/assessment", request, room.studentToken());
        assertEquals(200, response.statusCode(), type + " " + response.body());
        // The caller keeps this id and passes it to later parts, so that all of them land on one
        // assessment row.
        return json(response).get("assessment_id").asLong();
    }

    @Test
    void eachCompetencyIsWrittenByTheAssessmentAndReadByItsController() {
        String admin = StudentFlowFixtures.adminToken(jdbc);
        Classroom room = StudentFlowFixtures.classroom(jdbc, admin, 8);
        // The self-awareness part goes first with id 0, so that it creates the assessment the
        // competency updates then join.
        long assessment = assess(room, 0, "SELF_AWARENESS", "self_awareness", Map.of("mood_id", 1, "level_of_focus", 4, "text", "fine"));

        // Each row holds the assessment_type, the request key (which is also the id key prefix for
        // get-by-id), the URL segment of the competency's endpoints, and the assessment column
        // prefix.
        String[][] simple = {
                {"SELF_MANAGEMENT", "self_management_update", "self-management-update", "self_management"},
                {"SOCIAL_AWARENESS", "social_awareness_update", "social-awareness-update", "social_awareness"},
                {"RESPONSIBLE_DECISION_MAKING", "responsible_decision_making_update", "responsible-decision-making-update",
                        "responsible_decision_making"}};
        for (String[] c : simple) {
            // A unique text lets the occurrence list be searched for this test's own data set
            // among rows left by other tests.
            String text = unique(c[0]);
            long dataSetId = dataSet(admin, c[0], text, null);
            assess(room, assessment, c[0], c[1], Map.of("data_set_id", dataSetId, "text", text, "text_es", text + " es"));
            // The update id is read from the assessment row, for example self_management_id, which
            // proves that the assessment recorded the link.
            long updateId = jdbc.queryForObject("SELECT " + c[3] + "_id FROM assessment WHERE assessment_id = ?", Long.class, assessment);
            // The get-by-id key is the request key plus _id, for example
            // self_management_update_id.
            JsonNode one = json(post("/api/" + c[2] + "/get-by-id", Map.of(c[1] + "_id", updateId), admin));
            assertEquals(dataSetId, one.get("data_set_id").asLong(), one.toString());
            assertEquals(room.studentId(), one.get("student_id").asLong());
            // An empty suffix selects the plain occurrence and date-range endpoints.
            readsLogAndOccurrence(admin, room, c[2], text, "");
        }

        // Relationship skills take one data set per child category, and all four are sent together
        // in a single update.
        String[] children = {"COMMUNICATION", "WORKING_TOGETHER", "ASK_FOR_HELP", "PEER_PRESSURE"};
        StringBuilder ids = new StringBuilder();
        for (String child : children) {
            // The ids are joined with commas and no leading comma, for example "12,13,14,15"; the
            // stored data_set_ids must match that string exactly.
            ids.append(ids.length() == 0 ? "" : ",").append(dataSet(admin, "RELATIONSHIP_SKILLS", unique(child), child));
        }
        assess(room, assessment, "RELATIONSHIP_SKILLS", "relationship_skills_update", Map.of("data_set_ids", ids.toString()));
        long updateId = jdbc.queryForObject("SELECT relationship_skills_id FROM assessment WHERE assessment_id = ?", Long.class, assessment);
        JsonNode one = json(post("/api/relationship-skills-update/get-by-id", Map.of("relationship_skills_update_id", updateId), admin));
        assertEquals(ids.toString(), one.get("data_set_ids").asText(), one.toString());
        // All four data sets carry score 3, and the stored update is expected to report 3.0.
        assertEquals(3.0, one.get("score").asDouble());
        // A null text marks the relationship-skills case: the occurrence search is skipped and the
        // child-category endpoint variants are used.
        readsLogAndOccurrence(admin, room, "relationship-skills-update", null, "-and-assessment-child-category");
    }

    /**
     * Reads a competency's log and date-range endpoints for the student, as the admin. A null text
     * switches to the child-category form of the range request.
     */
    private static void readsLogAndOccurrence(String admin, Classroom room, String base, String text, String suffix) {
        JsonNode log = json(post("/api/" + base + "/get-by-student-id", Map.of("student_id", room.studentId(), "pageNo", 0,
                "pageSize", 5, "sortBy", "created_at", "orderBy", "desc"), admin));
        // The classroom is new, so exactly one update per competency is expected for this student.
        assertEquals(1, log.get("totalElements").asInt(), base + " " + log);
        // The window runs from one hour before now to one hour after, in epoch milliseconds
        // (3_600_000 ms is one hour), so it contains the updates just written.
        Map<String, Object> range = new HashMap<>(Map.of("student_ids", List.of(room.studentId()),
                "from_date", System.currentTimeMillis() - 3_600_000, "to_date", System.currentTimeMillis() + 3_600_000));
        if (text == null) {
            // The child-category endpoints also take a category, and COMMUNICATION is one of the
            // four created above.
            range.put("assessmentChildCategory", "COMMUNICATION");
        }
        HttpResponse<String> occurrences = post("/api/" + base
                + "/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date" + suffix, range, admin);
        assertEquals(200, occurrences.statusCode(), occurrences.body());
        if (text != null) {
            JsonNode mine = null;
            // The last entry whose display text matches wins; when there is none, mine stays null
            // and the check below sees 0, which fails and shows the response body.
            for (JsonNode o : json(occurrences)) {
                mine = text.equals(o.get("text_to_display").asText()) ? o : mine;
            }
            assertEquals(1, mine == null ? 0 : mine.get("occurrence").asInt(), base + " " + occurrences.body());
        }
        // Only the status of the plain date-range read is checked.
        assertEquals(200, post("/api/" + base + "/get-by-student-ids-and-from-date-and-to-date" + suffix, range, admin).statusCode());
    }
}
