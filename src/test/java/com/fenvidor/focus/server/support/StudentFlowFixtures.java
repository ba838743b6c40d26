/*
 * Builds the logged-in accounts that student-flow tests need, using the real HTTP endpoints
 * wherever one exists and writing rows with JdbcTemplate only for the admin. adminToken must run
 * first, because classroom needs the admin's token to open the free trial. classroom then takes
 * the new instructor's generated password and registration code from the trial reply, looks up the
 * ids in the database, and signs a student up under that instructor. Every username passes through
 * ServerTest.unique, so repeated runs against one database don't collide.
 */
package com.fenvidor.focus.server.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Accounts for the student flows: an admin (the one row no endpoint creates), a trial school with its instructor made
 * by the admin's free trial, and a student signed up under that instructor.
 */
public final class StudentFlowFixtures {

    /**
     * Shared password for the admin and every student made here. The instructor instead logs in
     * with the password the free-trial reply hands back.
     */
    public static final String PASSWORD = "Secret-123";

    private StudentFlowFixtures() {
    }

    /** Instructor and student of one trial school, logged in. */
    public record Classroom(long schoolId, long instructorId, String instructorToken, String instructorEmail,
                            long studentId, String studentToken, String studentName) {
    }

    /**
     * Posts the credentials with no token and returns the Authorization response header as the
     * token. A non-200 reply fails the test with the body as its message, and a missing header
     * throws from orElseThrow.
     */
    public static String login(String username, String password) {
        HttpResponse<String> response = ServerTest.post("/login", Map.of("username", username, "password", password), null);
        assertEquals(200, response.statusCode(), response.body());
        return response.headers().firstValue("Authorization").orElseThrow();
    }

    /**
     * No endpoint creates an admin, so the account row is inserted with a BCrypt hash of PASSWORD
     * that the login endpoint can check. The admin row names that username, so the account insert
     * has to come before it.
     */
    public static String adminToken(JdbcTemplate jdbc) {
        String username = ServerTest.unique("admin") + "@test.local";
        jdbc.update("INSERT INTO account (username, password, created_at) VALUES (?, ?, NOW())", username,
                new BCryptPasswordEncoder().encode(PASSWORD));
        jdbc.update("INSERT INTO admin (username) VALUES (?)", username);
        return login(username, PASSWORD);
    }

    /** The admin opens a running free trial for a new school with one instructor; a student signs up under it. */
    public static Classroom classroom(JdbcTemplate jdbc, String adminToken, long standardId) {
        String instructorEmail = ServerTest.unique("teacher") + "@test.local";
        ZonedDateTime now = ZonedDateTime.now();
        // A mutable HashMap copy is needed because Map.of takes at most ten pairs and the body has
        // eleven once organization and instructor are added. The trial starts a day ago so it is
        // already running, and its checkpoints and decision date fall inside the thirty-day
        // window.
        Map<String, Object> trial = new java.util.HashMap<>(Map.of(
                "name_of_organization", ServerTest.unique("School "), "organization_type", "ORGANIZATION",
                "focus_on", "BOTH", "trial_start_date", now.minusDays(1).toString(),
                "trial_end_date", now.plusDays(30).toString(), "checkpoint_1", now.plusDays(5).toString(),
                "checkpoint_2", now.plusDays(10).toString(), "descision_point_date", now.plusDays(20).toString(),
                "trial_evaluation_priorities", "wellbeing"));
        trial.put("organization", Map.of("email", ServerTest.unique("school") + "@test.local", "address", "1 Main St",
                        "role_in_organization", "principal"));
        trial.put("instructor", Map.of("email", instructorEmail, "first_name", "Tess", "last_name", "Teacher",
                        "role_in_organization", "teacher"));
        HttpResponse<String> created = ServerTest.post("/api/free-trial/create/free-trial", trial, adminToken);
        assertEquals(200, created.statusCode(), created.body());
        // The instructor node carries the generated registration code and password. The code finds
        // the instructor row, and the school id is read from that row in a second query.
        JsonNode instructor = ServerTest.json(created).get("instructor");
        long instructorId = jdbc.queryForObject("SELECT instructor_id FROM instructor WHERE registration_code = ?",
                Long.class, instructor.get("registration_code").asText());
        long schoolId = jdbc.queryForObject("SELECT school_id FROM instructor WHERE instructor_id = ?", Long.class, instructorId);
        String instructorToken = login(instructorEmail, instructor.get("password").asText());

        String firstName = ServerTest.unique("Sam");
        String studentEmail = ServerTest.unique("kid") + "@test.local";
        // Signs up with no token. username2 is a second unique name, the date of birth is fixed,
        // and the caller's standardId sets the student's standard.
        HttpResponse<String> signUp = ServerTest.post("/api/auth/sign-up/student", Map.of(
                "username", studentEmail, "username2", ServerTest.unique("kid"), "password", PASSWORD,
                "student", Map.of("first_name", firstName, "last_name", "Student", "instructor_id", instructorId,
                        "standard_id", standardId, "gender", "female", "date_of_birth", "2012-05-01")), null);
        assertEquals(200, signUp.statusCode(), signUp.body());
        // The sign-up reply isn't read; the student id is found by joining student to account on
        // the unique email.
        long studentId = jdbc.queryForObject("SELECT s.student_id FROM student s JOIN account a ON a.account_id = s.account_id"
                + " WHERE a.username = ?", Long.class, studentEmail);
        return new Classroom(schoolId, instructorId, instructorToken, instructorEmail, studentId,
                login(studentEmail, PASSWORD), firstName + " Student");
    }

    /**
     * Turns a JSON array into its elements read as longs, in array order. Jackson's asLong gives 0
     * for a non-numeric element.
     */
    public static List<Long> ids(JsonNode array) {
        return java.util.stream.StreamSupport.stream(array.spliterator(), false).map(JsonNode::asLong).toList();
    }
}
