/*
 * Covers sign-up for every organisation and person type, with the licence keys and youth limits
 * that govern it. Organisations (school, district, corporate) sign up with a licence key, or a
 * school joins a district instead. Each sign-up hands back a registration code that the matching
 * search endpoint resolves. Instructors join a school, and students join an instructor until the
 * school's youth count is used up. Each test takes a fresh admin token from admin().
 */
package com.fenvidor.focus.server.auth;

import static com.fenvidor.focus.server.support.SignUpFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;

// Sign-up of school, district, corporate, instructor, parent and student, behind the licence and youth checks.
class SignUpTest extends ServerTest {

    /**
     * Admin token, replaced before each test.
     */
    private String admin;

    @BeforeEach
    void admin() {
        admin = adminToken(jdbc);
    }

    @Test
    void schoolSignsUpWithPaidLicenceKeyOnce() {
        String billing = email("billing");
        // The invoice pays for 30 youths, and its licence key is mailed to the billing address.
        JsonNode invoice = paidInvoice(admin, "ORGANIZATION", 30, billing);
        assertEquals("PAID", invoice.get("invoice_status").asText());
        // The key the school signs up with is the one that was mailed, and it matches the key
        // stored on the invoice.
        String key = keyMailedTo(billing);
        assertEquals(key, jdbc.queryForObject("SELECT license_key FROM invoice WHERE invoice_id = ?", String.class,
                invoice.get("invoice_id").asLong()));
        String username = email("school");
        HttpResponse<String> r = signUp("school", username, "school",
                Map.of("school_name", "Hill School", "address", "1 Main St", "license_key", key));
        assertEquals(200, r.statusCode(), r.body());
        long schoolId = json(r).get("school_id").asLong();
        Map<String, Object> row = jdbc.queryForMap("SELECT s.license_key, s.number_of_youth, s.active, a.username "
                + "FROM school s JOIN account a ON a.account_id = s.account_id WHERE s.school_id = ?", schoolId);
        assertEquals(key, row.get("license_key"));
        // The school's youth limit comes from the invoice, here 30.
        assertEquals(30L, ((Number) row.get("number_of_youth")).longValue());
        assertEquals(username, row.get("username"));
        // Signing up links the invoice to the new school.
        assertEquals(schoolId, jdbc.queryForObject("SELECT organization_id FROM invoice WHERE license_key = ?", Long.class, key));
        assertNotNull(login(username, PASSWORD));
        // the same key again, or a key nobody issued, is refused
        assertEquals(409, signUp("school", email("school"), "school", Map.of("school_name", "B", "license_key", key)).statusCode());
        assertEquals(409, signUp("school", email("school"), "school",
                Map.of("school_name", "C", "license_key", "NOSUCHKEY0000000")).statusCode());
        // and without a key nor district
        assertEquals(401, signUp("school", email("school"), "school", Map.of("school_name", "D")).statusCode());
    }

    @Test
    void districtSignsUpAndItsSchoolComesUnderIt() {
        String key = licenceKey(admin, "LARGE_ORGANIZATION", 5);
        // a key of another organisation type is refused
        assertEquals(409, signUp("corporate", email("corp"), "corporate",
                Map.of("corporate_name", "X", "license_key", key)).statusCode());
        HttpResponse<String> r = signUp("district", email("district"), "district",
                Map.of("district_name", "North District", "city", "Oslo", "state", "OS", "license_key", key));
        assertEquals(200, r.statusCode(), r.body());
        JsonNode district = json(r);
        // District registration codes start with D.
        assertTrue(district.get("registration_code").asText().startsWith("D"));
        assertEquals(5L, jdbc.queryForObject("SELECT number_of_youth FROM district WHERE district_id = ?", Long.class,
                district.get("district_id").asLong()));
        HttpResponse<String> school = signUp("school", email("school"), "school",
                Map.of("school_name", "Under School", "district_id", district.get("district_id").asLong()));
        assertEquals(200, school.statusCode(), school.body());
        assertEquals(district.get("district_id").asLong(), json(school).get("district_id").asLong());
        // A school that signs up under a district needs no key and stores none.
        assertTrue(json(school).get("license_key").isNull());
        assertEquals(district.get("district_id").asLong(), json(post("/api/auth/search/district",
                Map.of("code", district.get("registration_code").asText()), null)).get("district_id").asLong());
    }

    @Test
    void corporateSignsUpAndParentJoinsIt() {
        String key = licenceKey(admin, "CORPORATE", 10);
        HttpResponse<String> r = signUp("corporate", email("corp"), "corporate",
                Map.of("corporate_name", "Acme", "address", "2 Road", "license_key", key));
        assertEquals(200, r.statusCode(), r.body());
        long corporateId = json(r).get("corporate_id").asLong();
        assertEquals(key, jdbc.queryForObject("SELECT license_key FROM corporate WHERE corporate_id = ?", String.class, corporateId));
        assertEquals(corporateId, json(post("/api/auth/search/corporate",
                Map.of("code", json(r).get("registration_code").asText()), null)).get("corporate_id").asLong());

        String parentName = email("parent");
        HttpResponse<String> p = signUp("parent", parentName, "parent",
                Map.of("first_name", "Pa", "last_name", "Rent", "corporate_id", corporateId));
        assertEquals(200, p.statusCode(), p.body());
        JsonNode parent = json(p);
        // Parent codes are P followed by six characters from A-Z and 2-9.
        assertTrue(parent.get("registration_code").asText().matches("P[A-Z2-9]{6}"), parent.toString());
        assertEquals(corporateId, jdbc.queryForObject("SELECT corporate_id FROM parent WHERE parent_id = ?", Long.class,
                parent.get("parent_id").asLong()));
        // its registration code finds it again
        HttpResponse<String> found = post("/api/auth/search/parent", Map.of("code", parent.get("registration_code").asText()), null);
        assertEquals(200, found.statusCode(), found.body());
        assertEquals(parent.get("parent_id").asLong(), json(found).get("parent_id").asLong());
        // no organisation or child at all
        assertEquals(404, signUp("parent", email("parent"), "parent", Map.of("first_name", "No")).statusCode());
    }

    @Test
    void instructorAndStudentsSignUpUntilTheYouthLimit() {
        // A youth limit of 1 lets exactly one student sign up under this school.
        JsonNode school = school(admin, 1);
        String username = email("teacher");
        JsonNode instructor = instructor(school.get("school_id").asLong(), username);
        long instructorId = instructor.get("instructor_id").asLong();
        // The instructor fixture is expected to produce two instructor_standard rows.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM instructor_standard WHERE instructor_id = ?",
                Integer.class, instructorId));
        // the email is taken now, and a malformed one is refused
        assertEquals(409, post("/api/auth/sign-up/instructor", Map.of("username", username, "password", PASSWORD,
                "instructor", Map.of("school_id", school.get("school_id").asLong())), null).statusCode());
        // An address without @ is refused in the same way as a taken one.
        assertEquals(409, post("/api/auth/sign-up/instructor", Map.of("username", "not-an-email", "password", PASSWORD,
                "instructor", Map.of("school_id", school.get("school_id").asLong())), null).statusCode());

        String username2 = unique("kid");
        HttpResponse<String> r = student(instructorId, username2);
        assertEquals(200, r.statusCode(), r.body());
        assertEquals(instructorId, jdbc.queryForObject("SELECT s.instructor_id FROM student s JOIN account a "
                + "ON a.account_id = s.account_id WHERE a.username2 = ?", Long.class, username2));
        assertNotNull(login(username2, PASSWORD));
        // the school paid for one youth: the second is refused; an unknown instructor too
        HttpResponse<String> second = student(instructorId, unique("kid"));
        assertEquals(409, second.statusCode(), second.body());
        // An instructor id that does not exist is refused with 409, like the exceeded limit.
        assertEquals(409, student(987654321L, unique("kid")).statusCode());
        // once the school's licence has run out, the school is deactivated and no instructor signs up under it
        jdbc.update("UPDATE school SET licence_key_expiry_date = NOW() - INTERVAL 1 DAY WHERE school_id = ?",
                school.get("school_id").asLong());
        HttpResponse<String> expired = post("/api/auth/sign-up/instructor", Map.of("username", email("teacher"),
                "password", PASSWORD, "standard_ids", java.util.List.of(1),
                "instructor", Map.of("first_name", "Late", "school_id", school.get("school_id").asLong())), null);
        // After expiry a sign-up under the school is refused, and the check also clears the
        // school's active flag.
        assertEquals(409, expired.statusCode(), expired.body());
        assertFalse(jdbc.queryForObject("SELECT active FROM school WHERE school_id = ?", Boolean.class, school.get("school_id").asLong()));
    }

    @Test
    void registrationCodeLookUps() {
        JsonNode school = school(admin, 5);
        String teacher = email("teacher");
        JsonNode instructor = instructor(school.get("school_id").asLong(), teacher);
        // The grade and student searches below are called with this instructor's token; the other
        // searches pass none.
        String token = login(teacher, PASSWORD);
        String schoolCode = school.get("registration_code").asText();
        assertEquals(school.get("school_id").asLong(),
                json(post("/api/auth/search/school", Map.of("code", schoolCode), null)).get("school_id").asLong());
        String code = instructor.get("registration_code").asText();
        assertEquals(instructor.get("instructor_id").asLong(),
                json(post("/api/auth/search/instructor", Map.of("code", code), null)).get("instructor_id").asLong());
        // The instructor code with grade_id 2 is found, while grade_id 9 answers 404.
        assertEquals(200, get("/api/auth/search/instructorWithGradeId?code=" + code + "&grade_id=2", token).statusCode());
        assertEquals(404, get("/api/auth/search/instructorWithGradeId?code=" + code + "&grade_id=9", token).statusCode());
        String username2 = unique("kid");
        assertEquals(200, student(instructor.get("instructor_id").asLong(), username2).statusCode());
        Map<String, Object> kid = jdbc.queryForMap("SELECT s.student_id, s.registration_code FROM student s JOIN account a "
                + "ON a.account_id = s.account_id WHERE a.username2 = ?", username2);
        assertEquals(((Number) kid.get("student_id")).longValue(), json(post("/api/auth/search/student",
                Map.of("code", kid.get("registration_code")), token)).get("student_id").asLong());
        // An unknown code answers 404 for each kind, and the kind is the failure message.
        for (String kind : new String[]{"school", "district", "instructor", "corporate", "parent"}) {
            assertEquals(404, post("/api/auth/search/" + kind, Map.of("code", "NOPE-" + unique("")), null).statusCode(), kind);
        }
    }

    @Test
    void usernameAvailability() {
        JsonNode school = school(admin, 5);
        String username = email("teacher");
        instructor(school.get("school_id").asLong(), username);
        assertEquals(409, post("/api/auth/check-username-availability", Map.of("username", username), null).statusCode());
        assertEquals(200, post("/api/auth/check-username-availability", Map.of("username", email("free")), null).statusCode());
        String username2 = unique("kid");
        // username2 is free before the student signs up and taken afterwards.
        assertEquals(200, post("/api/auth/check-username2-availability", Map.of("username2", username2), null).statusCode());
        assertEquals(200, student(instructorOf(username), username2).statusCode());
        assertEquals(409, post("/api/auth/check-username2-availability", Map.of("username2", username2), null).statusCode());
    }

    /**
     * Finds the instructor id behind an account username.
     */
    private long instructorOf(String username) {
        return jdbc.queryForObject("SELECT i.instructor_id FROM instructor i JOIN account a ON a.account_id = i.account_id "
                + "WHERE a.username = ?", Long.class, username);
    }
}
