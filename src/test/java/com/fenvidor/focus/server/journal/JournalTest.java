/*
 * Drives the journal endpoints over HTTP against a running server and checks each outcome both in
 * the JSON reply and directly in the database through jdbc. Each test builds its own admin,
 * signed-in school and instructor first, so no test depends on rows another one made. pupil enrols
 * a student under an instructor by accepting the student's access code through the real endpoint
 * and then writes the share flags into the row. write and texts wrap the create and list calls and
 * fail the test on any non-200 reply. The alert test opens a WebSocket for the instructor before
 * any entry is written and aborts it in a finally block.
 */
package com.fenvidor.focus.server.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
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

/** The journal jobs of /api/journal: a student's own entries, bad-word alerts, and who may read what. */
class JournalTest extends ServerTest {

    /**
     * Builds the paging body every list endpoint takes: page 0 of 20, newest createdAt first, with
     * the varargs read as key, value pairs that add to or override the defaults, e.g.
     * page("pageSize", 5) asks for 5 per page.
     */
    private static Map<String, Object> page(Object... more) {
        // The defaults are copied into a HashMap because the map from Map.of is immutable and the
        // put below would throw UnsupportedOperationException.
        Map<String, Object> body = new HashMap<>(Map.of("pageNo", 0, "pageSize", 20, "sortBy", "createdAt", "orderBy", "desc"));
        // Steps two at a time, so an odd number of varargs makes more[i + 1] throw
        // ArrayIndexOutOfBoundsException rather than silently dropping the last key.
        for (int i = 0; i < more.length; i += 2) {
            body.put((String) more[i], more[i + 1]);
        }
        return body;
    }

    /**
     * A student of the instructor whose access code the instructor accepted (readers only see such students).
     * The share flags have no endpoint (the student settings controller is gone), so they are set in the row.
     */
    private User pupil(User teacher, boolean shareWithInstructor, boolean shareWithParents) {
        User kid = Accounts.student(jdbc, teacher.id());
        // queryForObject throws unless exactly one access_code row exists for the new student, so
        // a student made with no code, or with two, fails here.
        long code = jdbc.queryForObject("select access_code_id from access_code where student_id = ?", Long.class, kid.id());
        // The approval goes through the endpoint with the teacher's own token; readers only see
        // students linked this way.
        HttpResponse<String> r = post("/api/instructor/approve-access-code",
                Map.of("instructor_id", teacher.id(), "access_code_id", code, "status", "ACCEPTED"), teacher.token());
        assertEquals(200, r.statusCode(), r.body());
        // Both flags are written after the approval call, so the row holds exactly the values
        // passed in whatever the approval itself stored.
        jdbc.update("update student set share_journal_with_instructor = ?, share_journal_with_parents = ? where student_id = ?",
                shareWithInstructor, shareWithParents, kid.id());
        return kid;
    }

    /**
     * Posts one entry as the given student and returns its new journal_id; a non-200 reply fails
     * the calling test with the body as the message.
     */
    private static long write(User kid, long moodId, String text) {
        HttpResponse<String> r = post("/api/journal/create/journal", Map.of("mood_id", moodId, "journal_description", text), kid.token());
        assertEquals(200, r.statusCode(), r.body());
        return json(r).get("journal_id").asLong();
    }

    /**
     * Collects journal_description from the page's content array in reply order; findValuesAsText
     * searches the whole subtree, so a nested field of the same name would also be collected.
     */
    private static List<String> texts(HttpResponse<String> r) {
        assertEquals(200, r.statusCode(), r.body());
        return json(r).get("content").findValuesAsText("journal_description");
    }

    @Test
    void studentWritesEditsReadsAndDeletesOwnJournal() {
        // Admin, then a school signed in with the admin's token, then an instructor of that
        // school.
        User teacher = Accounts.instructor(Accounts.schoolSignedIn(Accounts.admin(jdbc).token()).id());
        User kid = pupil(teacher, false, false);
        User other = pupil(teacher, false, false);
        // The other student's entry exists before kid acts, so the later update, delete and count
        // checks show that kid cannot touch it.
        long othersEntry = write(other, 1, "the other one");

        HttpResponse<String> created = post("/api/journal/create/journal",
                Map.of("mood_id", 11, "journal_description", "a calm day"), kid.token());
        assertEquals(200, created.statusCode(), created.body());
        long id = json(created).get("journal_id").asLong();
        // Mood 11 comes back named "Sad", and the stored row keeps that name next to the student
        // id and text.
        assertEquals("Sad", json(created).get("mood_name").asText());
        assertEquals(Map.of("student_id", kid.id(), "mood_name", "Sad", "journal_description", "a calm day"),
                jdbc.queryForMap("select student_id, mood_name, journal_description from journal where journal_id = ?", id));

        HttpResponse<String> updated = post("/api/journal/update/journal",
                Map.of("journal_id", id, "mood_id", 1, "journal_description", "a better day"), kid.token());
        assertEquals(200, updated.statusCode(), updated.body());
        // The update with mood 1 rewrites the stored mood_name as well, here to "Happy".
        assertEquals("Happy", jdbc.queryForObject("select mood_name from journal where journal_id = ?", String.class, id));

        // the student_ids sent are replaced by the student's own id
        assertEquals(List.of("a better day"), texts(post("/api/journal/get/journals/by/student",
                page("student_ids", List.of(other.id())), kid.token())));
        // An instructor's token is answered with 404 here.
        assertEquals(404, post("/api/journal/create/journal", Map.of("mood_id", 1, "journal_description", "x"),
                teacher.token()).statusCode());  // not a student

        // another student's entry is neither edited nor deleted
        assertEquals(409, post("/api/journal/update/journal", Map.of("journal_id", othersEntry, "mood_id", 1,
                "journal_description", "x"), kid.token()).statusCode());
        // This delete is answered with 200, yet the count below shows the row is still there, so
        // only the count check proves the entry was kept.
        assertEquals(200, post("/api/journal/delete/journal", Map.of("journal_id", othersEntry), kid.token()).statusCode());
        assertEquals(200, post("/api/journal/delete/journal", Map.of("journal_id", id), kid.token()).statusCode());
        assertEquals(0, jdbc.queryForObject("select count(*) from journal where journal_id = ?", Integer.class, id));
        assertEquals(1, jdbc.queryForObject("select count(*) from journal where journal_id = ?", Integer.class, othersEntry));
        // an edit of the deleted entry, e.g. from another device, is refused as not updated
        HttpResponse<String> stale = post("/api/journal/update/journal",
                Map.of("journal_id", id, "mood_id", 1, "journal_description", "x"), kid.token());
        // Once the entry is gone the update finds no row and answers 409, the same status as
        // editing another student's entry.
        assertEquals(409, stale.statusCode(), stale.body());
        assertEquals("Not updated!!!", json(stale).get("message").asText(), stale.body());
    }

    @Test
    void badWordInAnEditAlertsTheInstructorAndIsFlaggedForReaders() throws Exception {
        // Same account chain as above; pupil is made with share_journal_with_instructor on, so the
        // instructor can read the entries below.
        User teacher = Accounts.instructor(Accounts.schoolSignedIn(Accounts.admin(jdbc).token()).id());
        User kid = pupil(teacher, true, false);
        BlockingQueue<String> socket = new LinkedBlockingQueue<>();
        // The socket is open before any write, so an alert pushed while entries are written
        // reaches the queue.
        WebSocket ws = listen(teacher, socket);
        try {
            write(kid, 1, "my crappy bike");  // a bad word only inside another word is no bad word
            // A clean entry is created first and only the edit adds the word, so the alert checked
            // below comes from the update path.
            long id = write(kid, 1, "nothing to report");
            assertEquals(200, post("/api/journal/update/journal",
                    Map.of("journal_id", id, "mood_id", 2, "journal_description", "this is CRAP!"), kid.token()).statusCode());
            assertEquals("this is CRAP!", jdbc.queryForObject("select journal_description from journal where journal_id = ?", String.class, id));

            // poll waits at most 10 seconds and gives null on timeout, which the assertTrue below
            // reports with the null message.
            String message = socket.poll(10, TimeUnit.SECONDS);
            assertTrue(message != null && message.contains("used words of concern in a journal entry"), message);
            List<String> alerts = jdbc.queryForList("select text from notification where student_id = ? and notification_type = 'BAD_WORD_IN_JOURNAL'",
                    String.class, kid.id());
            // Exactly one alert row: "crappy" raised none and the edit raised one.
            assertEquals(1, alerts.size());
            // The entry says "CRAP!" but the alert names the word as "(crap)", lowercase and
            // without the punctuation.
            assertTrue(alerts.get(0).contains("(crap)"), alerts.get(0));
        } finally {
            // abort drops the connection at once, without a close handshake, even if an assertion
            // above failed.
            ws.abort();
        }

        // Read after the socket is gone; the instructor sees both entries because the student
        // shares with the instructor.
        JsonNode content = json(post("/api/journal/get/journals/by/instructor", page(), teacher.token())).get("content");
        assertEquals(2, content.size());
        for (JsonNode journal : content) {
            // hasBadWords must be true only for the edited entry ("this is CRAP!") and false for
            // "my crappy bike".
            assertEquals(journal.get("journal_description").asText().startsWith("this is"), journal.get("hasBadWords").asBoolean());
        }
    }

    /**
     * Opens a WebSocket to /socket/{user id} on the test server's PORT with the user's token in
     * the Authorization header; join blocks until the handshake ends and throws if it fails.
     */
    private static WebSocket listen(User user, BlockingQueue<String> into) {
        return HttpClient.newHttpClient().newWebSocketBuilder().header("Authorization", user.token())
                .buildAsync(URI.create("ws://localhost:" + PORT + "/socket/" + user.id()),
                new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                        // Each text frame is queued on its own and the last flag is ignored, so a
                        // message split over frames would arrive as several queue items.
                        into.add(data.toString());
                        // Asks for the next message; the listener receives no more messages unless
                        // it requests them.
                        webSocket.request(1);
                        // null means the listener is done with the data at once, which holds
                        // because it was copied by toString above.
                        return null;
                    }
                }).join();
    }

    @Test
    void instructorSchoolAndParentReadOnlyTheJournalsSharedWithThem() {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User teacher = Accounts.instructor(school.id());
        User colleague = Accounts.instructor(school.id());
        // sharing shares only with its instructor, secret only with parents, and colleagues
        // belongs to the other instructor of the same school.
        User sharing = pupil(teacher, true, false);
        User secret = pupil(teacher, false, true);
        User colleagues = pupil(colleague, true, false);
        write(sharing, 1, "shared");
        write(secret, 1, "for my parents");
        write(colleagues, 1, "colleague's");

        // The teacher sees only the entry shared with them, not the parent-only one or the
        // colleague's student's.
        assertEquals(List.of("shared"), texts(post("/api/journal/get/journals/by/instructor", page(), teacher.token())));
        // Naming the hidden students in student_ids does not widen what the teacher can read.
        assertEquals(List.of(), texts(post("/api/journal/get/journals/by/instructor",
                page("student_ids", List.of(secret.id(), colleagues.id())), teacher.token())));

        // The school reads every instructor-shared entry of its instructors but not the
        // parent-only one; sorting makes the check independent of reply order.
        assertEquals(List.of("colleague's", "shared"), texts(post("/api/journal/get/journals/by/school",
                page("school_id", school.id()), school.token())).stream().sorted().toList());
        // A school id 100000 past the real one names no school and is answered with 404.
        assertEquals(404, post("/api/journal/get/journals/by/school", page("school_id", school.id() + 100000), school.token()).statusCode());

        User parent = Accounts.parent(school.id());
        // The parent links both students by their registration codes; each link must answer 200.
        for (User kid : List.of(sharing, secret)) {
            String code = jdbc.queryForObject("select registration_code from student where student_id = ?", String.class, kid.id());
            HttpResponse<String> r = post("/api/parent/add/student/by/registration-code", Map.of("registration_code", code), parent.token());
            assertEquals(200, r.statusCode(), r.body());
        }
        // Of the two linked students, only the entry shared with parents is returned.
        assertEquals(List.of("for my parents"), texts(post("/api/journal/get/journals/by/parent", page(), parent.token())));

        // a school that turns the journal off stops writing and reading
        HttpResponse<String> off = post("/api/school/enable/journal", Map.of("school_id", school.id(), "enable_journal", false), school.token());
        assertEquals(200, off.statusCode(), off.body());
        // After the school turns the journal off, a student's write and an instructor's read are
        // both refused with 409.
        assertEquals(409, post("/api/journal/create/journal", Map.of("mood_id", 1, "journal_description", "x"), sharing.token()).statusCode());
        assertEquals(409, post("/api/journal/get/journals/by/instructor", page(), teacher.token()).statusCode());
    }
}
