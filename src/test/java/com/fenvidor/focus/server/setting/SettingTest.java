/*
 * Drives the /api/setting maintenance endpoints against the running server and checks their effect
 * in the database and in the endpoints that read it. The bad-word test edits the configuration row
 * directly. It shows that the wall checker keeps its old list until the reload endpoint is called,
 * then puts the row back and reloads again in a finally block. Each sync test makes a data set as
 * admin and has a newly signed-up student answer the compass, mood first and then the category. It
 * then rewrites the data set's texts by SQL, calls the sync, and asks the analytics endpoint, as
 * the teacher, to count the answer under the new text.
 */
package com.fenvidor.focus.server.setting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// Maintenance jobs of /api/setting: reloading the bad-word lists, and copying data-set texts onto stored
// self-management answers (which the SEL analytics group by). The bad-word list and a data set's display texts
// have no endpoint that sets them, so those columns are written by SQL.
class SettingTest extends ServerTest {

    /**
     * Posts the text to the wall's bad-word checker and returns the message field of the JSON
     * reply; when the reply has no message field, path gives a missing node and asText falls back
     * to the raw body, so a failed call shows its error in the assertion.
     */
    private static String check(String text, String token) {
        HttpResponse<String> r = post("/api/wall/check/bad/words/in/string", Map.of("string_with_bad_words", text), token);
        return json(r).path("message").asText(r.body());
    }

    @Test
    void badWordListsAreReadAgainOnlyWhenReloaded() {
        String word = unique("zonk");
        String admin = Accounts.admin(jdbc).token();
        // Saved so the finally block can write the column back exactly as it was.
        String list = jdbc.queryForObject("select bad_words_file from configuration", String.class);
        // One check while the column still holds the old list, so whatever the server reads is the
        // old list before the column changes.
        check("warm up", admin);
        try {
            // The list is stored comma-separated, so the word is appended after a comma; a list
            // "a,b" becomes "a,b," followed by the word.
            jdbc.update("update configuration set bad_words_file = ?", list + "," + word);
            // Without a reload the checker still gives the no-bad-word answer, although the column
            // already holds the word.
            assertEquals("There is no any bad word in string.", check("you " + word, admin));
            assertEquals(200, get("/api/setting/update/badWords", admin).statusCode());
            // After the reload the word is caught in upper case and followed by "!", and the reply
            // names it as it is stored in the list, not as it was typed.
            assertEquals("Bad words are: " + word, check("You " + word.toUpperCase() + "!", admin));
        } finally {
            // Restores and reloads even when an assertion fails, so later tests against the same
            // server see the original list.
            jdbc.update("update configuration set bad_words_file = ?", list);
            get("/api/setting/update/badWords", admin);
        }
    }

    @Test
    void selfManagementSyncCopiesTheDataSetTextsTheAnalyticsCount() throws InterruptedException {
        // Arguments in order: assessment category, category name, answer table and request key,
        // analytics graph type, sync path segment.
        syncCopiesTheDataSetTextsTheAnalyticsCount("SELF_MANAGEMENT", "Motivation", "self_management_update", "SELF_MANAGEMENT", "self-management-update");
    }

    @Test
    void responsibleDecisionMakingSyncCopiesTheDataSetTextsTheAnalyticsCount() throws InterruptedException {
        // Here the analytics graph type carries a _SKILLS suffix that the assessment category
        // lacks.
        syncCopiesTheDataSetTextsTheAnalyticsCount("RESPONSIBLE_DECISION_MAKING", "Choices", "responsible_decision_making_update",
                "RESPONSIBLE_DECISION_MAKING_SKILLS", "responsible-decision-making-update");
    }

    @Test
    void socialAwarenessSyncCopiesTheDataSetTextsTheAnalyticsCount() throws InterruptedException {
        syncCopiesTheDataSetTextsTheAnalyticsCount("SOCIAL_AWARENESS", "Friendship", "social_awareness_update", "SOCIAL_AWARENESS", "social-awareness-update");
    }

    @Test
    void relationshipSkillsSyncCopiesTheFourDataSetTextsTheAnalyticsCount() {
        String admin = Accounts.admin(jdbc).token();
        // A relationship-skills answer spans these four child categories; each gets its own data
        // set.
        String[] children = {"COMMUNICATION", "WORKING_TOGETHER", "ASK_FOR_HELP", "PEER_PRESSURE"};
        StringBuilder ids = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        for (String child : children) {
            // The data set is created from query parameters with no body; the admin token goes in
            // the Authorization header.
            HttpResponse<String> made = send("POST", "/api/compass-dashboard/create/dataset?assessment_category=RELATIONSHIP_SKILLS"
                    + "&assessment_category_name=Friendship&title=" + unique("t") + "&score=4", null, Map.of("Authorization", admin));
            assertEquals(200, made.statusCode(), made.body());
            long id = json(made).get("data_set_id").asLong();
            // The child category and display text are set by SQL; "old" is the text the sync must
            // later replace.
            jdbc.update("update data_set set assessment_child_category = ?, text_to_display = ? where data_set_id = ?", child, "old", id);
            // Builds a comma-separated id list with no leading comma, for example "12,13,14,15".
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        User teacher = Accounts.instructor(Accounts.school(admin).id());
        String username = unique("kid") + "@test.local";
        post("/api/auth/sign-up/student", Map.of("username", username, "username2", unique("kid"), "password", "Secret123!",
                "student", Map.of("first_name", "Kim", "last_name", "S", "instructor_id", teacher.id(), "avatar_id", 1, "standard_id", 7)), null);
        // The student's token is taken from the Authorization header of the login response.
        String token = Accounts.login(username, "Secret123!").headers().firstValue("Authorization").orElseThrow();
        long studentId = jdbc.queryForObject("select s.student_id from student s join account a on a.account_id = s.account_id"
                + " where a.username = ?", Long.class, username);
        // The mood answer comes first; its assessment_id goes into the second post, so both
        // answers belong to one assessment.
        HttpResponse<String> r = post("/api/compass-dashboard/create/assessment", Map.of("student_id", studentId, "assessment_type", "SELF_AWARENESS",
                "self_awareness", Map.of("mood_id", 1, "text", "Happy", "text_es", "Feliz", "level_of_focus", 4)), token);
        // Unlike the single categories, this answer carries all four data-set ids as one
        // comma-separated string and no text.
        r = post("/api/compass-dashboard/create/assessment", Map.of("student_id", studentId, "assessment_type", "RELATIONSHIP_SKILLS",
                "assessment_id", json(r).get("assessment_id").asLong(), "relationship_skills_update", Map.of("data_set_ids", ids.toString())), token);
        assertEquals(200, r.statusCode(), r.body());
        // The labels change only after the answer is stored, so the stored row keeps its old text
        // until the sync runs.
        for (String id : ids.toString().split(",")) {
            String label = unique("Says ");
            jdbc.update("update data_set set text_to_display = ?, text_to_display_es = ? where data_set_id = ?", label, label + " es", Long.parseLong(id));
            labels.append(labels.length() == 0 ? "" : ",").append(label);
        }

        assertEquals(200, get("/api/setting/sync/relationship-skills-update", admin).statusCode());
        // No polling here: right after the sync returns, the stored text must be the four labels
        // joined by commas in id order, for example "Says a,Says b,Says c,Says d".
        assertEquals(labels.toString(), jdbc.queryForObject("select text from relationship_skills_update where student_id = ?", String.class, studentId));

        // assessmentChildCategory narrows the analytics to COMMUNICATION, the child of the first
        // data set, whose label comes first in the list; the window runs from a day ago to a day
        // ahead.
        Map<String, Object> request = new HashMap<>(Map.of("student_id", studentId, "dataGraphType", "RELATIONSHIP_SKILLS", "from_mobile", true,
                "assessmentChildCategory", "COMMUNICATION",
                "fromDate", ZonedDateTime.now().minusDays(1).toString(), "toDate", ZonedDateTime.now().plusDays(1).toString()));
        JsonNode analytics = json(post("/api/data/get/sel/analytics", request, teacher.token()));
        JsonNode row = null;
        for (JsonNode o : analytics) {
            // Picks the row for the first label; if several rows match, the last one wins.
            if (o.get("text_to_display").asText().equals(labels.toString().split(",")[0])) row = o;
        }
        assertTrue(row != null, analytics.toString());
        // The single answer is counted once under its synced text.
        assertEquals(1, row.get("occurrence").asInt());
    }

    // category: the data set's and the compass answer's; table: the stored answers (also the request key)
    private void syncCopiesTheDataSetTextsTheAnalyticsCount(String category, String categoryName, String table, String graph, String sync)
            throws InterruptedException {
        // Makes one data set, has a new student answer it, syncs, waits for the stored texts to
        // change, then checks the analytics row for the new label.
        String admin = Accounts.admin(jdbc).token();
        HttpResponse<String> made = send("POST", "/api/compass-dashboard/create/dataset?assessment_category=" + category
                + "&assessment_category_name=" + categoryName + "&title=" + unique("t") + "&score=4", null, Map.of("Authorization", admin));
        assertEquals(200, made.statusCode(), made.body());
        long dataSetId = json(made).get("data_set_id").asLong();
        String label = unique(categoryName + " ");
        // Both languages are written by SQL; the " es" suffix lets the check tell the two columns
        // apart.
        jdbc.update("update data_set set text_to_display = ?, text_to_display_es = ? where data_set_id = ?", label, label + " es", dataSetId);

        // a 7th-grader (only self-awareness is asked below grade 3) answers the compass: mood first, then the category
        User teacher = Accounts.instructor(Accounts.school(admin).id());
        String username = unique("kid") + "@test.local";
        post("/api/auth/sign-up/student", Map.of("username", username, "username2", unique("kid"), "password", "Secret123!",
                "student", Map.of("first_name", "Kim", "last_name", "S", "instructor_id", teacher.id(), "avatar_id", 1, "standard_id", 7)), null);
        String token = Accounts.login(username, "Secret123!").headers().firstValue("Authorization").orElseThrow();
        long studentId = jdbc.queryForObject("select s.student_id from student s join account a on a.account_id = s.account_id"
                + " where a.username = ?", Long.class, username);
        HttpResponse<String> r = post("/api/compass-dashboard/create/assessment", Map.of("student_id", studentId, "assessment_type", "SELF_AWARENESS",
                "self_awareness", Map.of("mood_id", 1, "text", "Happy", "text_es", "Feliz", "level_of_focus", 4)), token);
        assertEquals(200, r.statusCode(), r.body());
        // The category answer goes under its table name as key and stores "old" and "viejo", which
        // the sync must overwrite from the data set.
        r = post("/api/compass-dashboard/create/assessment", Map.of("student_id", studentId, "assessment_type", category,
                "assessment_id", json(r).get("assessment_id").asLong(),
                table, Map.of("data_set_id", dataSetId, "text", "old", "text_es", "viejo")), token);
        assertEquals(200, r.statusCode(), r.body());

        Map<String, Object> request = new HashMap<>(Map.of("student_id", studentId, "dataGraphType", graph, "from_mobile", true,
                "fromDate", ZonedDateTime.now().minusDays(1).toString(), "toDate", ZonedDateTime.now().plusDays(1).toString()));
        assertEquals(200, get("/api/setting/sync/" + sync, admin).statusCode());
        // Joins both text columns with "|" so one query checks both, for example "Motivation
        // x|Motivation x es".
        String stored = "select concat(text, '|', text_es) from " + table + " where student_id = ?";
        // Polls at most 100 times, 200 ms apart (about 20 seconds), until both columns hold the
        // data-set texts; if they never do, the assertion below reports the last value read.
        for (int i = 0; i < 100 && !jdbc.queryForObject(stored, String.class, studentId).equals(label + "|" + label + " es"); i++) {
            Thread.sleep(200);
        }
        assertEquals(label + "|" + label + " es", jdbc.queryForObject(stored, String.class, studentId));

        // Sent as the teacher, with the request built before the sync.
        JsonNode analytics = json(post("/api/data/get/sel/analytics", request, teacher.token()));
        JsonNode row = null;
        for (JsonNode o : analytics) {
            if (o.get("text_to_display").asText().equals(label)) row = o;
        }
        assertTrue(row != null, analytics.toString());
        assertEquals(1, row.get("occurrence").asInt());
        // With this answer alone in the window, occurrence_average comes out as 100.0.
        assertEquals(100.0, row.get("occurrence_average").asDouble());
    }
}
