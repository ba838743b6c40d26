/*
 * Drives the SOS flow over HTTP: the questions an admin creates, a student's request, its alerts
 * by socket, mail and push, the inboxes of the instructor and the school, and stored answers.
 * question creates an active question with two options, submit posts one request as the student
 * and asserts 201, and page builds a paged body that callers can extend. Results are checked
 * through the JSON replies, jdbc reads of the sosrequest, sosanswer and ask_for_help tables, and a
 * push stub on a local port. Each test makes its own admin, school, instructor and students, so
 * counts depend only on rows made inside that test.
 */
package com.fenvidor.focus.server.sosrequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

/** A student's SOS request, the alerts it sends, the instructor's and school's SOS inbox, and the answers. */
class SOSRequestTest extends ServerTest {

    /** An active SOS question with two options, made by the admin: [question id, option 1, option 2]. */
    private long[] question(User admin) {
        // The admin token is required, and a successful create must answer 201 with the question
        // and its options.
        HttpResponse<String> r = post("/api/sos-question/create", Map.of(
                "question", Map.of("image", "http://localhost/q.png", "question", "Who can help?", "question_es", "¿Quién?",
                        "active", true, "choice_type", "MULTIPLE"),
                "options", List.of(Map.of("sos_option", "Teacher", "sos_option_es", "Maestro", "sort_index", 1),
                        Map.of("sos_option", "Parent", "sos_option_es", "Padre", "sort_index", 2))), admin.token());
        assertEquals(201, r.statusCode(), r.body());
        // The option ids are read by position, so q[1] and q[2] follow the order in which the
        // server returns the options.
        JsonNode options = json(r).get("options");
        return new long[]{json(r).at("/question/sos_question_id").asLong(), options.get(0).get("sos_option_id").asLong(),
                options.get(1).get("sos_option_id").asLong()};
    }

    /**
     * Every given option id goes into a single answer for the one question; tests pass 0 as the
     * mood update id when they made no mood update.
     */
    private static JsonNode submit(User kid, long moodUpdateId, long questionId, List<Long> optionIds) {
        HttpResponse<String> r = post("/api/sos-request/create", Map.of("mood_update_id", moodUpdateId,
                "answers", List.of(Map.of("sos_question_id", questionId, "sos_option_ids", optionIds))), kid.token());
        assertEquals(201, r.statusCode(), r.body());
        return json(r);
    }

    /**
     * more is read as alternating key and value, so an odd count fails on more[i + 1] and a
     * non-String key fails the cast; for example page("school_id", 5, "toDate", t) adds school_id
     * and replaces the default toDate.
     */
    private static Map<String, Object> page(Object... more) {
        // The map is copied into a HashMap because Map.of is immutable and the extra pairs must be
        // able to override these defaults; the window runs from one day before now to one day
        // after, so requests made during the test fall inside it.
        Map<String, Object> body = new HashMap<>(Map.of("pageNo", 0, "pageSize", 20, "sortBy", "created_at", "orderBy", "desc",
                "fromDate", ZonedDateTime.now().minusDays(1).toInstant().toString(),
                "toDate", ZonedDateTime.now().plusDays(1).toInstant().toString()));
        for (int i = 0; i < more.length; i += 2) {
            body.put((String) more[i], more[i + 1]);
        }
        return body;
    }

    @Test
    void sosRequestIsStoredAndReachesInstructorAndSchoolByMailPushAndSocket() throws Exception {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User teacher = Accounts.instructor(school.id());
        User kid = Accounts.student(jdbc, teacher.id());
        long[] q = question(admin);
        // The "first last" name is what the socket text, the mail subject and the push text are
        // all matched against.
        String name = jdbc.queryForObject("select concat(first_name, ' ', last_name) from student where student_id = ?", String.class, kid.id());
        // A mood update is made first so that the request can be tied to an ask-for-help for it.
        HttpResponse<String> mood = post("/api/mood-update/create",
                Map.of("student_id", kid.id(), "mood_id", 11, "text", "Sad", "level_of_focus", 2), kid.token());
        assertEquals(200, mood.statusCode(), mood.body());
        long moodUpdateId = json(mood).at("/moodUpdate/mood_update_id").asLong();

        // The listener runs on the client's thread and only adds to this queue; the test thread
        // then waits on it with a timeout.
        BlockingQueue<String> socket = new LinkedBlockingQueue<>();
        // The socket is opened and joined before the request is sent, so the alert cannot arrive
        // before anyone is listening; the path carries the teacher's id and the header carries the
        // teacher's token.
        WebSocket ws = HttpClient.newHttpClient().newWebSocketBuilder().header("Authorization", teacher.token())
                .buildAsync(URI.create("ws://localhost:" + PORT + "/socket/" + teacher.id()), new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                        socket.add(data.toString());
                        // Requesting one more message keeps the listener receiving after the
                        // first; returning null is enough because the text was already copied with
                        // toString.
                        webSocket.request(1);
                        return null;
                    }
                }).join();
        JsonNode sos;
        try {
            sos = submit(kid, moodUpdateId, q[0], List.of(q[1], q[2]));
            // poll returns null after 10 seconds with nothing received, and the assertion then
            // reports that null.
            String message = socket.poll(10, TimeUnit.SECONDS);
            // Over the socket, the name is followed by a space and then the sentence about a grade
            // K student.
            assertTrue(message != null && message.contains(name + " A student in grade K needs help right now."), message);
        } finally {
            // abort sits in finally so that the socket is closed even when the submit or the
            // assertion fails.
            ws.abort();
        }
        long id = sos.at("/request/sos_request_id").asLong();
        assertEquals(2, sos.get("answers").size());
        // A new request is stored as not viewed and belongs to the submitting student.
        assertEquals(Map.of("student_id", kid.id(), "viewed", false), jdbc.queryForMap(
                "select student_id, viewed from sosrequest where sos_request_id = ?", id));
        // Both chosen options are stored as separate answer rows; ordering by id makes the list
        // comparable with q[1], q[2].
        assertEquals(List.of(q[1], q[2]), jdbc.queryForList(
                "select sos_option_id from sosanswer where sos_request_id = ? order by sos_option_id", Long.class, id));
        // the ask-for-help made for the mood update points at the request, and leads back to it
        long askForHelpId = jdbc.queryForObject("select ask_for_help_id from ask_for_help where student_id = ? and mood_update_id = ? and sos_request_id = ?",
                Long.class, kid.id(), moodUpdateId, id);
        // Looking the request up by its ask-for-help id leads back to the same request id.
        JsonNode byAskForHelp = json(post("/api/sos-request/get-sos-request-by-ask-for-help-id", Map.of("ask_for_help_id", askForHelpId), kid.token()));
        assertEquals(id, byAskForHelp.get("sos_request_id").asLong());

        // Mails are matched by prefix, so only the start of the subject has to match.
        String subject = name + " is asking for help.";
        // within is given the mail read and a predicate that looks for the subject, and the
        // assertion that follows checks the list it returns again.
        List<String> toTeacher = within(() -> mailsTo(teacher.username()), m -> m.stream().anyMatch(s -> s.startsWith(subject)));
        assertTrue(toTeacher.stream().anyMatch(s -> s.startsWith(subject)), toTeacher.toString());
        List<String> toSchool = within(() -> mailsTo(school.username()), m -> m.stream().anyMatch(s -> s.startsWith(subject)));
        assertTrue(toSchool.stream().anyMatch(s -> s.startsWith(subject)), toSchool.toString());

        // The push topic is built from the teacher's account id, not the instructor id.
        long account = jdbc.queryForObject("select account_id from instructor where instructor_id = ?", Long.class, teacher.id());
        String topic = "CLYMB_" + account + "_NOTIFICATIONfocus";
        // The stub's sent list is filtered by topic, so only pushes for this teacher's account
        // come back.
        JsonNode pushes = within(() -> json(get("http://localhost:18101/_stub/sent?topic=" + topic, null)),
                p -> p.toString().contains(name));
        // findValuesAsText collects every format_text field in the tree, and contains asks for one
        // that is exactly the name.
        assertTrue(pushes.findValuesAsText("format_text").contains(name), pushes.toString());
        assertTrue(pushes.findValuesAsText("screen_type").contains("SOS_ALERT"), pushes.toString());
    }

    @Test
    void inboxCountsUnviewedRequestsAndPagesMarkThemViewedForInstructorAndSchoolApart() {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User teacher = Accounts.instructor(school.id());
        User first = Accounts.student(jdbc, teacher.id());
        User second = Accounts.student(jdbc, teacher.id());
        // Both students are accepted first so that the inbox counts include them.
        accept(teacher, first);
        accept(teacher, second);
        long[] q = question(admin);
        // no mood update: no ask-for-help is made
        long firstId = submit(first, 0, q[0], List.of(q[1])).at("/request/sos_request_id").asLong();
        // The second student picks the other option, and its request id is not needed.
        submit(second, 0, q[0], List.of(q[2]));
        assertEquals(0, jdbc.queryForObject("select count(*) from ask_for_help where student_id = ?", Integer.class, first.id()));

        Map<String, Object> byTeacher = Map.of("instructor_id", teacher.id());
        Map<String, Object> bySchool = Map.of("school_id", school.id());
        String teacherCount = "/api/sos-request/get-sos-request-not-viewed-count-by-instructor-id";
        String schoolCount = "/api/sos-request/get-sos-request-not-viewed-count-by-school-id";
        // Neither side has read anything yet, so both counts start at 2.
        assertEquals(2, json(post(teacherCount, byTeacher, teacher.token())).get("sos_request_not_viewed_count").asInt());
        assertEquals(2, json(post(schoolCount, bySchool, school.token())).get("sos_request_not_viewed_count").asInt());

        // The name filter is given the first student's last_name column, which is enough to single
        // it out.
        String firstName = jdbc.queryForObject("select last_name from student where student_id = ?", String.class, first.id());
        // Reading this page also marks the returned request as viewed by the teacher.
        HttpResponse<String> namedPage = post("/api/sos-request/get-sos-requests-by-instructor-id",
                page("instructor_id", teacher.id(), "name", firstName), teacher.token());
        assertEquals(200, namedPage.statusCode(), namedPage.body());
        JsonNode named = json(namedPage).get("content");
        assertEquals(1, named.size(), named.toString());
        assertEquals(firstId, named.get(0).at("/sos_request/sos_request_id").asLong());
        // In the inbox, the message ends with the last name joined straight to the sentence, with
        // no space between them.
        assertTrue(named.get(0).get("message").asText().endsWith(firstName + "A student in grade K needs help right now."),
                named.get(0).get("message").asText());
        // The teacher's count drops from 2 to 1, while the school's stays at 2 because the
        // teacher's view does not touch the school's flag.
        assertEquals(1, json(post(teacherCount, byTeacher, teacher.token())).get("sos_request_not_viewed_count").asInt());
        assertEquals(2, json(post(schoolCount, bySchool, school.token())).get("sos_request_not_viewed_count").asInt());

        // demographic filters: grade band 6-12 has none of these K students; a date range before today neither
        String schoolPage = "/api/sos-request/get-sos-requests-by-school-id-and-student-demographics";
        assertEquals(0, json(post(schoolPage, page("school_id", school.id(), "gradeIds", List.of(3)), school.token())).get("totalElements").asInt());
        // Overriding toDate to yesterday leaves a window from two days ago to yesterday, which
        // holds none of today's requests.
        assertEquals(0, json(post(schoolPage, page("school_id", school.id(), "toDate", ZonedDateTime.now().minusDays(1).toInstant().toString()),
                school.token())).get("totalElements").asInt());
        // Grade 1 holds both students, and reading this page marks both as viewed by the school,
        // so the school's count falls to 0 while the teacher's stays at 1.
        assertEquals(2, json(post(schoolPage, page("school_id", school.id(), "gradeIds", List.of(1)), school.token())).get("totalElements").asInt());
        assertEquals(0, json(post(schoolCount, bySchool, school.token())).get("sos_request_not_viewed_count").asInt());
        assertEquals(1, json(post(teacherCount, byTeacher, teacher.token())).get("sos_request_not_viewed_count").asInt());
        // Both values are expected to be true, so the order in which the rows come back does not
        // matter.
        assertEquals(List.of(true, true), jdbc.queryForList("select viewed_by_school from sosrequest where student_id in (?, ?)",
                Boolean.class, first.id(), second.id()));
    }

    @Test
    void answersAreStoredAndReadBackGroupedByQuestion() {
        User admin = Accounts.admin(jdbc);
        // The school and instructor exist only to own the student and are not kept.
        User kid = Accounts.student(jdbc, Accounts.instructor(Accounts.schoolSignedIn(admin.token()).id()).id());
        long[] q = question(admin);
        // The request starts with the first option only.
        long requestId = submit(kid, 0, q[0], List.of(q[1])).at("/request/sos_request_id").asLong();

        // The body is a list of answers; it adds the second option to the same request and
        // question.
        HttpResponse<String> stored = post("/api/sos-answer/create/answers",
                List.of(Map.of("sos_request_id", requestId, "sos_question_id", q[0], "sos_option_id", q[2])), kid.token());
        assertEquals(201, stored.statusCode(), stored.body());
        assertTrue(json(stored).get(0).get("sos_answer_id").asLong() > 0);
        // One answer comes from the submit and one from this call, giving 2.
        assertEquals(2, jdbc.queryForObject("select count(*) from sosanswer where sos_request_id = ?", Integer.class, requestId));

        JsonNode answers = json(post("/api/sos-answer/get-sos-answers-by-sos-request-id", Map.of("sos_request_id", requestId), kid.token()));
        // Answers come back grouped by question, so the two options form one entry.
        assertEquals(1, answers.size(), answers.toString());
        assertEquals("Who can help?", answers.get(0).at("/sos_question/question").asText());
        // The option texts are sorted so that the order of the response does not affect the check.
        assertEquals(List.of("Parent", "Teacher"), answers.get(0).get("sos_options").findValuesAsText("sos_option").stream().sorted().toList());
    }

    // The inbox counts the students of the roster (active_student): those whose access code the teacher accepted.
    private void accept(User teacher, User student) {
        // The access code is updated by the student's account id, not its student id, so the
        // account is looked up first.
        long account = jdbc.queryForObject("select account_id from student where student_id = ?", Long.class, student.id());
        assertEquals(200, post("/api/access-code/update-access-code-by-account-id-and-status",
                Map.of("account_id", account, "status", "ACCEPTED"), teacher.token()).statusCode());
    }
}
