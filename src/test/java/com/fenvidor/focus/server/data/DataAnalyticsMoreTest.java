/*
 * Tests the /api/data figures at instructor, class and school scope with one shared set-up: three
 * students of one instructor, where only the first two are in a class with accepted access codes.
 * threeKidsTwoInAClass fills the fields, and request() reads them, so it must run first in every
 * test. Each test posts moods, activities or test answers as the students, then checks that the
 * third student's input changes none of the figures. ok, mood and occurrence are the shared
 * helpers for asserting status and reading mood lists.
 */
package com.fenvidor.focus.server.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// The instructor-, class- and school-wide figures of /api/data (set-up as in DataAnalyticsTest): of three students of
// one instructor, two are in a class with accepted access codes; the third counts for none of the figures.
class DataAnalyticsMoreTest extends ServerTest {

    /**
     * These four fields are set only by threeKidsTwoInAClass; request() reads them and throws on
     * null if they are unset.
     */
    private User school;
    private User instructor;
    private List<User> kids;
    private long classId;

    /**
     * Inserts the class directly, then takes the highest class_id of the instructor as the row
     * just made. The first two students get a student_class row and an accepted access code; the
     * third gets neither.
     */
    private void threeKidsTwoInAClass() {
        school = Accounts.schoolSignedIn(Accounts.admin(jdbc).token());
        instructor = Accounts.instructor(school.id());
        kids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            kids.add(Accounts.student(jdbc, instructor.id()));
        }
        jdbc.update("insert into class (class_name, created_at, instructor_id, school_id) values (?, now(), ?, ?)",
                unique("Class "), instructor.id(), school.id());
        classId = jdbc.queryForObject("select max(class_id) from class where instructor_id = ?", Long.class, instructor.id());
        for (User s : kids.subList(0, 2)) {
            jdbc.update("insert into student_class (student_id, class_id) values (?, ?)", s.id(), classId);
            // The access-code endpoint keys on the account, not the student, so the account id is
            // read from the student row.
            long accountId = jdbc.queryForObject("select account_id from student where student_id = ?", Long.class, s.id());
            HttpResponse<String> r = post("/api/access-code/update-access-code-by-account-id-and-status",
                    Map.of("account_id", accountId, "status", "ACCEPTED"), instructor.token());
            assertEquals("ACCEPTED", json(r).get("status").asText(), r.body());
        }
    }

    /**
     * The window runs from three days back to one day ahead, so anything posted now falls inside
     * it. All three scope ids sit in one map so the same request serves every endpoint. It is
     * copied into a HashMap because Map.of is immutable and tests add keys.
     */
    private Map<String, Object> request() {
        return new HashMap<>(Map.of("fromDate", ZonedDateTime.now().minusDays(3).toString(),
                "toDate", ZonedDateTime.now().plusDays(1).toString(), "instructor_id", instructor.id(),
                "class_id", classId, "school_id", school.id()));
    }

    private JsonNode ok(String path, Map<String, Object> request, String token) {
        HttpResponse<String> r = post(path, request, token);
        assertEquals(200, r.statusCode(), r.body());
        return json(r);
    }

    /**
     * Reads the mood id and its Spanish text by English name; queryForMap throws unless exactly
     * one row matches.
     */
    private void mood(User student, String mood) {
        Map<String, Object> m = jdbc.queryForMap("select mood_id, mood_es from mood where mood = ?", mood);
        HttpResponse<String> r = post("/api/mood-update/create", Map.of("student_id", student.id(), "mood_id", m.get("mood_id"),
                "text", mood, "text_es", m.get("mood_es"), "level_of_focus", 5), student.token());
        assertEquals(200, r.statusCode(), r.body());
    }

    /**
     * Finds a mood by text_to_display and returns its occurrence. A mood that is absent fails the
     * test instead of counting as 0.
     */
    private static int occurrence(JsonNode list, String mood) {
        for (JsonNode o : list) {
            if (o.get("text_to_display").asText().equals(mood)) return o.get("occurrence").asInt();
        }
        throw new AssertionError(mood + " not in " + list);
    }

    @Test
    void socioEmotionalScoresAveragePerMonthByInstructorClassAndSchool() {
        threeKidsTwoInAClass();
        // The question is created with the first student's token, and all three students answer
        // it.
        long question = json(post("/api/test/create/question", Map.of("text", unique("q"), "text_es", "p"), kids.get(0).token()))
                .get("socio_emotional_test_question_id").asLong();
        // Expected average: (4 + 2) / 2 = 3.0 over a count of 2, because the third student is
        // outside the class.
        int[] options = {4, 2, 1}; // scores 4 and 2 count, the third student's 1 does not
        for (int i = 0; i < 3; i++) {
            HttpResponse<String> r = post("/api/test/submit/socio/emotional/test", Map.of("student_id", kids.get(i).id(), "answers",
                    List.of(Map.of("socio_emotional_test_question_id", question, "socio_emotional_test_question_option_id", options[i]))),
                    kids.get(i).token());
            assertEquals(200, r.statusCode(), r.body());
        }
        ZonedDateTime now = ZonedDateTime.now();
        // The same request and the school's token serve all three scopes, and each must return one
        // row for the current month and year.
        for (String by : List.of("instructor", "class", "school")) {
            JsonNode months = ok("/api/data/get/socio/emotional/data/by/" + by, request(), school.token());
            assertEquals(1, months.size(), by + " " + months);
            assertEquals(3.0, months.at("/0/score").asDouble(), by);
            assertEquals(2, months.at("/0/count").asInt(), by);
            assertEquals(now.getMonthValue(), months.at("/0/month").asInt(), by);
            assertEquals(now.getYear(), months.at("/0/year").asInt(), by);
        }
    }

    @Test
    void selfAwarenessAnalyticsByInstructorAndBySchool() {
        threeKidsTwoInAClass();
        // Happy comes from students 0 and 1; Sad from student 1 and the excluded student 2.
        mood(kids.get(0), "Happy");
        mood(kids.get(1), "Happy");
        mood(kids.get(1), "Sad");
        mood(kids.get(2), "Sad");

        Map<String, Object> request = request();
        request.put("dataGraphType", "SELF_AWARENESS");
        Map<String, JsonNode> byInstructor = new HashMap<>();
        ok("/api/data/get/sel/analytics/by/instructor", request, instructor.token())
                .forEach(o -> byInstructor.put(o.get("text_to_display").asText(), o));
        // occurrence counts posts: Happy 2 and Sad 1 once student 2's Sad is dropped. count
        // divides by the two counted students: 2/2 = 1.0 and 1/2 = 0.5.
        assertEquals(2, byInstructor.get("Happy").get("occurrence").asInt());
        assertEquals(1.0, byInstructor.get("Happy").get("count").asDouble()); // per student
        assertEquals(1, byInstructor.get("Sad").get("occurrence").asInt());
        assertEquals(0.5, byInstructor.get("Sad").get("count").asDouble());

        JsonNode bySchool = ok("/api/data/get/sel/analytics/by/school", request, school.token());
        // The school answer is split by grade band, and these students fall in _k_2.
        assertEquals(2, occurrence(bySchool.get("_k_2"), "Happy"));
        assertEquals(1, occurrence(bySchool.get("_k_2"), "Sad"));
    }

    @Test
    void moodInsightsForAStudentAClassAndASchool() {
        threeKidsTwoInAClass();
        // Each row is one student's mood before and after an activity post.
        String[][] posts = {{"Sad", "Happy"}, {"Angry", "Happy"}, {"Angry", "Sad"}}; // one post each student
        for (int i = 0; i < 3; i++) {
            HttpResponse<String> r = post("/api/activity/create", Map.of("student_id", kids.get(i).id(), "activity_type_id", 4,
                    "start_date_time", System.currentTimeMillis(), "end_date_time", System.currentTimeMillis(),
                    "mood_update_before", posts[i][0], "mood_update_after", posts[i][1], "page", "RESOURCE_LIBRARY",
                    "level_of_focus_before", 2, "level_of_focus_after", 4), kids.get(i).token());
            assertEquals(200, r.statusCode(), r.body());
        }
        Map<String, Object> request = request();
        // Student 2 has no class or accepted code, yet the single-student insight still reports
        // their post.
        request.put("student_id", kids.get(2).id());
        JsonNode one = ok("/api/data/get/mood/insights/post", request, instructor.token());
        // Student 2's post was Angry before and Sad after; the moods not posted are listed with 0.
        assertEquals(1, occurrence(one.at("/before/_k_2"), "Angry"));
        assertEquals(0, occurrence(one.at("/before/_k_2"), "Sad"));
        assertEquals(1, occurrence(one.at("/after/_k_2"), "Sad"));
        assertEquals(0, occurrence(one.at("/after/_k_2"), "Happy"));

        for (String by : List.of("class", "school")) {
            // The class scope takes the instructor's token and the school scope the school's.
            JsonNode all = ok("/api/data/get/mood/insights/post/by/" + by, request, by.equals("class") ? instructor.token() : school.token());
            // Only students 0 and 1 count: before Sad 1 and Angry 1, after Happy 2; student 2's
            // after-mood Sad stays at 0.
            assertEquals(1, occurrence(all.at("/before/_k_2"), "Sad"), by);
            assertEquals(1, occurrence(all.at("/before/_k_2"), "Angry"), by);
            assertEquals(2, occurrence(all.at("/after/_k_2"), "Happy"), by);
            assertEquals(0, occurrence(all.at("/after/_k_2"), "Sad"), by);
        }
    }
}
