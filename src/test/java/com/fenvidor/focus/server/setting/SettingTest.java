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

    private static String check(String text, String token) {
        HttpResponse<String> r = post("/api/wall/check/bad/words/in/string", Map.of("string_with_bad_words", text), token);
        return json(r).path("message").asText(r.body());
    }

    @Test
    void badWordListsAreReadAgainOnlyWhenReloaded() {
        String word = unique("zonk");
        String admin = Accounts.admin(jdbc).token();
        String list = jdbc.queryForObject("select bad_words_file from configuration", String.class);
        check("warm up", admin);
        try {
            jdbc.update("update configuration set bad_words_file = ?", list + "," + word);
            assertEquals("There is no any bad word in string.", check("you " + word, admin));
            assertEquals(200, get("/api/setting/update/badWords", admin).statusCode());
            assertEquals("Bad words are: " + word, check("You " + word.toUpperCase() + "!", admin));
        } finally {
            jdbc.update("update configuration set bad_words_file = ?", list);
            get("/api/setting/update/badWords", admin);
        }
    }

    @Test
    void selfManagementSyncCopiesTheDataSetTextsTheAnalyticsCount() throws InterruptedException {
        String admin = Accounts.admin(jdbc).token();
        HttpResponse<String> made = send("POST", "/api/compass-dashboard/create/dataset?assessment_category=SELF_MANAGEMENT"
                + "&assessment_category_name=Motivation&title=" + unique("t") + "&score=4", null, Map.of("Authorization", admin));
        assertEquals(200, made.statusCode(), made.body());
        long dataSetId = json(made).get("data_set_id").asLong();
        String label = unique("Motivated ");
        jdbc.update("update data_set set text_to_display = ?, text_to_display_es = ? where data_set_id = ?", label, label + " es", dataSetId);

        // a 7th-grader (self-management is not asked below grade 3) answers the compass: mood first, then self-management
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
        r = post("/api/compass-dashboard/create/assessment", Map.of("student_id", studentId, "assessment_type", "SELF_MANAGEMENT",
                "assessment_id", json(r).get("assessment_id").asLong(),
                "self_management_update", Map.of("data_set_id", dataSetId, "text", "old", "text_es", "viejo")), token);
        assertEquals(200, r.statusCode(), r.body());

        Map<String, Object> request = new HashMap<>(Map.of("student_id", studentId, "dataGraphType", "SELF_MANAGEMENT", "from_mobile", true,
                "fromDate", ZonedDateTime.now().minusDays(1).toString(), "toDate", ZonedDateTime.now().plusDays(1).toString()));
        assertEquals(200, get("/api/setting/sync/self-management-update", admin).statusCode());
        String stored = "select concat(text, '|', text_es) from self_management_update where student_id = ?";
        for (int i = 0; i < 100 && !jdbc.queryForObject(stored, String.class, studentId).equals(label + "|" + label + " es"); i++) {
            Thread.sleep(200);
        }
        assertEquals(label + "|" + label + " es", jdbc.queryForObject(stored, String.class, studentId));

        JsonNode analytics = json(post("/api/data/get/sel/analytics", request, teacher.token()));
        JsonNode row = null;
        for (JsonNode o : analytics) {
            if (o.get("text_to_display").asText().equals(label)) row = o;
        }
        assertTrue(row != null, analytics.toString());
        assertEquals(1, row.get("occurrence").asInt());
        assertEquals(100.0, row.get("occurrence_average").asDouble());
    }
}
