/*
 * The factories chain through the server's own endpoints. admin comes first because school and
 * corporate need its token, instructor and parent need a school id, and student needs an
 * instructor id. Every request goes through ServerTest.post. ok turns any non-200 answer into an
 * IllegalStateException naming the URI, and signIn logs in and reads the role, token and refresh
 * token from the response headers. Usernames come from ServerTest.unique, so repeated calls and
 * runs never clash.
 */
package com.fenvidor.focus.server.support;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Makes accounts the way a user does, through the server's endpoints, and signs them in. The one row no endpoint
 * creates is the admin (table `admin` plus its account), so {@link #admin} inserts it; everything else starts from
 * the admin's free trial (a school, or a corporate) and goes on over HTTP.
 */
public final class Accounts {

    /** A signed-in account: its role id (school_id, instructor_id, ...), credentials and login answer. */
    public record User(long id, String username, String password, String accountType, String token,
                       String refreshToken, JsonNode body) {
    }

    /**
     * Only static factories are used, so the class is never instantiated.
     */
    private Accounts() {
    }

    /** Answer of POST /login. */
    public static HttpResponse<String> login(String username, String password) {
        // A null token, since login comes before any token exists.
        return ServerTest.post("/login", Map.of("username", username, "password", password), null);
    }

    private static User signIn(long id, String username, String password, JsonNode body) {
        HttpResponse<String> r = login(username, password);
        if (r.statusCode() != 200) {
            // Fails setup right away with the username, status and body, instead of returning a
            // User without tokens.
            throw new IllegalStateException("login of " + username + ": " + r.statusCode() + " " + r.body());
        }
        // A header missing from the answer becomes null in the User, not an error.
        return new User(id, username, password, r.headers().firstValue("AccountType").orElse(null),
                r.headers().firstValue("Authorization").orElse(null),
                r.headers().firstValue("Authorization_Refresh_Token").orElse(null), body);
    }

    private static JsonNode ok(HttpResponse<String> r) {
        if (r.statusCode() != 200) {
            // Only 200 passes, so an endpoint answering 201 would fail here.
            throw new IllegalStateException(r.uri() + ": " + r.statusCode() + " " + r.body());
        }
        return ServerTest.json(r);
    }

    /** The admin: no endpoint makes one, so its account and admin rows are inserted; then it logs in. */
    public static User admin(JdbcTemplate jdbc) {
        String username = ServerTest.unique("admin") + "@test.local";
        // The password is stored BCrypt-encoded, so the server's login check matches the plain
        // "Secret123!" used below.
        jdbc.update("insert into account (username, password) values (?, ?)", username,
                new BCryptPasswordEncoder().encode("Secret123!"));
        jdbc.update("insert into admin (username) values (?)", username);
        // The admin row's id is never read, so id is 0 and body is null.
        return signIn(0, username, "Secret123!", null);
    }

    private static Map<String, Object> trial(String organizationType, ZonedDateTime start, ZonedDateTime end) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name_of_organization", ServerTest.unique("Org "));
        body.put("organization_type", organizationType);
        body.put("focus_on", "YOUTH");
        body.put("trial_start_date", start.toString());
        body.put("trial_end_date", end.toString());
        // Both checkpoints fall on the start date and the decision date on the end date.
        body.put("checkpoint_1", start.toString());
        body.put("checkpoint_2", start.toString());
        body.put("descision_point_date", end.toString());
        body.put("trial_evaluation_priorities", "moods");
        return body;
    }

    private static Map<String, String> person(String prefix) {
        // A mutable copy of the person. The unique last name keeps people distinct across calls.
        return new LinkedHashMap<>(Map.of("email", ServerTest.unique(prefix) + "@test.local", "address", "1 Main St",
                "role_in_organization", "Lead", "first_name", "Ann", "last_name", ServerTest.unique("L")));
    }

    /** A school on a free trial running from yesterday for a month, made by the admin, signed in. */
    public static User school(String adminToken) {
        // Runs from yesterday to a month ahead, so the login accepts it now.
        return school(adminToken, ZonedDateTime.now().minusDays(1), ZonedDateTime.now().plusMonths(1));
    }

    /** A school on a free trial between the given dates (the login refuses it when the trial is over). */
    public static User school(String adminToken, ZonedDateTime start, ZonedDateTime end) {
        Map<String, Object> body = trial("ORGANIZATION", start, end);
        body.put("organization", person("school"));
        JsonNode r = ok(ServerTest.post("/api/free-trial/create/free-trial", body, adminToken));
        // Not signed in: accountType, token and refresh token stay null. The id is the trial's
        // organization_id, and the password is the one the server generated.
        return new User(r.at("/free_trial/organization_id").asLong(), r.at("/organization/email").asText(),
                r.at("/organization/password").asText(), null, null, null, r);
    }

    /** {@link #school} signed in. */
    public static User schoolSignedIn(String adminToken) {
        User s = school(adminToken);
        // Logs in with the generated password, keeping the school's id and trial response.
        return signIn(s.id(), s.username(), s.password(), s.body());
    }

    /** An instructor signed up (public endpoint) at the school, signed in. */
    public static User instructor(long schoolId) {
        String username = ServerTest.unique("teacher") + "@test.local";
        // Signs up with standard 1 as the instructor's only standard.
        Map<String, Object> body = Map.of("username", username, "password", "Secret123!", "standard_ids", List.of(1),
                "instructor", Map.of("first_name", "Tom", "last_name", "Teach", "school_id", schoolId));
        JsonNode r = ok(ServerTest.post("/api/auth/sign-up/instructor", body, null));
        // The id is the instructor_id from the sign-up answer.
        return signIn(r.get("instructor_id").asLong(), username, "Secret123!", r);
    }

    /** A student signed up (public endpoint) in the instructor's class, signed in by e-mail; body is null. */
    public static User student(JdbcTemplate jdbc, long instructorId) {
        String username = ServerTest.unique("kid") + "@test.local";
        // username2 is a second unique handle. The student has avatar 1 and standard 1.
        Map<String, Object> body = Map.of("username", username, "username2", ServerTest.unique("kid"),
                "password", "Secret123!", "student",
                Map.of("first_name", "Kim", "last_name", ServerTest.unique("S"), "instructor_id", instructorId,
                        "avatar_id", 1, "standard_id", 1));
        ok(ServerTest.post("/api/auth/sign-up/student", body, null));
        // The sign-up answer is not read, so the student id is found by joining the account's
        // username.
        long id = jdbc.queryForObject("select s.student_id from student s join account a on a.account_id = s.account_id"
                + " where a.username = ?", Long.class, username);
        return signIn(id, username, "Secret123!", null);
    }

    /** A parent signed up (public endpoint) at the school, signed in. */
    public static User parent(long schoolId) {
        String username = ServerTest.unique("parent") + "@test.local";
        Map<String, Object> body = Map.of("username", username, "password", "Secret123!",
                "parent", Map.of("first_name", "Pat", "last_name", "Parent", "school_id", schoolId));
        JsonNode r = ok(ServerTest.post("/api/auth/sign-up/parent", body, null));
        return signIn(r.get("parent_id").asLong(), username, "Secret123!", r);
    }

    /** A corporate on a free trial made by the admin, signed in. */
    public static User corporate(String adminToken) {
        // Same running window as the default school.
        Map<String, Object> body = trial("CORPORATE", ZonedDateTime.now().minusDays(1), ZonedDateTime.now().plusMonths(1));
        body.put("corporate", person("corp"));
        JsonNode r = ok(ServerTest.post("/api/free-trial/create/free-trial/corporate", body, adminToken));
        // Unlike school, the corporate is signed in directly with the generated credentials.
        return signIn(r.at("/free_trial/organization_id").asLong(), r.at("/corporate/email").asText(),
                r.at("/corporate/password").asText(), r);
    }
}
