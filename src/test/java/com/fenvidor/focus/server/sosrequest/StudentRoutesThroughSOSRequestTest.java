/*
 * Drives one SOS request end to end: an admin makes a question, a student answers it, and the
 * answer is then read back through the instructor's and school's not-viewed counts, their paged
 * listings and the instructor's mail. Two classrooms are built so the second instructor's zero
 * count shows the request stays with its own class. The steps must run in this order: listing the
 * requests marks them viewed, so every count of 1 has to be checked before the listing that drops
 * it to 0.
 */
package com.fenvidor.focus.server.sosrequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// A student's SOS request, read back by the instructor and the school: their student lists come over
// StudentClient from /api/student/*.
class StudentRoutesThroughSOSRequestTest extends ServerTest {

    @Test
    void instructorAndSchoolSeeTheirStudentsSOSRequest() throws Exception {
        // Only the admin token may create the question that the student answers below.
        String admin = StudentFlowFixtures.adminToken(jdbc);
        JsonNode question = json(post("/api/sos-question/create", Map.of(
                "question", Map.of("image", "http://img.test/q.png", "question", "Safe?", "question_es", "Seguro?",
                        "active", true, "choice_type", "SINGLE"),
                "options", List.of(Map.of("sos_option", "Yes", "sos_option_es", "Si"), Map.of("sos_option", "No", "sos_option_es", "No"))), admin));
        long questionId = question.at("/question/sos_question_id").asLong();
        // Takes the second option returned for the question. The sosanswer check later compares
        // against this same id, so any option of the question would do.
        long optionId = question.at("/options/1/sos_option_id").asLong();
        Classroom room = StudentFlowFixtures.classroom(jdbc, admin, 8);
        // A second classroom, with its own instructor and no requests, used only to show that a
        // count stays at 0.
        Classroom other = StudentFlowFixtures.classroom(jdbc, admin, 8);

        // The body carries no student id, so the server has to take the student from the token.
        HttpResponse<String> created = post("/api/sos-request/create", Map.of("mood_update_id", 0,
                "answers", List.of(Map.of("sos_question_id", questionId, "sos_option_ids", List.of(optionId)))), room.studentToken());
        assertEquals(201, created.statusCode(), created.body());
        long requestId = json(created).at("/request/sos_request_id").asLong();
        // Confirms the request was stored against the student whose token made it.
        assertEquals(room.studentId(), jdbc.queryForObject("SELECT student_id FROM sosrequest WHERE sos_request_id = ?", Long.class, requestId));
        assertEquals(optionId, jdbc.queryForObject("SELECT sos_option_id FROM sosanswer WHERE sos_request_id = ?", Long.class, requestId));

        String count = "/api/sos-request/get-sos-request-not-viewed-count-by-instructor-id";
        // The student's own instructor sees 1 unviewed request and the other classroom's
        // instructor sees 0, although both use the same endpoint.
        assertEquals(1, json(post(count, Map.of("instructor_id", room.instructorId()), room.instructorToken())).get("sos_request_not_viewed_count").asInt());
        assertEquals(0, json(post(count, Map.of("instructor_id", other.instructorId()), other.instructorToken())).get("sos_request_not_viewed_count").asInt());
        assertEquals(1, json(post("/api/sos-request/get-sos-request-not-viewed-count-by-school-id",
                Map.of("school_id", room.schoolId()), room.instructorToken())).get("sos_request_not_viewed_count").asInt());

        // Copied into a HashMap because Map.of is immutable and keys are added and removed below.
        // The window runs from one hour before now to one hour after (3,600,000 ms each way), so
        // it covers the request just made.
        Map<String, Object> page = new HashMap<>(Map.of("pageNo", 0, "pageSize", 10, "sortBy", "created_at", "orderBy", "desc",
                "fromDate", System.currentTimeMillis() - 3_600_000, "toDate", System.currentTimeMillis() + 3_600_000));
        page.put("instructor_id", room.instructorId());
        // Filters by the first 8 characters of the student's name, so the fixture's name must have
        // at least 8 characters or substring throws.
        page.put("name", room.studentName().substring(0, 8));
        JsonNode byInstructor = json(post("/api/sos-request/get-sos-requests-by-instructor-id", page, room.instructorToken()));
        assertEquals(1, byInstructor.get("totalElements").asInt(), byInstructor.toString());
        assertEquals(requestId, byInstructor.at("/content/0/sos_request/sos_request_id").asLong());
        // The listed message begins with the student's name.
        assertTrue(byInstructor.at("/content/0/message").asText().startsWith(room.studentName()), byInstructor.toString());
        // The listing just read marked the request viewed, so the same count that returned 1 above
        // now returns 0.
        assertEquals(0, json(post(count, Map.of("instructor_id", room.instructorId()), room.instructorToken())).get("sos_request_not_viewed_count").asInt());

        // The instructor and name filters are removed so the school query is narrowed only by
        // school and gender.
        page.remove("instructor_id");
        page.remove("name");
        page.put("school_id", room.schoolId());
        // The total of 1 depends on the fixture student matching "female".
        page.put("genders", List.of("female"));
        JsonNode bySchool = json(post("/api/sos-request/get-sos-requests-by-school-id-and-student-demographics", page, room.instructorToken()));
        assertEquals(1, bySchool.get("totalElements").asInt(), bySchool.toString());
        assertEquals(requestId, bySchool.at("/content/0/sos_request/sos_request_id").asLong());
        // The school count falls to 0 as well, because the request was already viewed through the
        // instructor listing.
        assertEquals(0, json(post("/api/sos-request/get-sos-request-not-viewed-count-by-school-id",
                Map.of("school_id", room.schoolId()), room.instructorToken())).get("sos_request_not_viewed_count").asInt());

        // the instructor is told by mail (sent asynchronously)
        for (int i = 0; i < 40 && mailsTo(room.instructorEmail()).stream().noneMatch(m -> m.contains(room.studentName())); i++) {
            // Polls at most 40 times at 500 ms, about 20 s, and stops as soon as a mail naming the
            // student arrives.
            Thread.sleep(500);
        }
        // The failure message prints every mail the instructor received.
        assertTrue(mailsTo(room.instructorEmail()).stream().anyMatch(m -> m.contains(room.studentName())), mailsTo(room.instructorEmail()).toString());
    }
}
