/*
 * Builds a free-trial school with one instructor, and students under that instructor, through the
 * server's endpoints. SQL is used only for the admin rows and to look up the instructor and
 * student ids by username. school chains adminToken, the free-trial call and the instructor's
 * login into a School. student posts a sign-up with the instructor's id and logs the student in.
 * login exchanges any token that does not start with Bearer through getUserAuthDetails, so every
 * User token here is the form the Authorization header accepts.
 */
package com.fenvidor.focus.server.support;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A school on a free trial with its instructor, made by an admin through the server's endpoints, and
 * students signed up under that instructor. Only the admin account is inserted (no endpoint makes one).
 */
public final class StudentFixtures extends ServerTest {

    public record User(long id, String username, String token) { }

    public record School(String adminToken, long schoolId, User instructor) { }

    private StudentFixtures() { }

    public static String adminToken(JdbcTemplate jdbc) {
        // Unlike the other fixtures, this admin username is the unique name alone, with no e-mail
        // domain.
        String username = unique("admin");
        jdbc.update("insert into account (username, password, created_at) values (?, ?, now())", username,
                new BCryptPasswordEncoder().encode("secret1"));
        jdbc.update("insert into admin (username) values (?)", username);
        return login(username, "secret1");
    }

    /** Logs in and turns an encrypted role token (students, parents) into a JWT. */
    public static String login(String username, String password) {
        HttpResponse<String> response = post("/login", Map.of("username", username, "password", password), null);
        // Only a missing Authorization header throws, with the status and body; the status is not
        // checked otherwise.
        String token = response.headers().firstValue("Authorization")
                .orElseThrow(() -> new IllegalStateException("login " + response.statusCode() + " " + response.body()));
        // A token that already starts with Bearer is returned as it is. Any other token is sent to
        // getUserAuthDetails, and the Authorization header of that reply is returned.
        if (token.startsWith("Bearer")) {
            return token;
        }
        return get("/api/auth/getUserAuthDetails", token).headers().firstValue("Authorization").orElseThrow();
    }

    public static School school(JdbcTemplate jdbc) {
        String admin = adminToken(jdbc);
        ZonedDateTime now = ZonedDateTime.now();
        String email = unique("teacher") + "@example.com";
        // A HashMap copy, because Map.of is immutable and takes at most ten pairs. The remaining
        // fields are added by putAll from a second Map.of.
        Map<String, Object> trial = new java.util.HashMap<>(Map.of("name_of_organization", unique("School "),
                "organization_type", "ORGANIZATION", "focus_on", "YOUTH"));
        // The checkpoints fall 5 and 10 days ahead and the decision point 20 days ahead, inside a
        // trial running from yesterday to 30 days ahead.
        trial.putAll(Map.of("trial_start_date", now.minusDays(1).toString(), "trial_end_date", now.plusDays(30).toString(),
                "checkpoint_1", now.plusDays(5).toString(), "checkpoint_2", now.plusDays(10).toString(),
                "descision_point_date", now.plusDays(20).toString(), "trial_evaluation_priorities", "moods",
                "organization", Map.of("email", unique("school") + "@example.com", "address", "1 Main St",
                        "role_in_organization", "Principal"),
                "instructor", Map.of("email", email, "first_name", "Tina", "last_name", "Teacher",
                        "role_in_organization", "Teacher")));
        HttpResponse<String> response = post("/api/free-trial/create/free-trial", trial, admin);
        // The body is parsed before the status check, so an error reply that is not JSON throws
        // from json, with the status and body.
        JsonNode body = json(response);
        if (response.statusCode() != 200) {
            throw new IllegalStateException(response.body());
        }
        // Looked up by the account's username, which is the instructor e-mail sent above.
        long instructorId = jdbc.queryForObject("select i.instructor_id from instructor i join account a"
                + " on a.account_id = i.account_id where a.username = ?", Long.class, email);
        long schoolId = body.get("free_trial").get("organization_id").asLong();
        // The instructor's generated password comes back under instructor.password in the reply.
        return new School(admin, schoolId, new User(instructorId, email,
                login(email, body.get("instructor").get("password").asText())));
    }

    public static User student(JdbcTemplate jdbc, School school) {
        // Standard 5 by default.
        return student(jdbc, school, 5);
    }

    /** A student of the school's instructor in the given standard (grade level; 1 is K, 5 is grade 4). */
    public static User student(JdbcTemplate jdbc, School school, long standardId) {
        String username = unique("kid") + "@example.com";
        HttpResponse<String> response = post("/api/auth/sign-up/student", Map.of("username", username,
                "username2", unique("kid"), "password", "secret1", "student", Map.of("first_name", "Sam", "last_name", unique("S"),
                        "instructor_id", school.instructor().id(), "avatar_id", 1, "standard_id", standardId,
                        // 13 or older: the access code is accepted at once, no parent or instructor approval
                        "date_of_birth", java.time.LocalDate.now().minusYears(14).toString())), null);
        if (response.statusCode() != 200) {
            throw new IllegalStateException(response.body());
        }
        // Goes through login, so the student's token is exchanged for a Bearer one when needed.
        String token = login(username, "secret1");
        // The student id is looked up by username rather than read from the sign-up reply.
        long id = jdbc.queryForObject("select s.student_id from student s join account a on a.account_id = s.account_id"
                + " where a.username = ?", Long.class, username);
        return new User(id, username, token);
    }
}
