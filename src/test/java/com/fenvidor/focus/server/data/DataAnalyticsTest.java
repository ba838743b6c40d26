/*
 * Drives the server's analytics endpoints end to end and checks counts, averages, grade-band
 * splits and percentage shares against figures worked out by hand. Helpers create a signed-in
 * school, one instructor and students, insert a class whose students' access codes get accepted,
 * and post moods or test answers through the API. They then move the stored timestamps back in the
 * database so each date range picks a known subset. The helpers share the school and instructor
 * fields, so students(n) must run before student, classOf or any request that uses either field.
 * The last test calls a static date formatter from two threads at once.
 */
package com.fenvidor.focus.server.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

// Analytics of /api/data on mood updates the students post themselves. A class of a signed-up instructor has no
// endpoint (only free trials and Clever syncs make classes), so the class and its student rows are inserted.
class DataAnalyticsTest extends ServerTest {

    /**
     * Set by students(n) and read by the other helpers and tests; JUnit makes a new instance per
     * test, so it is null until students(n) runs.
     */
    private User school;
    private User instructor;

    /**
     * Builds a new admin, a signed-in school, one instructor in it and n students inserted through
     * jdbc. A second call replaces both fields.
     */
    private List<User> students(int n) {
        school = Accounts.schoolSignedIn(Accounts.admin(jdbc).token());
        instructor = Accounts.instructor(school.id());
        List<User> students = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            students.add(Accounts.student(jdbc, instructor.id()));
        }
        return students;
    }

    // A student of the given standard signed up in the instructor's class list and signed in.
    private User student(long standardId) {
        // The email-style username must be unique because the student id is found by it
        // afterwards.
        String username = unique("kid") + "@test.local";
        HttpResponse<String> r = post("/api/auth/sign-up/student", Map.of("username", username, "username2", unique("kid"),
                "password", "Secret123!", "student", Map.of("first_name", "Kim", "last_name", "S", "instructor_id", instructor.id(),
                        "avatar_id", 1, "standard_id", standardId)), null);
        assertEquals(200, r.statusCode(), r.body());
        HttpResponse<String> login = Accounts.login(username, "Secret123!");
        // The sign-up response is not parsed; the student id is read back by joining student to
        // account on the username.
        long id = jdbc.queryForObject("select s.student_id from student s join account a on a.account_id = s.account_id"
                + " where a.username = ?", Long.class, username);
        // The token is the Authorization header of the login response; the last two User fields
        // stay null.
        return new User(id, username, "Secret123!", "STUDENT", login.headers().firstValue("Authorization").orElseThrow(), null, null);
    }

    private long classOf(List<User> students) {
        jdbc.update("insert into class (class_name, created_at, instructor_id, school_id) values (?, now(), ?, ?)",
                unique("Class "), instructor.id(), school.id());
        // The highest class id of this instructor is taken as the row just inserted, which needs
        // ids to grow and no other insert for the same instructor in between.
        long classId = jdbc.queryForObject("select max(class_id) from class where instructor_id = ?", Long.class, instructor.id());
        for (User s : students) {
            jdbc.update("insert into student_class (student_id, class_id) values (?, ?)", s.id(), classId);
            // class figures count only students whose access code the instructor accepted
            long accountId = jdbc.queryForObject("select account_id from student where student_id = ?", Long.class, s.id());
            // The accept call takes the account id, not the student id, and runs with the
            // instructor's token.
            HttpResponse<String> r = post("/api/access-code/update-access-code-by-account-id-and-status",
                    Map.of("account_id", accountId, "status", "ACCEPTED"), instructor.token());
            assertEquals("ACCEPTED", json(r).get("status").asText(), r.body());
        }
        return classId;
    }

    // Posts a mood update as the app does (English and Spanish text), then moves it daysAgo back.
    private void mood(User student, String mood, int daysAgo) {
        // Looks up the mood by its English name to get its id and the Spanish text the app would
        // send.
        Map<String, Object> m = jdbc.queryForMap("select mood_id, mood_es from mood where mood = ?", mood);
        HttpResponse<String> r = post("/api/mood-update/create", Map.of("student_id", student.id(), "mood_id", m.get("mood_id"),
                "text", mood, "text_es", m.get("mood_es"), "level_of_focus", 5), student.token());
        assertEquals(200, r.statusCode(), r.body());
        // The new row's id comes from the moodUpdate object in the response, so only that row is
        // re-dated.
        long id = json(r).at("/moodUpdate/mood_update_id").asLong();
        // date_sub moves created_at back whole days; daysAgo 0 leaves it unchanged.
        jdbc.update("update mood_update set created_at = date_sub(created_at, interval ? day) where mood_update_id = ?", daysAgo, id);
    }

    /**
     * Ends tomorrow so anything posted now falls inside; the map is a mutable HashMap so tests can
     * add ids or replace the dates with putAll.
     */
    private static Map<String, Object> range(int fromDaysAgo) {
        return new HashMap<>(Map.of("fromDate", ZonedDateTime.now().minusDays(fromDaysAgo).toString(),
                "toDate", ZonedDateTime.now().plusDays(1).toString()));
    }

    private static Map<String, Double> counts(JsonNode list) {
        Map<String, Double> counts = new HashMap<>();
        // Keys join both texts, for example "Happy/Feliz"; a repeated key keeps the last count.
        list.forEach(o -> counts.put(o.get("mood").asText() + "/" + o.get("mood_es").asText(), o.get("count").asDouble()));
        return counts;
    }

    @Test
    void moodAnalysisCountsAStudentsMoodsInTheDateRange() {
        User kid = students(1).get(0);
        mood(kid, "Happy", 0);
        mood(kid, "Sad", 1);
        mood(kid, "Happy", 10);

        // From three days ago: the updates of today and yesterday count, the one from ten days ago
        // does not.
        Map<String, Object> request = range(3);
        request.put("student_id", kid.id());
        Map<String, Double> week = counts(json(post("/api/data/get/mood/analysis", request, instructor.token())));
        // Every mood appears in the answer, including the ones never posted, with count 0.
        assertEquals(8, week.size());
        assertEquals(1.0, week.get("Happy/Feliz"));
        assertEquals(1.0, week.get("Sad/Triste"));
        assertEquals(0.0, week.get("Angry/Enojado"));

        // putAll swaps in the 30-day start, which takes in the Happy of ten days ago: 1 + 1 = 2.
        request.putAll(range(30));
        assertEquals(2.0, counts(json(post("/api/data/get/mood/analysis", request, instructor.token()))).get("Happy/Feliz"));
    }

    @Test
    void classAndSchoolAnalysisAverageOverTheClassStudents() {
        List<User> kids = students(3);
        // Only the first two students join the class, so averages divide by 2.
        long classId = classOf(kids.subList(0, 2));
        mood(kids.get(0), "Happy", 0);
        mood(kids.get(0), "Sad", 0);
        mood(kids.get(1), "Happy", 1);
        mood(kids.get(2), "Happy", 0); // not in a class: the school's figures leave this student out

        Map<String, Object> request = range(3);
        request.put("class_id", classId);
        request.put("school_id", school.id());
        Map<String, Double> byClass = counts(json(post("/api/data/get/mood/analysis/by/class", request, instructor.token())));
        // Happy is posted once by each class member: 2 updates over 2 students = 1.0; Sad once in
        // all gives 1 / 2 = 0.5.
        assertEquals(1.0, byClass.get("Happy/Feliz"));
        assertEquals(0.5, byClass.get("Sad/Triste"));
        assertEquals(byClass, counts(json(post("/api/data/get/mood/analysis/by/school", request, school.token()))));
    }

    @Test
    void selfAwarenessAnalyticsSplitsByGradeBandAndShares() {
        User kid = students(1).get(0); // standard 1 (K): grade band K-2
        mood(kid, "Happy", 0);
        mood(kid, "Happy", 1);
        mood(kid, "Sad", 2);
        mood(kid, "Sad", 20);

        // The seven-day range drops the Sad of 20 days ago, leaving Happy 2 and Sad 1.
        Map<String, Object> request = range(7);
        request.put("student_id", kid.id());
        request.put("dataGraphType", "SELF_AWARENESS");
        JsonNode bands = json(post("/api/data/get/sel/analytics", request, instructor.token()));
        Map<String, JsonNode> k2 = new HashMap<>();
        bands.get("_k_2").forEach(o -> k2.put(o.get("text_to_display").asText(), o));
        assertEquals(2, k2.get("Happy").get("occurrence").asInt());
        assertEquals(1, k2.get("Sad").get("occurrence").asInt());
        assertEquals("Triste", k2.get("Sad").get("text_to_display_es").asText());
        // The answer has one list per grade band; a K student's moods land only in _k_2, so the
        // other bands show 0 everywhere.
        bands.get("_3_5").forEach(o -> assertEquals(0, o.get("occurrence").asInt()));
        bands.get("_6_12").forEach(o -> assertEquals(0, o.get("occurrence").asInt()));

        // the app's variant: one list over all bands, each mood's share of all check-ins in percent
        request.put("from_mobile", true);
        HttpResponse<String> r = post("/api/data/get/sel/analytics", request, instructor.token());
        assertEquals(200, r.statusCode(), r.body());
        Map<String, Double> shares = new HashMap<>();
        json(r).forEach(o -> shares.put(o.get("text_to_display").asText(), o.get("occurrence_average").asDouble()));
        // Three check-ins in range: Happy 2 / 3 = 66.67 and Sad 1 / 3 = 33.33, rounded to two
        // decimals.
        assertEquals(66.67, shares.get("Happy"));
        assertEquals(33.33, shares.get("Sad"));
    }

    @Test
    void assessmentMasterDetailsGiveTheMoodsOfTheStudentsStandard() {
        User kid = students(1).get(0);
        // Called with the student's own token, with no standard given: the server takes it from
        // the student.
        HttpResponse<String> r = get("/api/data/get/assessment-master-details", kid.token());
        assertEquals(200, r.statusCode(), r.body());
        JsonNode details = json(r);
        List<Long> moods = new ArrayList<>();
        details.get("moods").forEach(m -> moods.add(m.get("mood_id").asLong()));
        // The mood list must match the standard's moods exactly, in sort_index order.
        assertEquals(jdbc.queryForList("select mood_id from mood_and_standard where standard_id = 1 order by sort_index", Long.class), moods);
        assertTrue(details.at("/moods/0/images_elementary").asText().startsWith("http"));
        assertTrue(details.at("/moods/0/images_elementary").asText().endsWith("/happy.png"));
        for (String category : List.of("responsibleDecisionMaking", "selfManagement", "socialAwareness", "relationshipSkills")) {
            assertTrue(details.get(category).isArray(), category);
        }
    }

    @Test
    void classSelAnalyticsSplitByGradeBand() {
        User little = students(1).get(0); // K: grade band K-2
        // Signed up through the API because Accounts.student does not take a standard.
        User third = student(4);           // 3rd grade: band 3-5
        long classId = classOf(List.of(little, third));
        mood(little, "Happy", 0);
        mood(third, "Sad", 0);
        mood(third, "Sad", 1);

        Map<String, Object> request = range(3);
        request.put("class_id", classId);
        request.put("dataGraphType", "SELF_AWARENESS");
        // With gradeIds the answer is split under "Grade" into one object per requested band,
        // keyed by its label in request order.
        request.put("gradeIds", List.of(1, 2));
        HttpResponse<String> r = post("/api/data/get/sel/analytics/by/class", request, instructor.token());
        assertEquals(200, r.statusCode(), r.body());
        JsonNode grades = json(r).get("Grade");
        assertEquals(List.of("K-2", "3-5"), iterator(grades.fieldNames()));
        // Each band's object counts only its own students: the K student's Happy shows under K-2,
        // the third grader's two Sads only under 3-5.
        assertEquals(1, occurrence(grades.get("K-2").get("_k_2"), "Happy"));
        assertEquals(0, occurrence(grades.get("K-2").get("_3_5"), "Sad"));
        assertEquals(2, occurrence(grades.get("3-5").get("_3_5"), "Sad"));
        assertEquals(0, occurrence(grades.get("3-5").get("_k_2"), "Happy"));

        request.remove("gradeIds"); // no split: the whole class in one answer
        JsonNode whole = json(post("/api/data/get/sel/analytics/by/class", request, instructor.token()));
        assertEquals(1, occurrence(whole.get("_k_2"), "Happy"));
        assertEquals(2, occurrence(whole.get("_3_5"), "Sad"));
    }

    /**
     * Drains the field names into a list, keeping their order so it can be compared.
     */
    private static List<String> iterator(java.util.Iterator<String> names) {
        List<String> list = new ArrayList<>();
        names.forEachRemaining(list::add);
        return list;
    }

    /**
     * Finds the entry whose text_to_display is the mood; an absent mood fails the test with the
     * whole band in the message instead of a null pointer.
     */
    private static int occurrence(JsonNode band, String mood) {
        for (JsonNode o : band) {
            if (o.get("text_to_display").asText().equals(mood)) return o.get("occurrence").asInt();
        }
        throw new AssertionError(mood + " not in " + band);
    }

    @Test
    void socioEmotionalResultsKeepTheLatestTestOfEachDay() {
        User kid = students(1).get(0);
        long plain = json(post("/api/test/create/question", Map.of("text", unique("q"), "text_es", "p"), kid.token()))
                .get("socio_emotional_test_question_id").asLong();
        long reversed = json(post("/api/test/create/question", Map.of("text", unique("q"), "text_es", "p", "reversed", true), kid.token()))
                .get("socio_emotional_test_question_id").asLong();
        // options 1-4 weigh 1-4, reversed 4-1
        long first = socio(kid, plain, 3, reversed, 1);   // 3 + 4
        socio(kid, plain, 1, reversed, 4);                // 1 + 1, replaced by the later test of the same day
        socio(kid, plain, 4, reversed, 4);                // 4 + 1
        // Only the first result moves two days back, so it is alone on its day while the other two
        // share today.
        jdbc.update("update socio_emotional_test_result set created_at = date_sub(created_at, interval 2 day)"
                + " where socio_emotional_test_result_id = ?", first);

        Map<String, Object> request = range(5);
        request.put("student_id", kid.id());
        JsonNode results = json(post("/api/data/get/socio/emotional/data", request, kid.token()));
        List<Integer> scores = new ArrayList<>();
        results.forEach(t -> scores.add(t.get("score").asInt()));
        // First 3 + 4 = 7 from two days ago, then today's later test 4 + 1 = 5; today's earlier 1
        // + 1 = 2 is dropped.
        assertEquals(List.of(7, 5), scores);
    }

    /**
     * Submits one answer per question and returns the result id so the caller can re-date it; the
     * option numbers are sent as option ids as they stand.
     */
    private long socio(User kid, long q1, long option1, long q2, long option2) {
        HttpResponse<String> r = post("/api/test/submit/socio/emotional/test", Map.of("student_id", kid.id(), "answers", List.of(
                Map.of("socio_emotional_test_question_id", q1, "socio_emotional_test_question_option_id", option1),
                Map.of("socio_emotional_test_question_id", q2, "socio_emotional_test_question_option_id", option2))), kid.token());
        assertEquals(200, r.statusCode(), r.body());
        return json(r).at("/socio_emotional_test_result/socio_emotional_test_result_id").asLong();
    }

    @Test
    void lessonQuizGradesPerStudentAndAveragedPerClassAndSchool() {
        List<User> kids = students(2);
        long classId = classOf(kids);
        HttpResponse<String> lesson = post("/api/lessons/create/lesson", Map.of("grade_id", 1,
                "video_url", "https://www.youtube.com/watch?v=" + unique("v"), "guide_post_text", "Breathe"), com.fenvidor.focus.server.support.AdminLogin.token(jdbc));
        assertEquals(200, lesson.statusCode(), lesson.body());
        long lessonId = json(lesson).get("lesson_id").asLong();
        List<Map<String, Object>> questions = new ArrayList<>();
        for (String answer : List.of("red", "blue")) {
            questions.add(Map.of("question", Map.of("question_text", "Colour?", "question_type", "TEXT"),
                    "correctAnswer", Map.of("correct_answer_text", answer), "options", List.of()));
        }
        HttpResponse<String> test = post("/api/test/create/test", Map.of("test", Map.of(), "lesson_id", lessonId, "questions", questions), instructor.token());
        assertEquals(200, test.statusCode(), test.body());
        long testId = json(test).get("test_id").asLong();
        // Ordered by id so the i-th answer given to quiz goes to the i-th question as created.
        List<Long> questionIds = jdbc.queryForList("select question_id from question where test_id = ? order by question_id", Long.class, testId);

        // " Red " is scored right, so the comparison ignores case and surrounding spaces.
        quiz(kids.get(0), testId, lessonId, questionIds, " Red ", "blue");  // both right
        quiz(kids.get(1), testId, lessonId, questionIds, "red", "green");   // half right

        JsonNode mine = json(get("/api/data/get/assessment/data?student_id=" + kids.get(1).id(), instructor.token()));
        assertEquals(1, mine.size(), mine.toString());
        assertEquals(lessonId, mine.at("/0/lesson/lesson_id").asLong());
        assertEquals(0.5, mine.at("/0/grade").asDouble());
        JsonNode byClass = json(get("/api/data/get/assessment/data/by/class?class_id=" + classId, instructor.token()));
        // Class average of the two grades: (1.0 + 0.5) / 2 = 0.75 over a count of 2.
        assertEquals(0.75, byClass.at("/0/grade").asDouble(), byClass.toString());
        assertEquals(2, byClass.at("/0/count").asInt());
        assertEquals(byClass, json(get("/api/data/get/assessment/data/by/school?school_id=" + school.id(), school.token())));

        // the admin deletes the lesson; its records stay behind
        assertEquals(200, get("/api/lessons/delete/lesson?lesson_id=" + lessonId, com.fenvidor.focus.server.support.AdminLogin.token(jdbc)).statusCode());
        // Once the lesson is gone the student's assessment data and lesson records both answer
        // 404.
        assertEquals(404, get("/api/data/get/assessment/data?student_id=" + kids.get(1).id(), instructor.token()).statusCode());
        assertEquals(404, get("/api/lessons/get/records?student_id=" + kids.get(1).id(), kids.get(1).token()).statusCode());
    }

    private void quiz(User kid, long testId, long lessonId, List<Long> questionIds, String... answers) {
        List<Map<String, Object>> given = new ArrayList<>();
        // Answers pair with question ids by position; more answers than ids throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < answers.length; i++) {
            given.add(Map.of("question_id", questionIds.get(i), "answer_text", answers[i]));
        }
        HttpResponse<String> r = post("/api/test/submit/test", Map.of("student_id", kid.id(), "test_id", testId,
                "lesson_id", lessonId, "answers", given), kid.token());
        assertEquals(200, r.statusCode(), r.body());
    }

    @Test
    void moodInsightsShowTheMoodsBeforeAndAfterAPost() {
        List<User> kids = students(2);
        classOf(kids); // accepts the students' access codes: only those count for their instructor
        for (String[] moods : new String[][]{{"Sad", "Happy"}, {"Sad", "Meh"}, {"Angry", "Happy"}}) {
            // The pair ending in Meh goes to the second student; the other two go to the first.
            User kid = moods[1].equals("Meh") ? kids.get(1) : kids.get(0);
            HttpResponse<String> r = post("/api/activity/create", Map.of("student_id", kid.id(), "activity_type_id", 4,
                    "start_date_time", System.currentTimeMillis(), "end_date_time", System.currentTimeMillis(),
                    "mood_update_before", moods[0], "mood_update_after", moods[1], "page", "RESOURCE_LIBRARY",
                    "level_of_focus_before", 2, "level_of_focus_after", 4), kid.token());
            assertEquals(200, r.statusCode(), r.body());
        }
        Map<String, Object> request = range(1);
        request.put("instructor_id", instructor.id());
        HttpResponse<String> r = post("/api/data/get/mood/insights/post/by/instructor", request, instructor.token());
        assertEquals(200, r.statusCode(), r.body());
        JsonNode en = json(r).get("en");
        // Three posts in all: Sad comes before two of them, 2 / 3 = 66.67 percent, Angry before
        // one, 33.33.
        assertEquals("[2,66.67]", en.at("/before/Sad").toString());
        assertEquals("[1,33.33]", en.at("/before/Angry").toString());
        assertEquals("[2,66.67]", en.at("/after/Happy").toString());
        // Moods never seen in a column still appear, as zero count and zero share.
        assertEquals("[0,0]", en.at("/after/Sad").toString());
    }

    // The shared label formatter gives each of two request threads its own date's label.
    @Test
    void sharedLabelFormatterServesTwoThreadsAtOnce() throws Exception {
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newFixedThreadPool(2);
        List<java.util.concurrent.Future<Boolean>> runs = new ArrayList<>();
        // Day 0 and day 20000 after the epoch give two different labels, so a mix-up between the
        // threads shows as a mismatch.
        for (long day : new long[]{0L, 20000L}) {
            runs.add(pool.submit(() -> {
                java.util.Date date = new java.util.Date(day * 86_400_000L);
                // Each thread builds its own expected label with a private formatter, pattern and
                // default locale.
                String label = new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.getDefault()).format(date);
                // Repeats the shared call 20000 times to make overlapping use likely; the first
                // mismatch ends the run with false.
                for (int i = 0; i < 20000; i++) {
                    if (!label.equals(com.fenvidor.focus.server.utils.DateUtils.dailyDateFormat.format(date))) {
                        return false;
                    }
                }
                return true;
            }));
        }
        // shutdown lets both submitted tasks finish; get() then waits for each result.
        pool.shutdown();
        assertTrue(runs.get(0).get());
        assertTrue(runs.get(1).get());
    }
}
