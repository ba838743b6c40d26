/*
 * Exercises the Clever integration through its HTTP endpoints. A roster of district, school,
 * teacher, student and section is loaded at a local address. The code turns it into district,
 * school, instructor, student and class rows, or into sign-ins and searches. Setup runs in a fixed
 * order: load the roster, create a district through a free trial and link it to the Clever
 * district, then sign up the school, which starts its own sync. Several syncs finish after the
 * request returns, so the tests poll the database with await. The admin token and the generated
 * district passwords are kept in static fields and shared by the tests of the class.
 */
package com.fenvidor.focus.server.clever;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;

/**
 * The clever package against stubs/CleverStub.java: each test loads its own roster (unique ids) right before the
 * calls that read it, since every load replaces what the shared stand-in holds.
 */
class CleverTest extends ServerTest {

    /**
     * Created once by admin() and reused by later tests. Code that reads it directly relies on
     * admin() having run first, which district() ensures.
     */
    private static String adminToken;
    /**
     * Generated district passwords, by email, saved so a later test step can sign in as the
     * district again.
     */
    private static final Map<String, String> passwords = new java.util.HashMap<>();

    /** A district, school, teacher, student and section, all under the prefix p. */
    private static Map<String, Object> roster(String p, String districtName, String... extraStudents) {
        // A mutable list so that extra students can be appended after the teacher and the student.
        List<Object> users = new java.util.ArrayList<>(List.of(
                Map.of("id", p + "t", "district", p + "d", "email", p + "t@clever.test",
                        "name", Map.of("first", "Tea", "last", p), "roles", Map.of("teacher", Map.of("school", p + "s"))),
                Map.of("id", p + "st", "district", p + "d", "email", p + "st@clever.test",
                        "name", Map.of("first", "Stu", "last", p), "roles", Map.of("student", Map.of("school", p + "s")))));
        for (String id : extraStudents) {
            // Extra students have no email, unlike the base student.
            users.add(Map.of("id", id, "district", p + "d", "name", Map.of("first", "New", "last", p),
                    "roles", Map.of("student", Map.of("school", p + "s"))));
        }
        // The section links teacher p+"t" and only the base student p+"st". Extra students belong
        // to the school but to no section.
        return Map.of(
                "districts", List.of(Map.of("id", p + "d", "name", districtName)),
                "schools", List.of(Map.of("id", p + "s", "district", p + "d", "name", "School " + p,
                        "location", Map.of("address", "1 Main St", "city", "Town", "state", "CA", "zip", "90000"))),
                "users", users,
                "sections", List.of(Map.of("id", p + "sec", "school", p + "s", "name", "Class " + p, "subject", "math",
                        "teacher", p + "t", "teachers", List.of(p + "t"), "students", List.of(p + "st"))));
    }

    private static void load(Map<String, Object> roster) {
        // Each load replaces the whole roster held at that address, so a later load must repeat
        // everything that should still exist.
        assertEquals(200, post("http://127.0.0.1:18108/_stub/load", roster, null).statusCode());
    }

    private static String code(String user) {
        // Asks the local service for a sign-in code for the given Clever user id. The code is then
        // sent to the login-with-clever endpoints.
        return json(post("http://127.0.0.1:18108/_stub/code?user=" + user, "", null)).get("code").asText();
    }

    private String admin() {
        // The admin is inserted straight into the tables, with a BCrypt hash of the password, and
        // signed in through /login once per class run.
        if (adminToken == null) {
            String username = unique("admin") + "@example.test";
            jdbc.update("INSERT INTO account (username, password) VALUES (?, ?)", username, new BCryptPasswordEncoder().encode("secret"));
            jdbc.update("INSERT INTO admin (username) VALUES (?)", username);
            adminToken = login(username, "secret");
        }
        return adminToken;
    }

    private static String login(String username, String password) {
        HttpResponse<String> response = post("/login", Map.of("username", username, "password", password), null);
        assertEquals(200, response.statusCode(), response.body());
        // The session token is taken from the Authorization response header, not from the body.
        return response.headers().firstValue("Authorization").orElseThrow();
    }

    /** A district on a free trial, linked to Clever district p+"d" through its profile edit; answers its token and id. */
    private String[] district(String p) {
        String now = ZonedDateTime.now().toString();
        String later = ZonedDateTime.now().plusMonths(1).toString();
        String email = p + "dist@example.test";
        // The free trial creates the district account and returns a generated password under
        // large_organization.password. The login right after depends on that password.
        HttpResponse<String> trial = post("/api/free-trial/create/free-trial", Map.of("name_of_organization", "Trial " + p,
                "organization_type", "LARGE_ORGANIZATION", "trial_start_date", now, "trial_end_date", later,
                "checkpoint_1", now, "checkpoint_2", later, "descision_point_date", later, "trial_evaluation_priorities", "all",
                "large_organization", Map.of("email", email, "state", "CA", "city", "Town", "role_in_organization", "head")), admin());
        assertEquals(200, trial.statusCode(), trial.body());
        passwords.put(email, json(trial).get("large_organization").get("password").asText());
        String token = login(email, passwords.get(email));
        // The trial's response is not used for the district id. It is read from the table through
        // the new account's username.
        long districtId = jdbc.queryForObject("SELECT d.district_id FROM district d JOIN account a ON a.account_id = d.account_id WHERE a.username = ?", Long.class, email);
        HttpResponse<String> edit = post("/api/district/edit/profile", Map.of("username", email,
                "district", Map.of("district_name", "Mine", "city", "Town", "state", "CA", "clever_id", p + "d")), token);
        assertEquals(200, edit.statusCode(), edit.body());
        // The district's token is taken from the edit's response header. The id is returned as a
        // string because sign-up bodies send it in that form.
        return new String[]{edit.headers().firstValue("Authorization").orElseThrow(), String.valueOf(districtId)};
    }

    /** A school signed up under the district with Clever school p+"s" (its sign-up syncs it); answers its id. */
    private long school(String p, String districtId) {
        // The school is signed up with the typed name Typed. The assertion below expects the name
        // from the Clever roster, which shows that the sign-up took Clever's data.
        HttpResponse<String> signUp = post("/api/auth/sign-up/school", Map.of("username", p + "school@example.test", "password", "secret",
                "school", Map.of("school_name", "Typed", "address", "x", "district_id", districtId, "clever_id", p + "s")), null);
        assertEquals(200, signUp.statusCode(), signUp.body());
        assertEquals("School " + p, json(signUp).get("school_name").asText());
        return json(signUp).get("school_id").asLong();
    }

    private void await(Supplier<Boolean> condition) throws InterruptedException {
        // Polls at most 100 times, 200 ms apart, so about 20 seconds, then checks the condition
        // once more so the failure message appears.
        for (int i = 0; i < 100 && !condition.get(); i++) {
            Thread.sleep(200);
        }
        assertTrue(condition.get(), "not reached in time");
    }

    private long count(String sql, Object... args) {
        // Also used to read a single id, such as a school or instructor id, since it just returns
        // the first column as a Long.
        return jdbc.queryForObject(sql, Long.class, args);
    }

    @Test
    void syncsBringTheRosterIntoTheDatabase() throws Exception {
        String p = unique("sy");
        load(roster(p, "District " + p));
        String[] district = district(p);
        // Linking the district by Clever id already replaced the trial's name with the roster's
        // district name.
        assertEquals("District " + p, jdbc.queryForObject("SELECT district_name FROM district WHERE clever_id = ?", String.class, p + "d"));
        long schoolId = school(p, district[1]);
        // the sign-up's own sync: teacher, student and section
        await(() -> count("SELECT COUNT(*) FROM class WHERE clever_id = ?", p + "sec") == 1);
        assertEquals("Tea", jdbc.queryForObject("SELECT first_name FROM instructor WHERE clever_id = ? AND school_id = ?", String.class, p + "t", schoolId));
        // count is used here to read the student's school_id and compare it with the signed-up
        // school.
        assertEquals(schoolId, count("SELECT school_id FROM student WHERE clever_id = ?", p + "st"));
        assertEquals(p + "st@clever.test", jdbc.queryForObject("SELECT a.username FROM account a JOIN student s ON s.account_id = a.account_id WHERE s.clever_id = ?", String.class, p + "st"));

        // /sync/school takes up a student added since
        load(roster(p, "District " + p, p + "n1"));
        // adminToken is set by now, since district() above called admin().
        HttpResponse<String> sync = post("/api/clever/sync/school", Map.of("school_id", schoolId), adminToken);
        assertEquals(200, sync.statusCode(), sync.body());
        await(() -> count("SELECT COUNT(*) FROM student WHERE clever_id = ? AND school_id = ?", p + "n1", schoolId) == 1);

        // /sync/district takes up a new district name
        load(roster(p, "Renamed " + p, p + "n1"));
        assertEquals(200, post("/api/clever/sync/district", Map.of("district_id", district[1]), adminToken).statusCode());
        await(() -> ("Renamed " + p).equals(jdbc.queryForObject("SELECT district_name FROM district WHERE district_id = ?", String.class, Long.parseLong(district[1]))));

        // the bulk syncs
        load(roster(p, "Bulk " + p, p + "n1", p + "n2"));
        // The bulk district and school syncs are called without a token. Their effects are
        // asserted without polling, so they must be done by the time the response arrives.
        assertEquals(200, post("/api/clever-sync/sync-all-district", Map.of(), null).statusCode());
        assertEquals("Bulk " + p, jdbc.queryForObject("SELECT district_name FROM district WHERE district_id = ?", String.class, Long.parseLong(district[1])));
        assertEquals(200, post("/api/clever-sync/sync-all-school", Map.of(), null).statusCode());
        assertEquals(1, count("SELECT COUNT(*) FROM student WHERE clever_id = ?", p + "n2"));
        load(roster(p, "All " + p, p + "n1", p + "n2", p + "n3"));
        // The full sync is awaited instead, and the district name is checked after the new student
        // appears.
        assertEquals(200, post("/api/clever-sync/sync-all", Map.of(), null).statusCode());
        await(() -> count("SELECT COUNT(*) FROM student WHERE clever_id = ?", p + "n3") == 1);
        assertEquals("All " + p, jdbc.queryForObject("SELECT district_name FROM district WHERE district_id = ?", String.class, Long.parseLong(district[1])));
    }

    /** Roster loaded, district linked, school signed up and its first sync done; answers the district and school ids. */
    private long[] organization(String p, Map<String, Object> roster) throws Exception {
        load(roster);
        String[] district = district(p);
        long schoolId = school(p, district[1]);
        await(() -> count("SELECT COUNT(*) FROM class WHERE clever_id = ?", p + "sec") == 1);
        return new long[]{Long.parseLong(district[1]), schoolId};
    }

    // The instructor sync is posted with its school and teacher ids, like the school and district syncs.
    @Test
    void instructorSyncTakesTheTeachersNameFromClever() throws Exception {
        String p = unique("si");
        long[] ids = organization(p, roster(p, "District " + p));
        // Overwrites the name locally so that the sync has something to restore.
        jdbc.update("UPDATE instructor SET first_name = 'Old' WHERE clever_id = ?", p + "t");
        HttpResponse<String> sync = post("/api/clever/sync/instructor", Map.of("school_id", ids[1], "clever_id", p + "t"), adminToken);
        assertEquals(200, sync.statusCode(), sync.body());
        await(() -> "Tea".equals(jdbc.queryForObject("SELECT first_name FROM instructor WHERE clever_id = ?", String.class, p + "t")));
    }

    @Test
    void cleverCodesSignInKnownUsersAndListAStudentsInstructors() throws Exception {
        String p = unique("lg");
        organization(p, roster(p, "District " + p));
        long instructorId = count("SELECT instructor_id FROM instructor WHERE clever_id = ?", p + "t");

        // This variant is called without a token and answers a JSON array whose first element
        // holds the student detail and a Clever token.
        HttpResponse<String> student = post("/api/clever/login-with-clever-2", Map.of("code", code(p + "st")), null);
        assertEquals(200, student.statusCode(), student.body());
        assertEquals("STUDENT", student.headers().firstValue("AccountType").orElseThrow());
        assertEquals(p + "st@clever.test", json(student).get(0).get("student_detail").get("account").get("username").asText());
        String cleverToken = json(student).get(0).get("clever_token").asText();
        assertTrue(cleverToken.startsWith("user-"));
        // a code is good once; an unknown one is refused
        assertEquals(404, post("/api/clever/login-with-clever-2", Map.of("code", "nope" + p), null).statusCode());

        // A fresh code is fetched for the second sign-in endpoint, which is called with the admin
        // token.
        HttpResponse<String> first = post("/api/clever/login-with-clever", Map.of("code", code(p + "st")), adminToken);
        assertEquals(200, first.statusCode(), first.body());
        assertEquals("STUDENT", first.headers().firstValue("AccountType").orElseThrow());
        assertEquals(404, post("/api/clever/login-with-clever", Map.of("code", "nope" + p), adminToken).statusCode());
        HttpResponse<String> teacher = post("/api/clever/login-with-clever-2", Map.of("code", code(p + "t")), null);
        assertEquals(200, teacher.statusCode(), teacher.body());
        assertEquals("INSTRUCTOR", teacher.headers().firstValue("AccountType").orElseThrow());

        // the student's own Clever token lists the section's teacher, known here as an instructor
        HttpResponse<String> instructors = post("/api/clever/get-clever-instructors-by-clever-student",
                Map.of("token", cleverToken, "clever_id", p + "st"), adminToken);
        assertEquals(200, instructors.statusCode(), instructors.body());
        assertEquals(1, json(instructors).size());
        assertEquals(instructorId, json(instructors).get(0).get("instructor_id").asLong());
        // Passing the teacher's Clever id in place of a student's gives 404.
        assertEquals(404, post("/api/clever/get-clever-instructors-by-clever-student",
                Map.of("token", cleverToken, "clever_id", p + "t"), adminToken).statusCode());

        // a student whose account has no username yet is sent to the first sign-in
        jdbc.update("UPDATE account a JOIN student s ON s.account_id = a.account_id SET a.username = NULL WHERE s.clever_id = ?", p + "st");
        assertEquals(409, post("/api/clever/login-with-clever-2", Map.of("code", code(p + "st")), null).statusCode());
    }

    @Test
    void searchesFindWhatCleverHolds() throws Exception {
        String p = unique("se");
        long[] ids = organization(p, roster(p, "District " + p));
        long instructorId = count("SELECT instructor_id FROM instructor WHERE clever_id = ?", p + "t");

        // The district search needs no token, while the school and instructor searches are called
        // with the admin token.
        JsonNode district = json(post("/api/clever/search/district", Map.of("district_clever_id", p + "d"), null));
        assertEquals("District " + p, district.get("name").asText());
        JsonNode school = json(post("/api/clever/search/school", Map.of("district_id", ids[0], "school_clever_id", p + "s"), adminToken));
        assertEquals("School " + p, school.get("name").asText());
        assertEquals(p + "d", school.get("district").asText());
        JsonNode instructor = json(post("/api/clever/search/instructor", Map.of("school_id", ids[1], "instructor_clever_id", p + "t"), adminToken));
        assertEquals("Tea", instructor.get("name").get("first").asText());
        // The student search is by instructor id and student Clever id and is called without a
        // token.
        JsonNode student = json(post("/api/clever/search/student", Map.of("instructor_id", instructorId, "student_clever_id", p + "st"), null));
        assertEquals(p + "st", student.get("id").asText());

        // unknown ids, and a teacher looked up as a student
        assertEquals(404, post("/api/clever/search/district", Map.of("district_clever_id", p + "zz"), null).statusCode());
        assertEquals(404, post("/api/clever/search/school", Map.of("district_id", ids[0], "school_clever_id", p + "zz"), adminToken).statusCode());
        assertEquals(404, post("/api/clever/search/instructor", Map.of("school_id", ids[1], "instructor_clever_id", p + "zz"), adminToken).statusCode());
        // The teacher's Clever id is not found by the student search.
        assertEquals(404, post("/api/clever/search/student", Map.of("instructor_id", instructorId, "student_clever_id", p + "t"), null).statusCode());
    }

    @Test
    void aCleverLinkedStudentIsResyncedOnPasswordLogin() throws Exception {
        String p = unique("pw");
        organization(p, roster(p, "District " + p));
        long instructorId = count("SELECT instructor_id FROM instructor WHERE clever_id = ?", p + "t");
        String username = p + "kid@example.test";
        // The student signs up with typed names and a Clever id that the loaded roster does not
        // contain yet.
        HttpResponse<String> signUp = post("/api/auth/sign-up/student", Map.of("username", username, "username2", p + "kid", "password", "secret",
                "student", Map.of("first_name", "Typed", "last_name", "Name", "instructor_id", instructorId, "clever_id", p + "x")), null);
        assertEquals(200, signUp.statusCode(), signUp.body());

        // Reloading the roster with p+"x" as an extra student gives it the first name New and the
        // last name p.
        load(roster(p, "District " + p, p + "x"));
        HttpResponse<String> login = post("/login", Map.of("username", username, "password", "secret"), null);
        assertEquals(200, login.statusCode(), login.body());
        assertTrue(login.headers().firstValue("AccountType").orElseThrow().contains("STUDENT"));
        // The password login itself replaced the typed names with the roster's names.
        assertEquals("New", jdbc.queryForObject("SELECT first_name FROM student WHERE clever_id = ?", String.class, p + "x"));
        assertEquals(p, jdbc.queryForObject("SELECT last_name FROM student WHERE clever_id = ?", String.class, p + "x"));
    }

    @Test
    void signUpsAndProfileEditsCheckCleverIds() throws Exception {
        String p = unique("pe");
        long[] ids = organization(p, roster(p, "District " + p));
        // a teacher that joins Clever after the school's sync
        Map<String, Object> roster = new java.util.HashMap<>(roster(p, "District " + p));
        List<Object> users = new java.util.ArrayList<>((List<?>) roster.get("users"));
        users.add(Map.of("id", p + "t2", "district", p + "d", "name", Map.of("first", "Two", "last", p),
                "roles", Map.of("teacher", Map.of("school", p + "s"))));
        roster.put("users", users);
        load(roster);

        // instructor sign-up: an id in use, an id Clever doesn't know, then a free teacher id
        Map<String, Object> instructor = new java.util.HashMap<>(Map.of("first_name", "I", "last_name", "Two", "school_id", ids[1],
                "city", "Town", "state", "CA", "clever_id", p + "t"));
        String email = p + "ins@example.test";
        Map<String, Object> signUp = Map.of("username", email, "password", "secret", "instructor", instructor, "standard_ids", List.of());
        // p+"t" already belongs to the synced instructor, so 409.
        assertEquals(409, post("/api/auth/sign-up/instructor", signUp, null).statusCode());
        instructor.put("clever_id", p + "zz");
        // p+"zz" is in no roster, so it is refused with 409 as well.
        assertEquals(409, post("/api/auth/sign-up/instructor", signUp, null).statusCode());
        instructor.put("clever_id", p + "t2");
        HttpResponse<String> created = post("/api/auth/sign-up/instructor", signUp, null);
        assertEquals(200, created.statusCode(), created.body());
        // The new instructor keeps the Clever id it signed up with.
        assertEquals(p + "t2", jdbc.queryForObject("SELECT i.clever_id FROM instructor i JOIN account a ON a.account_id = i.account_id WHERE a.username = ?", String.class, email));

        // instructor edit: the own id again is accepted, another's id is not
        String token = login(email, "secret");
        // Adds the username and a new first name to the same map, which edit wraps again.
        instructor.put("username", email);
        instructor.put("first_name", "Edited");
        Map<String, Object> edit = Map.of("instructor", instructor, "standard_ids", List.of());
        HttpResponse<String> edited = post("/api/instructor/edit/profile", edit, token);
        assertEquals(200, edited.statusCode(), edited.body());
        assertEquals("Edited", jdbc.queryForObject("SELECT first_name FROM instructor WHERE clever_id = ?", String.class, p + "t2"));
        instructor.put("clever_id", p + "t");
        // The second edit uses the token from the first edit's response header, and p+"t" belongs
        // to another instructor, so 409.
        assertEquals(409, post("/api/instructor/edit/profile", edit, edited.headers().firstValue("Authorization").orElseThrow()).statusCode());

        // school edit: re-sending its own Clever id keeps it and takes name and address from Clever
        String schoolToken = login(p + "school@example.test", "secret");
        HttpResponse<String> school = post("/api/school/edit/profile", Map.of("username", p + "school@example.test",
                "school", Map.of("school_id", ids[1], "school_name", "Other", "address", "y", "clever_id", p + "s")), schoolToken);
        assertEquals(200, school.statusCode(), school.body());
        // The stored address is built from the roster's street, city, state and zip, replacing the
        // typed y.
        assertEquals("1 Main St, Town, CA 90000", jdbc.queryForObject("SELECT address FROM school WHERE school_id = ?", String.class, ids[1]));
        // An unknown Clever id on the school edit is refused with 409.
        assertEquals(409, post("/api/school/edit/profile", Map.of("username", p + "school@example.test",
                "school", Map.of("school_id", ids[1], "school_name", "Other", "address", "y", "clever_id", p + "zz")),
                school.headers().firstValue("Authorization").orElseThrow()).statusCode());

        // district edit: its own id again is accepted
        String districtEmail = p + "dist@example.test";
        // The district signs in again with the password saved in passwords during district().
        HttpResponse<String> district = post("/api/district/edit/profile", Map.of("username", districtEmail,
                "district", Map.of("district_name", "Mine", "city", "Town", "state", "CA", "clever_id", p + "d")), login(districtEmail, passwords.get(districtEmail)));
        assertEquals(200, district.statusCode(), district.body());

        // school sign-up under the district with a Clever id another school holds
        assertEquals(409, post("/api/auth/sign-up/school", Map.of("username", p + "school2@example.test", "password", "secret",
                "school", Map.of("school_name", "Typed", "address", "x", "district_id", ids[0], "clever_id", p + "s")), null).statusCode());
    }
}
