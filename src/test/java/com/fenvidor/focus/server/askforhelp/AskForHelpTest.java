/*
 * Tests the SOS hours a school sets, the ask-for-help flow and the SOS question options through
 * HTTP calls. Each test creates its own admin, school, instructor and student through Accounts.
 * The small helpers post SOS hours, create a two-option question, or record a mood update and
 * return its id. Ask-for-help records are created from mood updates and stay pending until linked
 * to an SOS request. Whether the prompt is shown depends on the school's hours containing the
 * current time.
 */
package com.fenvidor.focus.server.askforhelp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

/** Ask for help (pending prompt, school hours, three help moods in a row), SOS hours of a school and SOS options. */
class AskForHelpTest extends ServerTest {

    /** An offset where it is about noon now, so a day's window around it never crosses midnight. */
    private static ZoneOffset noonZone() {
        // Picks whole-hour offsets so that local time is noon plus the current minutes. For
        // example, at 15:40 UTC the offset is -3 and local time is 12:40. This keeps the later
        // windows 00:10–00:20 and 01:00–23:00 on one local day.
        int hours = 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        return ZoneOffset.ofHours(hours > 14 ? hours - 24 : hours);
    }

    private static HttpResponse<String> setHours(User school, ZonedDateTime from, ZonedDateTime to) {
        // from_time and to_time go as full ISO zoned date-times. The stored time zone is taken
        // from their offset, as the first test checks.
        return post("/api/sos-time/set/for/school", Map.of("school_id", school.id(), "from_time", from.toString(), "to_time", to.toString()),
                school.token());
    }

    private static JsonNode question(User admin, boolean active) {
        // Creates the question with two options, Yes then No. The tests read them back as
        // /options/0 and /options/1.
        HttpResponse<String> r = post("/api/sos-question/create", Map.of(
                "question", Map.of("image", "http://localhost/q.png", "question", unique("Q "), "question_es", "P", "active", active,
                        "choice_type", "SINGLE"),
                "options", List.of(Map.of("sos_option", "Yes", "sos_option_es", "Sí"), Map.of("sos_option", "No", "sos_option_es", "No"))),
                admin.token());
        assertEquals(201, r.statusCode(), r.body());
        return json(r);
    }

    private static long moodUpdate(User kid, long moodId) {
        HttpResponse<String> r = post("/api/mood-update/create",
                Map.of("student_id", kid.id(), "mood_id", moodId, "text", "x", "level_of_focus", 3), kid.token());
        assertEquals(200, r.statusCode(), r.body());
        // The id is nested under moodUpdate in the response, hence the JSON pointer.
        return json(r).at("/moodUpdate/mood_update_id").asLong();
    }

    @Test
    void schoolSetsUpdatesAndReadsItsSOSHours() {
        User school = Accounts.schoolSignedIn(Accounts.admin(jdbc).token());
        ZoneOffset zone = ZoneOffset.ofHours(-5);
        // 08:00 local at offset -05:00, stored as plain times plus the zone text, as the query
        // below checks.
        ZonedDateTime from = ZonedDateTime.now(zone).withHour(8).withMinute(0).withSecond(0).withNano(0);
        HttpResponse<String> set = setHours(school, from, from.plusHours(8));
        assertEquals(200, set.statusCode(), set.body());
        assertEquals(Map.of("from_time", "08:00:00", "to_time", "16:00:00", "time_zone", "-05:00"), jdbc.queryForMap(
                "select time_format(from_time, '%H:%i:%s') from_time, time_format(to_time, '%H:%i:%s') to_time, time_zone from sostime where school_id = ?",
                school.id()));

        // a second setting updates the one row
        assertEquals(200, setHours(school, from.plusHours(1), from.plusHours(9)).statusCode());
        // Still one row after the second call, so setting hours again for the same school updates
        // the row instead of adding one.
        assertEquals(1, jdbc.queryForObject("select count(*) from sostime where school_id = ?", Integer.class, school.id()));
        JsonNode hours = json(post("/api/sos-time/get/for/school", Map.of("school_id", school.id()), school.token()));
        assertEquals(json(set).get("sos_time_id").asLong(), hours.get("sos_time_id").asLong());
        // The read-back time carries an offset. It is converted to the -05:00 zone before
        // comparing, and the second setting moved the start from 8 to 9.
        assertEquals(LocalTime.of(9, 0), OffsetDateTime.parse(hours.get("from_time").asText()).atZoneSameInstant(zone).toLocalTime()
                .truncatedTo(ChronoUnit.SECONDS));

        // An empty window, from equal to to, is refused with 409.
        assertEquals(409, setHours(school, from.plusHours(9), from.plusHours(9)).statusCode());
        User otherSchool = Accounts.schoolSignedIn(Accounts.admin(jdbc).token());
        // Another school's token cannot set this school's hours. The request fails with 404, not
        // 200.
        assertEquals(404, post("/api/sos-time/set/for/school", Map.of("school_id", school.id(), "from_time", from.toString(),
                "to_time", from.plusHours(2).toString()), otherSchool.token()).statusCode());
        User teacher = Accounts.instructor(school.id());
        // A teacher of the school is refused as well. Only a non-200 status is required.
        assertNotEquals(200, post("/api/sos-time/set/for/school", Map.of("school_id", school.id(), "from_time", from.toString(),
                "to_time", from.plusHours(2).toString()), teacher.token()).statusCode());
    }

    @Test
    void askForHelpStaysPendingUntilLinkedToAnSOSRequestAndShowsOnlyInSchoolHours() {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User kid = Accounts.student(jdbc, Accounts.instructor(school.id()).id());
        JsonNode q = question(admin, true);
        Map<String, Object> byStudent = Map.of("student_id", kid.id(), "school_id", school.id());
        String show = "/api/ask-for-help/get-by-student-id-and-school-id";
        assertFalse(json(post(show, byStudent, kid.token())).get("show_ask_for_help").asBoolean());  // no hours set

        // The mood update gives the ask-for-help record something to point at, as the stored
        // mood_update_id check shows.
        long moodUpdateId = moodUpdate(kid, 11);
        JsonNode created = json(post("/api/ask-for-help/create", Map.of("student_id", kid.id(), "mood_update_id", moodUpdateId), kid.token()));
        long id = created.get("ask_for_help_id").asLong();
        assertEquals(moodUpdateId, jdbc.queryForObject("select mood_update_id from ask_for_help where ask_for_help_id = ?", Long.class, id));
        String pending = "/api/ask-for-help/get-pending-ask-for-help-by-student-id";
        assertEquals(id, json(post(pending, Map.of("student_id", kid.id()), kid.token())).get("ask_for_help_id").asLong());

        ZonedDateTime noon = ZonedDateTime.now(noonZone());
        // A ten-minute window shortly after local midnight, while it is about noon: the school is
        // closed, so nothing is shown and ask_for_help is null.
        assertEquals(200, setHours(school, noon.withHour(0).withMinute(10), noon.withHour(0).withMinute(20)).statusCode());
        JsonNode closed = json(post(show, byStudent, kid.token()));
        assertFalse(closed.get("show_ask_for_help").asBoolean());
        assertTrue(closed.get("ask_for_help").isNull());
        // 01:00 to 23:00 contains local noon, so the pending record is now returned with the
        // prompt.
        assertEquals(200, setHours(school, noon.withHour(1), noon.withHour(23)).statusCode());
        JsonNode open = json(post(show, byStudent, kid.token()));
        assertTrue(open.get("show_ask_for_help").asBoolean());
        assertEquals(id, open.at("/ask_for_help/ask_for_help_id").asLong());

        // once linked to an SOS request it is no longer pending
        HttpResponse<String> sos = post("/api/sos-request/create", Map.of("mood_update_id", 0, "answers", List.of(Map.of(
                "sos_question_id", q.at("/question/sos_question_id").asLong(),
                "sos_option_ids", List.of(q.at("/options/0/sos_option_id").asLong())))), kid.token());
        assertEquals(201, sos.statusCode(), sos.body());
        long sosId = json(sos).at("/request/sos_request_id").asLong();
        HttpResponse<String> linked = post("/api/ask-for-help/set-sos-request-id", Map.of("ask_for_help_id", id, "sos_request_id", sosId), kid.token());
        assertEquals(200, linked.statusCode(), linked.body());
        assertEquals(sosId, json(post("/api/ask-for-help/get-ask-for-help-by-id", Map.of("ask_for_help_id", id), kid.token()))
                .get("sos_request_id").asLong());
        // No pending record remains, and the endpoint answers with an empty body instead of JSON.
        assertEquals("", post(pending, Map.of("student_id", kid.id()), kid.token()).body());
        assertTrue(json(post(show, byStudent, kid.token())).get("ask_for_help").isNull());
    }

    @Test
    void threeHelpMoodsInARowRaiseTheAskForHelpPromptOnce() {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User kid = Accounts.student(jdbc, Accounts.instructor(school.id()).id());
        question(admin, true);
        String check = "/api/ask-for-help/check-by-student-id";
        Map<String, Object> body = Map.of("student_id", kid.id());

        // Two moods only: the check answers with an empty body.
        moodUpdate(kid, 11);
        moodUpdate(kid, 2);
        assertEquals("", post(check, body, kid.token()).body());  // fewer than three
        // Mood 1 is not a help mood, so it breaks the run even after a third update.
        moodUpdate(kid, 1);
        assertEquals("", post(check, body, kid.token()).body());  // Happy is no help mood
        // Moods 3, 14 and 11 in a row are the three help moods that raise the prompt.
        moodUpdate(kid, 3);
        moodUpdate(kid, 14);
        long last = moodUpdate(kid, 11);
        HttpResponse<String> prompt = post(check, body, kid.token());
        assertEquals(200, prompt.statusCode(), prompt.body());
        assertEquals("It looks like you are having a hard time. Would you like to ask for help?", json(prompt).get("afh_pop_up_message").asText());
        assertEquals("You can always ask a trusted adult for help.", json(prompt).get("clymb_help_assistant").asText());
        long flagged = json(prompt).get("mood_update_id").asLong();
        // The flagged id belongs to one of this student's updates, at most the latest one. The
        // test does not pin which one.
        assertTrue(flagged > 0 && flagged <= last);

        // the student's answer to the prompt is recorded: the same moods don't prompt again
        post("/api/ask-for-help/create", Map.of("student_id", kid.id(), "mood_update_id", flagged), kid.token());
        // Once an ask-for-help record exists for the flagged update, the same run of moods no
        // longer prompts.
        assertEquals("", post(check, body, kid.token()).body());
    }

    @Test
    void optionsAreAddedReadAndRetiredWithTheirQuestion() {
        User admin = Accounts.admin(jdbc);
        User kid = Accounts.student(jdbc, Accounts.instructor(Accounts.schoolSignedIn(admin.token()).id()).id());
        JsonNode q = question(admin, true);
        long questionId = q.at("/question/sos_question_id").asLong();

        // Options can be added with the student's token, and each new option is stored as active.
        HttpResponse<String> one = post("/api/sos-option/create/option",
                Map.of("sos_question_id", questionId, "sos_option", "Maybe", "sos_option_es", "Quizás", "sort_index", 3), kid.token());
        assertEquals(201, one.statusCode(), one.body());
        long maybe = json(one).get("sos_option_id").asLong();
        HttpResponse<String> two = post("/api/sos-option/create/options", List.of(
                Map.of("sos_question_id", questionId, "sos_option", "Later", "sos_option_es", "Luego", "sort_index", 4)), kid.token());
        assertEquals(201, two.statusCode(), two.body());
        long later = json(two).get(0).get("sos_option_id").asLong();
        assertEquals(List.of(true, true), jdbc.queryForList("select active from sosoption where sos_option_id in (?, ?)", Boolean.class, maybe, later));

        JsonNode all = json(post("/api/sos-option/get-options/by/question/id", Map.of("question_id", questionId), kid.token()));
        // Compared after sorting, since the order in which options come back is not fixed here.
        assertEquals(List.of("Yes", "No", "Maybe", "Later").stream().sorted().toList(), all.findValuesAsText("sos_option").stream().sorted().toList());
        // All four option ids are kept for the lookups after the update.
        List<Long> ids = all.findValues("sos_option_id").stream().map(JsonNode::asLong).toList();

        // the admin keeps two options: the others are retired, still readable by id but no longer active
        HttpResponse<String> kept = post("/api/sos-question/update", Map.of("question", q.get("question"), "options", List.of(
                q.at("/options/0"), q.at("/options/1"))), admin.token());
        assertEquals(200, kept.statusCode(), kept.body());
        // The active lookup takes a bare list of ids, while the plain lookup wraps them under
        // sos_option_ids.
        assertEquals(2, json(post("/api/sos-option/get-active-by-ids", ids, kid.token())).size());
        assertEquals(4, json(post("/api/sos-option/get-sos-options-by-ids", Map.of("sos_option_ids", ids), kid.token())).size());

        // an inactive question leaves the student's questionnaire
        Map<String, Object> page = Map.of("pageNo", 0, "pageSize", 500, "sortBy", "sos_question_id", "orderBy", "desc");
        String forStudent = "/api/sos-question/get-questions/for/student";
        assertTrue(json(post(forStudent, page, kid.token())).get("content").findValues("sos_question_id").contains(q.at("/question/sos_question_id")));
        assertEquals(200, post("/api/sos-question/active-inactive-question", Map.of("sos_question_id", questionId, "active", false), admin.token()).statusCode());
        assertFalse(json(post(forStudent, page, kid.token())).get("content").findValues("sos_question_id").contains(q.at("/question/sos_question_id")));
    }
}
