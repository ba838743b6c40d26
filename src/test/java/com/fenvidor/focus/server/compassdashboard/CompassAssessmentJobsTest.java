/*
 * Exercises the compass assessment endpoints over HTTP against a real database, checking both the
 * replies and the rows they leave behind. Before each test a school and a standard-8 student are
 * created, and at least two library categories are ensured. The helpers then build on each other:
 * dataSet makes an admin data set, selfAwareness starts an assessment, and submit adds further
 * parts to it. Later parts must reuse the assessment_id that selfAwareness returns, and any data
 * set a part names must already exist. Work the server finishes in the background is awaited by
 * polling the database with short sleeps.
 */
package com.fenvidor.focus.server.compassdashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFixtures;
import com.fenvidor.focus.server.support.StudentFixtures.School;
import com.fenvidor.focus.server.support.StudentFixtures.User;

// The compass (SEL) assessment: admin data sets, the student's five-part submission, its logs, PV states and
// the link tables (/api/compass-dashboard, /api/assessment, /api/assessment-category, /api/assessment-post,
// /api/data-set, /api/pv-state, /api/student-pv-state, the competency-update aggregates).
class CompassAssessmentJobsTest extends ServerTest {

    /**
     * Recreated before each test; its admin token drives the data-set endpoints, and further
     * students in a test are created in it.
     */
    private School school;
    /**
     * Created with standard 8, the same value sent as standard_id in the pending-assessment
     * checks.
     */
    private User student; // grade 7: may submit all five parts

    @BeforeEach
    void student() {
        // Each test gets its own school and student, so counts such as one travel-log entry
        // reflect only that test's submissions.
        school = StudentFixtures.school(jdbc);
        student = StudentFixtures.student(jdbc, school, 8);
        // the library categories the recommendations come from (the configured self-awareness one is the first)
        while (jdbc.queryForObject("select count(*) from category", Integer.class) < 2) {
            // Each name gets a unique suffix, so repeated runs never create the same category name
            // twice.
            var category = post("/api/category/create/category", Map.of("category_name", unique("Calm "), "status", 1),
                    school.adminToken());
            assertEquals(200, category.statusCode(), category.body());
        }
    }

    /**
     * Makes a data set in two calls and returns the update reply. The create endpoint takes only
     * category, name, title and score as query parameters. Its JSON reply is therefore turned into
     * a map, filled with the display texts, the score, a library category and the PV state, and
     * posted back to the update endpoint.
     */
    private JsonNode dataSet(String category, double score, String childCategory, String pvState) {
        String title = unique("t");
        var created = post("/api/compass-dashboard/create/dataset?assessment_category=" + category
                + "&assessment_category_name=" + category + "&title=" + title + "&score=" + score, null, school.adminToken());
        assertEquals(200, created.statusCode(), created.body());
        // Converts to a raw Map so the reply's own fields, the data_set_id among them, are sent
        // back unchanged beside the added ones.
        Map<String, Object> full = JSON.convertValue(json(created), Map.class);
        full.put("text_to_display", title);
        full.put("text_to_display_es", title + " es");
        full.put("score", score);
        // Takes the highest category id. The fixture guarantees at least one exists, so this query
        // never returns null here.
        full.put("resource_library_category_id", jdbc.queryForObject("select max(category_id) from category", Long.class));
        full.put("pv_state", pvState);
        // Only relationship-skills sets carry a child category; the key is left out entirely for
        // the others.
        if (childCategory != null) {
            full.put("assessment_child_category", childCategory);
        }
        var updated = post("/api/compass-dashboard/update/dataset", full, school.adminToken());
        assertEquals(200, updated.statusCode(), updated.body());
        return json(updated);
    }

    /**
     * Wraps every part submission in the same envelope. The part's body sits under its own key,
     * such as self_management_update. An assessment_id of 0 starts a new assessment, as
     * selfAwareness does.
     */
    private HttpResponse<String> submit(User who, long assessmentId, String type, String part, Map<String, Object> body) {
        // Copied into a HashMap because Map.of is immutable and the part is added afterwards.
        Map<String, Object> request = new HashMap<>(Map.of("assessment_id", assessmentId, "student_id", who.id(),
                "assessment_type", type));
        request.put(part, body);
        return post("/api/compass-dashboard/create/assessment", request, who.token());
    }

    /** A competency answer as the app sends it: the chosen data set and its text. */
    private static Map<String, Object> part(JsonNode dataSet) {
        return Map.of("data_set_id", dataSet.get("data_set_id").asLong(), "text", dataSet.get("text_to_display").asText(),
                "text_es", dataSet.get("text_to_display_es").asText());
    }

    /**
     * Starts a new assessment with the self-awareness part and returns its id. The part uses mood
     * 1 and the lowest sub mood paired with it for the student's standard.
     */
    private long selfAwareness(User who) {
        // Looks up the standard from the student row, so the same helper also works for the
        // standard-5 student later.
        long subMood = jdbc.queryForObject("select min(sub_mood_id) from sub_mood_and_standard where mood_id = 1 and standard_id"
                + " = (select standard_id from student where student_id = ?)", Long.class, who.id());
        var response = submit(who, 0, "SELF_AWARENESS", "self_awareness", Map.of("mood_id", 1, "text", "Happy",
                "level_of_focus", 4, "sub_mood_id", subMood));
        assertEquals(200, response.statusCode(), response.body());
        // The reply must carry an ask_for_help field, whatever its value.
        assertTrue(json(response).has("ask_for_help"), response.body());
        return json(response).get("assessment_id").asLong();
    }

    @Test
    void adminManagesDataSets() {
        JsonNode set = dataSet("SELF_MANAGEMENT", 3, null, "VENTRAL");
        long id = set.get("data_set_id").asLong();
        // VENTRAL is sent, but the stored column must read Ventral, so the server maps the name
        // rather than storing the raw string.
        assertEquals("Ventral", jdbc.queryForObject("select pv_state from data_set where data_set_id = ?", String.class, id));
        assertTrue(json(get("/api/compass-dashboard/get/datasets", school.adminToken())).toString().contains("\"data_set_id\":" + id));
        // a score of zero is refused, and a student is no admin
        assertEquals(409, post("/api/compass-dashboard/create/dataset?assessment_category=SELF_MANAGEMENT"
                + "&assessment_category_name=x&title=x&score=0", null, school.adminToken()).statusCode());
        // Only that a student is refused is checked, not which error code is returned.
        assertNotEquals(200, get("/api/compass-dashboard/get/datasets", student.token()).statusCode());
        assertNotEquals(200, send("DELETE", "/api/compass-dashboard/delete/dataset/" + id, null,
                Map.of("Authorization", student.token())).statusCode());
        // The student's refused delete above must have left the row in place for this admin delete
        // to succeed.
        assertEquals(200, send("DELETE", "/api/compass-dashboard/delete/dataset/" + id, null,
                Map.of("Authorization", school.adminToken())).statusCode());
        // The row is gone from the table after the delete, not merely flagged.
        assertEquals(0, jdbc.queryForObject("select count(*) from data_set where data_set_id = ?", Integer.class, id));
    }

    @Test
    void studentSubmitsAllFivePartsAndGetsPosts() {
        // One set for each single-choice competency, with scores 2, 4 and 3 so each stored score
        // can be traced to its set.
        JsonNode rdm = dataSet("RESPONSIBLE_DECISION_MAKING", 2, null, "SYMPATHETIC");
        JsonNode sm = dataSet("SELF_MANAGEMENT", 4, null, "VENTRAL");
        JsonNode sa = dataSet("SOCIAL_AWARENESS", 3, null, "VENTRAL");
        StringBuilder rs = new StringBuilder();
        // Relationship skills take one data set per child category. These four ids are joined into
        // a comma-separated string such as "12,13,14,15".
        for (String child : new String[]{"COMMUNICATION", "WORKING_TOGETHER", "ASK_FOR_HELP", "PEER_PRESSURE"}) {
            // The ternary puts a comma before every id except the first.
            rs.append(rs.length() == 0 ? "" : ",").append(dataSet("RELATIONSHIP_SKILLS", 2, child, "DORSAL").get("data_set_id").asLong());
        }
        long id = selfAwareness(student);
        // Starting the assessment already stores the self-awareness score, 5.0 for the mood sent
        // by the helper.
        assertEquals(5.0, jdbc.queryForObject("select self_awareness_score from assessment where assessment_id = ?", Double.class, id));

        assertEquals(200, submit(student, id, "RESPONSIBLE_DECISION_MAKING", "responsible_decision_making_update",
                part(rdm)).statusCode());
        Map<String, Object> smPart = new HashMap<>(part(sm));
        // A score of 99 sent by the client is ignored: the check below finds 4.0, the score of the
        // chosen data set.
        smPart.put("score", 99);
        var sms = submit(student, id, "SELF_MANAGEMENT", "self_management_update", smPart);
        assertEquals(200, sms.statusCode(), sms.body());
        assertEquals(4.0, jdbc.queryForObject("select self_management_score from assessment where assessment_id = ?", Double.class, id));
        assertEquals(200, submit(student, id, "SOCIAL_AWARENESS", "social_awareness_update", part(sa)).statusCode());

        // pending for today until relationship skills complete it
        JsonNode pending = json(post("/api/assessment/get-pending-assessment-for-today", Map.of("student_id", student.id(),
                "standard_id", 8), student.token()));
        assertTrue(pending.get("assessmentWrapper").isObject(), pending.toString());

        // The last part names the four sets by id string instead of a single data_set_id.
        var last = submit(student, id, "RELATIONSHIP_SKILLS", "relationship_skills_update", Map.of("data_set_ids", rs.toString()));
        assertEquals(200, last.statusCode(), last.body());
        assertTrue(json(last).has("posts"), last.body());
        // Each of the four sets scores 2, and 2.0 is stored.
        assertEquals(2.0, jdbc.queryForObject("select relationship_skills_score from assessment where assessment_id = ?", Double.class, id));
        pending = json(post("/api/assessment/get-pending-assessment-for-today", Map.of("student_id", student.id(),
                "standard_id", 8), student.token()));
        // After relationship skills the assessment is complete, so no wrapper is returned.
        assertTrue(pending.get("assessmentWrapper").isNull(), pending.toString());

        // the travel logs list what was submitted
        for (String type : new String[]{"SELF_AWARENESS", "SELF_MANAGEMENT", "RELATIONSHIP_SKILLS"}) {
            var log = post("/api/compass-dashboard/get/travel-log/for/student", Map.of("student_id", student.id(),
                    "assessment_type", type, "pageNo", 0, "pageSize", 10, "orderBy", "desc",
                    "sortBy", "created_at"), student.token());
            assertEquals(200, log.statusCode(), type + " " + log.body());
            assertEquals(1, json(log).get("totalElements").asInt(), type + " " + log.body());
        }
        // the PV state, computed in the background, reaches the assessment and its history
        String pv = null;
        // Polls up to 50 times with 200 ms between tries, about ten seconds, until the background
        // job writes the state.
        for (int i = 0; i < 50 && pv == null; i++) {
            pv = jdbc.queryForObject("select pv_state from assessment where assessment_id = ?", String.class, id);
            sleep();
        }
        assertTrue(pv != null, "no pv_state");
        // The window runs from yesterday to tomorrow so today's row falls inside it whatever the
        // time of day.
        JsonNode history = json(post("/api/assessment/get-assessment-pv-state-by-student-id", Map.of("student_id", student.id(),
                "from_date", LocalDate.now().minusDays(1).toString(), "to_date", LocalDate.now().plusDays(1).toString()), student.token()));
        assertEquals(1, history.size(), history.toString());
        var timeline = post("/api/student-pv-state/get-by-timeline", Map.of("student_id", student.id(), "timeLine", "DAILY",
                "zonedDateTime", java.time.ZonedDateTime.now().toString()), student.token());
        assertEquals(200, timeline.statusCode(), timeline.body());
        // The daily timeline must show the same state the assessment row received.
        assertTrue(timeline.body().contains(pv), timeline.body());
        // a Spanish user in Tokyo: the month label is the month in Tokyo
        var monthly = send("POST", "/api/student-pv-state/get-by-timeline", Map.of("student_id", student.id(), "timeLine", "MONTHLY",
                "zonedDateTime", ZonedDateTime.now(ZoneId.of("Asia/Tokyo")).toString()),
                Map.of("Authorization", student.token(), "Accept-Language", "es"));
        // Builds the expected label the same way: Spanish month abbreviation and year, computed in
        // the Tokyo zone. Near a month boundary this differs from the month in the server's zone.
        SimpleDateFormat es = new SimpleDateFormat("MMM yyyy", new Locale("es"));
        es.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(es.format(new Date()), json(monthly).at("/0/label").asText(), monthly.body());

        // aggregates over the competency updates
        Map<String, Object> range = Map.of("student_ids", List.of(student.id()), "from_date", LocalDate.now().minusDays(1).toString(),
                "to_date", LocalDate.now().plusDays(1).toString());
        // Each of these competencies was submitted once above, so every occurrence count must be
        // 1.
        for (String base : new String[]{"self-management-update", "social-awareness-update", "responsible-decision-making-update"}) {
            var occurrence = post("/api/" + base + "/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date", range, student.token());
            assertEquals(200, occurrence.statusCode(), base + " " + occurrence.body());
            assertTrue(occurrence.body().contains("\"occurrence\":1"), base + " " + occurrence.body());
            var byStandards = post("/api/" + base + "/get-by-student-ids-and-from-date-and-to-date", range, student.token());
            assertEquals(200, byStandards.statusCode(), base + " " + byStandards.body());
        }
        // The relationship-skills endpoints also filter by child category. COMMUNICATION is one of
        // the four submitted.
        Map<String, Object> childRange = new HashMap<>(range);
        childRange.put("assessmentChildCategory", "COMMUNICATION");
        var rsOccurrence = post("/api/relationship-skills-update/get-occurrence-and-occurrence-average-by-student-ids-and-from-date-and-to-date-and-assessment-child-category",
                childRange, student.token());
        assertEquals(200, rsOccurrence.statusCode(), rsOccurrence.body());
        var rsByStandards = post("/api/relationship-skills-update/get-by-student-ids-and-from-date-and-to-date-and-assessment-child-category",
                childRange, student.token());
        assertEquals(200, rsByStandards.statusCode(), rsByStandards.body());
    }

    @Test
    void partsAreRefusedForAnotherStudentsAssessmentAndForElementaryStudents() {
        long sm = dataSet("SELF_MANAGEMENT", 4, null, "VENTRAL").get("data_set_id").asLong();
        long id = selfAwareness(student);
        User other = StudentFixtures.student(jdbc, school, 8);
        // Another student naming this assessment gets 404, as if it did not exist.
        assertEquals(404, submit(other, id, "SELF_MANAGEMENT", "self_management_update", Map.of("data_set_id", sm)).statusCode());
        // An id of 0 starts only a self-awareness part; a later part with it has no assessment to
        // attach to.
        assertEquals(404, submit(student, 0, "SELF_MANAGEMENT", "self_management_update", Map.of("data_set_id", sm)).statusCode());
        // An unknown data set is refused the same way.
        assertEquals(404, submit(student, id, "SELF_MANAGEMENT", "self_management_update", Map.of("data_set_id", -1)).statusCode());
        // None of the three refusals linked a part: the self_management_id column still holds 0.
        assertEquals(0, jdbc.queryForObject("select self_management_id from assessment where assessment_id = ?", Long.class, id));

        // A standard-5 student can start an assessment, but the competency parts are refused.
        User young = StudentFixtures.student(jdbc, school, 5);
        long youngId = selfAwareness(young);
        assertEquals(404, submit(young, youngId, "SELF_MANAGEMENT", "self_management_update", Map.of("data_set_id", sm)).statusCode());
        // an elementary student's assessment is complete with self-awareness alone: nothing pending
        JsonNode pending = json(post("/api/assessment/get-pending-assessment-for-today", Map.of("student_id", young.id(),
                "standard_id", 5), young.token()));
        assertTrue(pending.get("assessmentWrapper").isNull(), pending.toString());
    }

    @Test
    void linkTablesAndMaintenance() {
        long id = selfAwareness(student);
        // The second create replaces the first call's categories rather than adding to them, so
        // only 9 remains.
        assertEquals(200, post("/api/assessment-category/create", Map.of("assessment_id", id, "category_ids", List.of(7, 8)), student.token()).statusCode());
        assertEquals(200, post("/api/assessment-category/create", Map.of("assessment_id", id, "category_ids", List.of(9)), student.token()).statusCode());
        assertEquals(List.of(9L), jdbc.queryForList("select category_id from assessment_category where assessment_id = ?", Long.class, id));
        assertEquals(200, post("/api/assessment-post/create", Map.of("assessment_id", id, "post_ids", List.of(3, 4)), student.token()).statusCode());
        // Both posts of one call are stored, one row each.
        assertEquals(2, jdbc.queryForObject("select count(*) from assessment_post where assessment_id = ?", Integer.class, id));

        // A student may trigger the PV-state sync, while the category-and-post sync below needs an
        // admin.
        assertEquals(200, post("/api/compass-dashboard/sync/assessment-for-pv-state", null, student.token()).statusCode());
        assertNotEquals(200, get("/api/compass-dashboard/sync/assessment-category-and-post", student.token()).statusCode());
        var sync = get("/api/compass-dashboard/sync/assessment-category-and-post", school.adminToken());
        assertEquals(200, sync.statusCode(), sync.body());
    }

    @Test
    void catalogsOfDataSetsAndPvStates() {
        long sm = dataSet("SELF_MANAGEMENT", 4, null, "VENTRAL").get("data_set_id").asLong();
        long sa = dataSet("SOCIAL_AWARENESS", 2, null, "DORSAL").get("data_set_id").asLong();
        // The states come back upper case and in the order of the ids sent, though the data_set
        // column holds the capitalised form.
        JsonNode states = json(post("/api/data-set/get-pv-states-by-ids", Map.of("data_set_ids", List.of(sm, sa)), student.token()));
        assertEquals("[\"VENTRAL\",\"DORSAL\"]", states.toString());
        for (String list : new String[]{"responsible-decision-making", "self-management", "social-awareness", "relationship-skills"}) {
            var all = post("/api/data-set/get-all-" + list, null, student.token());
            assertEquals(200, all.statusCode(), list + " " + all.body());
        }
        // The self-management list holds the self-management set and not the social-awareness one.
        assertTrue(post("/api/data-set/get-all-self-management", null, student.token()).body().contains("\"data_set_id\":" + sm));
        assertTrue(!post("/api/data-set/get-all-self-management", null, student.token()).body().contains("\"data_set_id\":" + sa));

        assertEquals(200, get("/api/pv-state/get-all-pv-state", student.token()).statusCode());
        // Averaging two VENTRAL states must give ventral; the check ignores case.
        var avg = post("/api/pv-state/get-avg-pv-state-by-pv-states", Map.of("pv_states", List.of("VENTRAL", "VENTRAL")), student.token());
        assertEquals(200, avg.statusCode(), avg.body());
        assertTrue(avg.body().toLowerCase().contains("ventral"), avg.body());
        var options = post("/api/socio-emotional-test-question-option-pv-state/get-all", null, student.token());
        assertEquals(200, options.statusCode(), options.body());

        // The text is matched after trimming and ignoring case: " happy " finds the Happy mood,
        // and the first category scores 5.0.
        var low = post("/api/compass-dashboard/get-low-score-categories-by-assessment-texts", Map.of("self_awareness", " happy "), student.token());
        assertEquals(200, low.statusCode(), low.body());
        assertEquals(5.0, json(low).get(0).get("score").asDouble(), low.body());
        // texts that match no mood or data set give no categories
        low = post("/api/compass-dashboard/get-low-score-categories-by-assessment-texts", Map.of("self_awareness", "no-such-mood",
                "self_management", "nothing", "relationship_skills", "nothing"), student.token());
        assertEquals(200, low.statusCode(), low.body());
        // Texts that match nothing give an empty array, not an error.
        assertEquals("[]", low.body());
    }

    /**
     * Pauses 200 ms between polls. An interrupt sets the thread's flag again so it isn't lost, but
     * the polling loop does not stop for it.
     */
    private static void sleep() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
