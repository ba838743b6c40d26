/*
 * Drives the district endpoints of a running server over HTTP. Each test takes an admin token from
 * the database and uses it to create a district (and schools where needed) through
 * OrganizationFixtures. Reads are checked by id, by name and by presence in the full list. The
 * profile edit is checked in the response and again in the district and account tables. The
 * student test report is checked to hide rows from a school outside the district. Calls made with
 * a school's token, or with no real token, confirm that access is refused.
 */
package com.fenvidor.focus.server.district;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.OrganizationFixtures;
import com.fenvidor.focus.server.support.OrganizationFixtures.Login;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.TestReportFixtures;
import com.fenvidor.focus.server.support.TestReportFixtures.TakenTest;

// District reads, the district's own profile and its student test report.
class DistrictControllerTest extends ServerTest {

    @Test
    void districtIsReadByIdByNameAndInTheList() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login district = OrganizationFixtures.district(admin);
        // The district name comes from the free_trial part of the creation response, so every
        // later lookup compares against whatever name the fixture generated.
        String name = district.created().path("free_trial").path("name_of_organization").asText();

        assertEquals(name, json(get("/api/district/get/district/" + district.id(), district.token())).path("district_name").asText());
        assertEquals(district.id(), json(post("/api/district/get-by-id", Map.of("district_id", district.id()), district.token())).path("district_id").asLong());
        // Spaces are replaced by hand with %20 because the name goes straight into the query
        // string; no other character is encoded. The expected total of 1 depends on no other
        // district sharing the fixture's name.
        JsonNode page = json(get("/api/district/get/districts?district_name=" + name.replace(" ", "%20"), district.token()));
        assertEquals(1, page.path("totalElements").asInt(), page.toString());
        // The full list is scanned for this id instead of having its size checked, because the
        // list holds every district and not only this test's.
        boolean listed = false;
        for (JsonNode d : json(get("/api/district/get-all", district.token()))) {
            listed |= d.path("district_id").asLong() == district.id();
        }
        assertTrue(listed);
        // A new district has no students, so the count endpoint returns the bare number 0 and not
        // an object.
        assertEquals(0, json(get("/api/district/get/students/count/" + district.id(), district.token())).asLong());
        // The literal token string "undefined" must give 403. The role-mismatch calls in this file
        // give 401 instead.
        assertEquals(403, get("/api/district/get/districts", "undefined").statusCode());
    }

    @Test
    void districtEditsItsProfileAndGetsTokensForTheNewEmail() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login district = OrganizationFixtures.district(admin);
        String email = unique("newdistrict") + "@example.test";

        // One call changes both the district row and the username of the linked account; the SQL
        // check below joins the two tables to see both changes.
        HttpResponse<String> response = post("/api/district/edit/profile", Map.of("username", email,
                "district", Map.of("district_name", "Renamed", "city", "Austin", "state", "TX")), district.token());
        assertEquals(200, response.statusCode(), response.body());
        assertEquals(Map.of("district_name", "Renamed", "city", "Austin", "state", "TX", "username", email),
                jdbc.queryForMap("SELECT d.district_name, d.city, d.state, a.username FROM district d JOIN account a"
                        + " ON a.account_id = d.account_id WHERE d.district_id = ?", district.id()));
        // The response's Authorization header carries the token used for the next edits;
        // orElseThrow fails the test if the header is missing.
        String token = response.headers().firstValue("Authorization").orElseThrow();
        // Sending the same email again with the new token succeeds, so an email equal to the
        // caller's own username is not counted as taken.
        assertEquals(200, post("/api/district/edit/profile", Map.of("username", email,
                "district", Map.of("district_name", "Again", "city", "Austin", "state", "TX")), token).statusCode());

        // This body is the same as the one that succeeded except that city is left out, so the 409
        // comes from the missing field.
        assertEquals(409, post("/api/district/edit/profile", Map.of("username", email,
                "district", Map.of("district_name", "X", "state", "TX")), token).statusCode());
        Login school = OrganizationFixtures.school(admin);
        // A school's token on a district endpoint gives 401 even when the body is complete.
        assertEquals(401, post("/api/district/edit/profile", Map.of("username", school.email(),
                "district", Map.of("district_name", "X", "city", "Y", "state", "TX")), school.token()).statusCode());
    }

    @Test
    void districtSchoolAndGroupPickersOfTheStudentTestReport() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login district = OrganizationFixtures.district(admin);
        // The school name is taken from the organization part of the district's creation response,
        // so the picker is expected to find exactly this one school.
        String schoolName = district.created().path("organization").path("name").asText();

        HttpResponse<String> schools = get("/api/district/student-test-report/get-schools-by-name?schoolName="
                + schoolName.replace(" ", "%20"), district.token());
        assertEquals(200, schools.statusCode(), schools.body());
        assertEquals(1, json(schools).size(), schools.body());
        HttpResponse<String> groups = post("/api/district/student-test-report/get-groups-by-name",
                Map.of("groupName", "none"), district.token());
        assertEquals(200, groups.statusCode(), groups.body());
        assertEquals(0, json(groups).size(), groups.body());

        Login school = OrganizationFixtures.school(admin);
        assertEquals(401, get("/api/district/student-test-report/get-schools-by-name?schoolName=x", school.token()).statusCode());
    }

    // The report and the student search CALL the stored procedures of schema.sql; a district sees only its
    // schools' students, so a test taken in a school outside it shows neither in the report nor in the search.
    @Test
    void districtStudentTestReportAndStudentSearch() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login district = OrganizationFixtures.district(admin);
        // The student and the test taken below belong to a separately created school, not to this
        // district.
        Login outside = OrganizationFixtures.schoolWithStudent(admin);
        TakenTest taken = TestReportFixtures.studentTakesTest(jdbc, outside.id());
        HttpResponse<String> report = post("/api/district/student-test-report", Map.of("pageNo", 1, "pageSize", 10), district.token());
        assertEquals(200, report.statusCode(), report.body());
        assertEquals(0, json(report).path("totalElements").asInt());
        // Naming the outside school's id in school_id still gives 0, so the district restriction
        // applies even to an explicit school filter.
        assertEquals(0, json(post("/api/district/student-test-report", Map.of("school_id", List.of(outside.id())), district.token())).path("totalElements").asInt());
        // The search uses the exact name of the student who took the test, so an empty result
        // shows filtering and not a failed match.
        HttpResponse<String> students = post("/api/district/student-test-report/search-students", Map.of("student_name", taken.studentName()), district.token());
        assertEquals(200, students.statusCode(), students.body());
        assertEquals(0, json(students).size());
        // the same rows are there for the school itself
        assertEquals(1, json(post("/api/school/student-test-report", Map.of(), outside.token())).path("totalElements").asInt());
    }
}
